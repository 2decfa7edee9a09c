package judi.com.kottlinbase.model

import com.orm.SugarRecord

/**
 * A notification mirrored from the system, one Sugar ORM row (columns NOTIFY_KEY, CATEGORY,
 * PACKAGE_ID, TIME, TITLE, CONTENT, APP_ICON_THUMB).
 */
class Notify : SugarRecord() {
	var notifyKey: String? = null
	var category: String = ""
	var packageId: String = ""
	var time: Long = 0
	var title: String = ""
	var content: String = ""
	var appIconThumb: String? = null
	/** The package's other notifications, grouped under this one; not stored. */
	@Transient
	var subs = ArrayList<Notify>()
}
