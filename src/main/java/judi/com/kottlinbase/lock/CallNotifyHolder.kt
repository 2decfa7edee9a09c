/*
 * Row holder for call notifications. It fills in the title and content, hides the content when
 * asked, and plays a shake animation on the call button every time the row is bound.
 */
package judi.com.kottlinbase.lock

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.judi.notifcation.R
import judi.com.kottlinbase.model.Notify

class CallNotifyHolder(context: Context, view: View) : NotifyHolder(context, view) {

	private val titleView: TextView
	private val contentView: TextView
	private val callButton: View

	init {
		titleView = view.findViewById(R.id.tvTitle)
		contentView = view.findViewById(R.id.tvContent)
		callButton = view.findViewById(R.id.btnCall)
	}

	override fun bind(hideContent: Boolean, notify: Notify) {
		super.bind(hideContent, notify)

		this.titleView.text = notify.title
		this.contentView.text = notify.content
		this.contentView.visibility = if (hideContent) View.GONE else View.VISIBLE
		// Loading the animation inside bind restarts the shake each time the recycler rebinds this
		// row.
		callButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.notify_shake))
	}
}
