/*
 * Converts status bar notifications into Notify records and reads, deletes and groups the stored
 * records through Sugar ORM. The listener service calls fromStatusBarNotification to build
 * records. groupByPackage loads all rows, sorts them, drops stale calls and folds each package's
 * rows under a single head row for display.
 */
package judi.com.kottlinbase.lock

import android.app.Notification
import android.content.Context
import android.service.notification.StatusBarNotification
import com.orm.SugarRecord
import judi.com.kottlinbase.model.Notify
import java.util.Collections

class NotifyRepository {
	// Media (transport) notifications come first, the rest newest first.
	internal class CategoryTimeComparator : Comparator<Notify> {

		override fun compare(lhs: Notify, rhs: Notify): Int {
			// Transport notifications map to Long.MAX_VALUE and the comparison is t2 against t1,
			// which sorts in descending order. For example, times 100 and 200 sort as 200 then
			// 100, and any media row comes before both.
			var t1 = if (lhs.category == Notification.CATEGORY_TRANSPORT) Long.MAX_VALUE else lhs.time
			var t2 = if (rhs.category == Notification.CATEGORY_TRANSPORT) Long.MAX_VALUE else rhs.time

			return t2.compareTo(t1)
		}
	}

	fun loadAll(): MutableList<Notify> {
		return SugarRecord.listAll(Notify::class.java, "TIME DESC")
	}

	companion object {

		fun deleteByKey(key: String?) {
			SugarRecord.deleteAll(Notify::class.java, "NOTIFY_KEY = ?", key ?: "")
		}

		fun fromStatusBarNotification(sbn: StatusBarNotification): Notify? {
			var unclearableCategories = ArrayList<String>()
			unclearableCategories.add(Notification.CATEGORY_CALL)
			unclearableCategories.add(Notification.CATEGORY_TRANSPORT)

			var notification = sbn.notification ?: return null
			var category: String? = notification.category
			// Call and transport notifications are kept even when they cannot be cleared. Other
			// non-clearable notifications, and any notification without a category, return null.
			if (category == null || (!sbn.isClearable && !unclearableCategories.contains(category))) {
				return null
			}

			var title: String? = notification.extras?.getString(Notification.EXTRA_TITLE)
			var content = notification.extras?.getString(Notification.EXTRA_TEXT)
			// Ticker text replaces a missing or empty body text.
			if (content.isNullOrEmpty() && !notification.tickerText.isNullOrEmpty()) {
				content = notification.tickerText.toString()
			}

			if (title.isNullOrEmpty() && content.isNullOrEmpty()) {
				return null
			}

			var notify = Notify()
			notify.notifyKey = sbn.key
			notify.category = category
			notify.packageId = sbn.packageName
			// The stored time is when the record was built, not when the notification was posted,
			// so the sort order follows save time.
			notify.time = System.currentTimeMillis()

			if (notification.extras != null) {
				if (title != null) {
					notify.title = title
				}

				if (content != null) {
					notify.content = content
				}
			}

			return notify
		}

	}

	// Skips calls older than 30 seconds and groups the rest under the first notification of each package.
	fun groupByPackage(context: Context): MutableList<Notify> {
		val notifies = loadAll()
		Collections.sort(notifies, CategoryTimeComparator())

		var headsByPackage = LinkedHashMap<String, Notify>()

		for (notify in notifies) {
			// Calls older than 30 seconds (30 * 1000 ms) are dropped. For example, a call saved 45
			// 000 ms ago is skipped.
			if (notify.category == Notification.CATEGORY_CALL && System.currentTimeMillis() - notify.time > 30 * 1000) {
				continue
			}

			// Because the list is already sorted, each package's head is its first row: a media
			// row if it has one, otherwise its newest. LinkedHashMap keeps the heads in that
			// order.
			if (headsByPackage.containsKey(notify.packageId)) {
				val head = headsByPackage[notify.packageId]!!
				head.subs.add(notify)

				continue
			}

			headsByPackage[notify.packageId] = notify
		}

		return headsByPackage.values.toMutableList()
	}
}
