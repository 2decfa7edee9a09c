/*
 * Row holder for media (transport) notifications. It shows the title as the song name and loads
 * the stored app icon thumbnail into the round disk image, using a disk drawable as the
 * placeholder.
 */
package judi.com.kottlinbase.lock

import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.judi.notifcation.R
import de.hdodenhof.circleimageview.CircleImageView
import judi.com.kottlinbase.model.Notify
import judi.com.kottlinbase.ui.view.MediaControllerView

class MediaNotifyHolder(context: Context, view: View) : NotifyHolder(context, view) {

	private val mediaView = view.findViewById<MediaControllerView>(R.id.mediaView)
	private val diskImage = view.findViewById<CircleImageView>(R.id.imgDisk)

	/**
	 * Unlike the call holder, this bind ignores hideContent and does not call the base bind.
	 */
	override fun bind(hideContent: Boolean, notify: Notify) {
		mediaView.setSongName(notify.title)
		Glide.with(context).load(notify.appIconThumb).placeholder(R.drawable.ic_disk).into(diskImage)
	}
}
