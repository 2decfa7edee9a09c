/*
 * Recycler adapter over a fixed list of Notify rows that chooses a layout from each row's
 * category. Transport maps to type 4 and a media holder, call maps to type 1 and a call holder,
 * and every other category maps to type 2 and a text holder.
 */
package judi.com.kottlinbase.lock

import android.app.Notification
import android.content.Context
import android.view.ViewGroup
import com.judi.notifcation.R
import judi.com.kottlinbase.model.Notify
import judi.com.kottlinbase.model.Settings
import judi.com.kottlinbase.ui.base.BaseRecyclerAdapter

class NotifyAdapter(context: Context, private val notifies: List<Notify>) : BaseRecyclerAdapter<NotifyHolder>(context) {

	/**
	 * The setting is read only once, at construction, so a changed setting takes effect only with
	 * a new adapter.
	 */
	private var hideContent = Settings.load().isHideContent

	override fun getItemCount(): Int {
		return notifies.size
	}

	override fun onBindViewHolder(holder: NotifyHolder, position: Int) {
		holder.bind(hideContent, notifies[position])
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotifyHolder {
		if (viewType == 1)
			return CallNotifyHolder(context, inflater.inflate(R.layout.item_notifiy_call, parent, false))
		if (viewType == 4)
			return MediaNotifyHolder(context, inflater.inflate(R.layout.item_notifiy_media, parent, false))

		return TextNotifyHolder(context, inflater.inflate(R.layout.item_notifiy_text, parent, false))
	}

	override fun getItemViewType(position: Int): Int {
		val notify = notifies[position]
		return when (notify.category) {
			Notification.CATEGORY_TRANSPORT -> 4
			Notification.CATEGORY_CALL -> 1
			else -> 2
		}
	}
}
