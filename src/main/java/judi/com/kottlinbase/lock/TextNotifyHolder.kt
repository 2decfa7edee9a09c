/*
 * Binds a text notification row. The base holder binds first, then the title and content are set.
 * When hideContent is true the content is set to GONE, so the row shrinks to its title.
 */
package judi.com.kottlinbase.lock

import android.content.Context
import android.view.View
import android.widget.TextView
import com.judi.notifcation.R
import judi.com.kottlinbase.model.Notify

class TextNotifyHolder(context: Context, view: View) : NotifyHolder(context, view) {

	private val titleView: TextView = view.findViewById(R.id.tvTitle)
	private val contentView: TextView = view.findViewById(R.id.tvContent)

	override fun bind(hideContent: Boolean, notify: Notify) {
		super.bind(hideContent, notify)

		this.titleView.text = notify.title
		this.contentView.text = notify.content
		this.contentView.visibility = if (hideContent) View.GONE else View.VISIBLE
	}
}
