/*
 * Shows one row per entry of the given list, with the app's name and icon, in the list's order.
 * The adapter keeps a reference to the list, so the list's size and order when a row binds decide
 * what appears.
 */
package judi.com.kottlinbase.ui.other

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.judi.notifcation.R
import com.judi.quickads.OtherApp
import judi.com.kottlinbase.ui.base.BaseRecyclerAdapter
import judi.com.kottlinbase.ui.base.BaseViewHolder

class OtherAppAdapter(context: Context, private val apps: List<OtherApp>) :
    BaseRecyclerAdapter<OtherAppAdapter.OtherAppViewHolder>(context) {

    override fun getItemCount(): Int = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherAppViewHolder =
        OtherAppViewHolder(inflater.inflate(R.layout.item_other_app, parent, false))

    override fun onBindViewHolder(holder: OtherAppViewHolder, position: Int) {
        val app = apps[position]
        holder.nameView.text = app.name
        // Glide shows the app logo as a placeholder until the icon arrives. It loads into the
        // holder's view, so a recycled row takes the new image.
        Glide.with(context).load(app.icon).placeholder(R.drawable.ic_logo).into(holder.iconView)
    }

    class OtherAppViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.imgAppIcon)
        val nameView: TextView = itemView.findViewById(R.id.tvAppName)
    }
}
