package judi.com.kottlinbase.model

import com.orm.SugarRecord

/**
 * The user's settings, kept as a single Sugar ORM row. load() reads the stored row, or the defaults
 * when none is stored yet; save() stores it.
 */
class Settings : SugarRecord() {
	var wallPath: String? = null
	var isHideContent: Boolean = false
	/** The code that the lock screen asks for; empty when none is set. */
	var passcode: String = ""

	companion object {
		fun load(): Settings = SugarRecord.first(Settings::class.java) ?: Settings()
	}
}
