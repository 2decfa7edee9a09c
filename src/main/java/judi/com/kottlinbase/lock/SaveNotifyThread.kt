package judi.com.kottlinbase.lock

import android.content.Context
import android.content.Intent
import com.orm.SugarRecord
import judi.com.kottlinbase.model.Notify

/**
 * Stores the mirrored notifications off the listener's thread, then broadcasts refresh_notify so that
 * a shown list reloads.
 */
class SaveNotifyThread(private val context: Context, private val notifies: List<Notify>) : Thread() {

	override fun run() {
		SugarRecord.saveInTx(notifies)
		context.sendBroadcast(Intent("${context.packageName}.refresh_notify"))
	}
}
