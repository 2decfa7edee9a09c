/*
 * Application start-up: sets up preferences, the Sugar ORM database, stored settings and ads when
 * the app starts, and shuts down the database and ads when it terminates.
 */
package judi.com.kottlinbase

import android.app.Application
import com.judi.quickads.AdsManager
import com.orm.SugarContext
import judi.com.kottlinbase.model.Settings

class BaseApp : Application() {

	override fun onCreate() {
		super.onCreate()
		PrefsStore.getInstance().init(this)
		SugarContext.init(this)
		Settings.load()

		AdsManager.init(this, AdListener())
	}

	override fun onTerminate() {
		super.onTerminate()
		SugarContext.terminate()
		AdsManager.getInstance().destroy()
	}

}
