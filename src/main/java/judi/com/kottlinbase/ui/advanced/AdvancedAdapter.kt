/*
 * Binds each Advanced row to a title, a description and a status icon. The icon's selected state
 * follows isDone, so the row's drawable decides how done and not done look. The adapter reads the
 * list the activity passed in, so the activity's edits appear when it calls notifyDataSetChanged.
 */
package judi.com.kottlinbase.ui.advanced

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.judi.notifcation.R
import judi.com.kottlinbase.model.Advanced
import judi.com.kottlinbase.ui.base.BaseRecyclerAdapter
import judi.com.kottlinbase.ui.base.BaseViewHolder

class AdvancedAdapter(
    context: Context,
    private var items: ArrayList<Advanced>
) : BaseRecyclerAdapter<AdvancedAdapter.AdvancedViewHolder>(context) {
    override fun onBindViewHolder(holder: AdvancedViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvancedViewHolder =
        inflater.inflate(R.layout.item_advanced, parent, false).let {
            AdvancedViewHolder(it)
        }

    class AdvancedViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val titleView: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        private val descriptionView: AppCompatTextView = itemView.findViewById(R.id.tv_des)
        private val statusView: AppCompatImageView = itemView.findViewById(R.id.img_status)

        fun bind(advanced: Advanced) {
            titleView.text = advanced.title
            descriptionView.text = advanced.description
            statusView.isSelected = advanced.isDone
        }
    }
}
