/*
 * Notification listener that mirrors notifications into the Sugar Notify table and lets the app
 * open or dismiss them by broadcast. On API 23 and above, each post clears the table and rebuilds
 * it from all active notifications; below that, only the posted notification is converted and
 * saved. Saving runs on SaveNotifyThread. A removal deletes the matching row by key and broadcasts
 * a refresh. The shared isConnected flag is true between listener connect and disconnect or
 * destroy, and it gates the receiver and both posting paths.
 */
package judi.com.kottlinbase.lock

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log
import androidx.core.content.ContextCompat
import com.orm.SugarRecord
import judi.com.kottlinbase.model.Notify

class NotificationReceiverService : NotificationListenerService() {

	private val tag = "NotificationService"

	/**
	 * Handles the launch and delete broadcasts registered in onCreate. Both carry the notification
	 * key in arg_notify_key.
	 */
	inner class NotifyActionReceiver : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			if (intent == null) {
				return
			}

			val key = intent.getStringExtra("arg_notify_key")
			if (key.isNullOrEmpty()) {
				return
			}

			if (!isConnected) {
				return
			}

			val action = intent.action
			// Any other action (the launch action) sends the matching notification's content
			// intent and then cancels the notification. A null intent or a failed send is
			// swallowed.
			if (action == "delete_notify") {
				cancelNotification(key)
				return
			} else {
				for (active in activeNotifications) {
					if (active.key == key) {
						try {
							val pendingIntent = active.notification.contentIntent

							pendingIntent.send()
							cancelNotification(key)
							break
						} catch (e: Exception) {

						}
					}
				}
			}

		}

	}

	private val notifyReceiver = NotifyActionReceiver()

	override fun onCreate() {
		super.onCreate()
		try {
			// Registered as not exported, so other apps cannot send these actions to the receiver.
			val intentFilter = IntentFilter("$packageName.launch_notify")
			intentFilter.addAction("delete_notify")
			ContextCompat.registerReceiver(this, notifyReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
		} catch (e: Exception) {

		}
	}

	override fun onDestroy() {
		isConnected = false

		try {
			unregisterReceiver(notifyReceiver)
		} catch (e: Exception) {

		}
		super.onDestroy()
	}

	override fun onListenerConnected() {
		super.onListenerConnected()
		isConnected = true

	}

	override fun onListenerDisconnected() {
		isConnected = false
		super.onListenerDisconnected()
	}

	override fun onNotificationPosted(sbn: StatusBarNotification?) {
		super.onNotificationPosted(sbn)

		Log.d(tag, ": onNotificationPosted ${sbn?.notification?.category}")

		if (Build.VERSION.SDK_INT >= 23) {
			// The table is cleared before the isConnected check, so a post that arrives while
			// disconnected leaves the table empty until the next connected post.
			SugarRecord.deleteAll(Notify::class.java)

			if (!isConnected) {
				return
			}

			val notifies = ArrayList<Notify>()
			for (active in activeNotifications) {
				Log.d(tag, ": onNotificationPosted ${active.notification.category}")

				if (active.notification.category == Notification.CATEGORY_TRANSPORT) {
					NotifyRepository.deleteByKey(active.key)
				}

				try {
					val notify = NotifyRepository.fromStatusBarNotification(active)
					if (notify != null) {
						notifies.add(notify)
					}
				} catch (ignored: Exception) {

				}
			}

			SaveNotifyThread(this, notifies).start()

		} else {
			if (sbn == null || sbn.key == null || sbn.notification == null) {
				return
			}

			// Skips notifications that belong to this app, detected by its package name appearing
			// in the key.
			if (sbn.key.contains(packageName)) {
				return
			}

			if (!isConnected) {
				return
			}

			val notify = NotifyRepository.fromStatusBarNotification(sbn)
			if (notify != null) {
				SaveNotifyThread(this, listOf(notify)).start()
			}
		}
	}

	override fun onNotificationRemoved(sbn: StatusBarNotification?) {
		super.onNotificationRemoved(sbn)
		Log.d("", ": onNotificationRemoved")

		if (sbn == null) {
			return
		}

		if (sbn.key == null) {
			return
		}

		NotifyRepository.deleteByKey(sbn.key)
		// Tells anything listening for refresh_notify to reload, now that the stored row is gone.
		sendBroadcast(Intent("$packageName.refresh_notify"))
	}

	companion object {
		/**
		 * The private setter means only this service changes the flag; other classes can only read
		 * it.
		 */
		var isConnected: Boolean = false
			private set
	}
}
