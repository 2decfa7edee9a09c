/*
 * Tests NotificationReceiverService, NotifyRepository and NotifyAdapter together. Notifications
 * are posted through the service's shadow and stored as Notify records through SugarRecord. The
 * repository groups the stored records by package, and the adapter renders them as rows. post()
 * adds a notification to the shadow's active list, hands it to onNotificationPosted and polls for
 * the refresh_notify broadcast, since storing may finish off the calling thread. The service
 * controller is a field, so each test gets a new one, and tearDown destroys it.
 */
package judi.com.kottlinbase

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.media.AudioManager
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.judi.notifcation.R
import com.orm.SugarRecord
import judi.com.kottlinbase.lock.MediaNotifyHolder
import judi.com.kottlinbase.lock.NotificationReceiverService
import judi.com.kottlinbase.lock.NotifyAdapter
import judi.com.kottlinbase.lock.NotifyRepository
import judi.com.kottlinbase.model.Notify
import judi.com.kottlinbase.model.Settings
import judi.com.kottlinbase.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 9 and 10: the notification mirror and the list's rows. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The action the service broadcasts after the stored set changes. It is prefixed with the
     * package name.
     */
    private val refresh = "${app.packageName}.refresh_notify"
    private val controller = Robolectric.buildService(NotificationReceiverService::class.java).create()
    private val service = controller.get()

    @After
    fun tearDown() {
        controller.destroy()
    }

    /**
     * Builds a notification on channel chat whose content intent opens HomeActivity. A launch
     * broadcast can then be checked by the activity it starts.
     */
    private fun notification(category: String?, title: String?, text: String?) =
        Notification.Builder(app, "chat").setCategory(category).setContentTitle(title).setContentText(text)
            .setContentIntent(PendingIntent.getActivity(app, 0, Intent(app, HomeActivity::class.java), PendingIntent.FLAG_IMMUTABLE))
            .build()

    /** The system posts a notification to the connected listener, which stores the active ones. */
    private fun post(pkg: String, id: Int, notification: Notification): String {
        // The shadow returns the key it assigns. The key is returned so that tests can compare it
        // with stored notifyKey values.
        val key = shadowOf(service).addActiveNotification(pkg, id, notification)
        // Cleared first, so the wait below can only be met by the broadcast that this post causes.
        shadowOf(app).clearBroadcastIntents()
        // last() is the notification just added by addActiveNotification.
        service.onNotificationPosted(service.activeNotifications.last())
        // Polls rather than asserting at once, because the service may store the record on another
        // thread.
        waitFor("the refresh broadcast") { shadowOf(app).broadcastIntents.any { it.action == refresh } }
        return key
    }

    /**
     * A set, so order and duplicates don't affect the comparisons.
     */
    private fun storedKeys() = SugarRecord.listAll(Notify::class.java).map { it.notifyKey }.toSet()

    @Test
    fun postedNotificationsAreMirroredAndGroupedByPackage() {
        service.onListenerConnected()
        val first = post("com.chat", 1, notification(Notification.CATEGORY_MESSAGE, "Ann", "hi"))
        val second = post("com.chat", 2, notification(Notification.CATEGORY_MESSAGE, "Bob", "hello"))
        val media = post("com.music", 3, notification(Notification.CATEGORY_TRANSPORT, "Song", null))
        assertEquals(setOf(first, second, media), storedKeys())

        // com.music is expected before com.chat although chat was posted first. groups[1],
        // com.chat, has one entry in subs although two chat notifications were posted.
        val groups = NotifyRepository().groupByPackage(app)
        assertEquals(listOf("com.music", "com.chat"), groups.map { it.packageId })
        assertEquals(1, groups[1].subs.size)

        shadowOf(app).clearBroadcastIntents()
        // Removing the first notification must delete only its record and send exactly one refresh
        // broadcast.
        service.onNotificationRemoved(service.activeNotifications.first { it.key == first })
        assertEquals(setOf(second, media), storedKeys())
        assertEquals(refresh, shadowOf(app).broadcastIntents.single().action)
    }

    @Test
    fun launchBroadcastOpensTheNotificationAndDeleteDismissesIt() {
        service.onListenerConnected()
        val opened = post("com.chat", 1, notification(Notification.CATEGORY_MESSAGE, "Ann", "hi"))
        val dismissed = post("com.chat", 2, notification(Notification.CATEGORY_MESSAGE, "Bob", "yo"))
        // The launch action carries a stored key. The test expects that notification's content
        // intent to start HomeActivity.
        app.sendBroadcast(Intent("${app.packageName}.launch_notify").putExtra("arg_notify_key", opened))
        idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // delete_notify has no package prefix, unlike the launch and refresh actions. Afterwards
        // the shadow's active list is expected to be empty, so the opened notification is gone as
        // well.
        app.sendBroadcast(Intent("delete_notify").putExtra("arg_notify_key", dismissed))
        idle()
        assertTrue(service.activeNotifications.isEmpty())
    }

    @Test
    fun notificationsWithoutCategoryOrTextOrWhileDisconnectedAreNotStored() {
        service.onListenerConnected()
        // A null category, or a null title with null text, is not stored. A title alone, with no
        // text, is kept.
        post("com.a", 1, notification(null, "title", "text"))
        post("com.b", 2, notification(Notification.CATEGORY_MESSAGE, null, null))
        post("com.c", 3, notification(Notification.CATEGORY_MESSAGE, "kept", null))
        assertEquals(setOf("kept"), SugarRecord.listAll(Notify::class.java).map { it.title }.toSet())

        // After onListenerDisconnected, the earlier kept record is gone too, and reposting the
        // last notification stores nothing.
        service.onListenerDisconnected()
        service.onNotificationPosted(service.activeNotifications.last())
        assertTrue(SugarRecord.listAll(Notify::class.java).isEmpty())
    }

    /**
     * Saves a Notify dated ageMs before now. The key joins the package and the age, so each call
     * here gets a distinct key.
     */
    private fun store(pkg: String, category: String, ageMs: Long) = Notify().apply {
        packageId = pkg
        this.category = category
        notifyKey = "$pkg/$ageMs"
        time = System.currentTimeMillis() - ageMs
    }.save()

    @Test
    fun callsOlderThanThirtySecondsAreLeftOut() {
        // Two call records: 31 000 ms old is past the 30 s limit, while 1 000 ms old is within it.
        store("com.phone", Notification.CATEGORY_CALL, 31_000)
        store("com.dialer", Notification.CATEGORY_CALL, 1_000)
        assertEquals(listOf("com.dialer"), NotifyRepository().groupByPackage(app).map { it.packageId })
    }

    private fun row(adapter: NotifyAdapter, notify: Notify): View {
        // Creates a holder of the view type of position 0 and binds position 0. In these tests
        // that position holds the notify under test.
        val holder = adapter.onCreateViewHolder(FrameLayout(app), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        return holder.itemView
    }

    @Test
    fun hideContentHidesTheTextRowsContent() {
        val notify = Notify().apply { title = "Ann"; content = "secret"; category = Notification.CATEGORY_MESSAGE }
        // The first adapter is made before isHideContent is saved and the second one after it, so
        // the setting is expected to take effect for rows built later.
        assertEquals(View.VISIBLE, row(NotifyAdapter(app, listOf(notify)), notify).findViewById<View>(R.id.tvContent).visibility)
        Settings.load().apply { isHideContent = true }.save()
        val hidden = row(NotifyAdapter(app, listOf(notify)), notify)
        assertEquals("Ann", hidden.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(View.GONE, hidden.findViewById<View>(R.id.tvContent).visibility)
    }

    @Test
    fun mediaRowPlaysPausesAndSetsTheVolume() {
        val notify = Notify().apply { title = "Song"; category = Notification.CATEGORY_TRANSPORT }
        val adapter = NotifyAdapter(app, listOf(notify))
        val holder = adapter.onCreateViewHolder(FrameLayout(app), adapter.getItemViewType(0))
        // The transport category is expected to give the media holder type.
        assertTrue(holder is MediaNotifyHolder)
        adapter.onBindViewHolder(holder, 0)
        val play = holder.itemView.findViewById<View>(R.id.btnPlay)
        // Each click toggles the play button's selected state.
        play.performClick()
        assertTrue(play.isSelected)
        play.performClick()
        assertFalse(play.isSelected)
        assertEquals("Song", holder.itemView.findViewById<TextView>(R.id.tvSongName).text)

        val row = holder.itemView
        // An exact width of 1000 and an unspecified height give the seek bar a real width, so the
        // touch point below lands on its track.
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        row.layout(0, 0, 1000, row.measuredHeight)
        val seekBar = row.findViewById<SeekBar>(R.id.seekVolume)
        // Middle of the track: left padding plus half the width between the paddings. A bar 1000
        // wide with 20 padding on each side gives 20 + 960 / 2 = 500.
        val x = seekBar.paddingLeft + (seekBar.width - seekBar.paddingLeft - seekBar.paddingRight) / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and then an up at that point, at y 5, is a tap on the bar.
            seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 5f, 0))
        }
        val audio = app.getSystemService(AudioManager::class.java)
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Progress is expected on a 0 to 100 scale, so 50 at the middle. The music volume is
        // expected at max / 2 with integer division, for example 15 / 2 = 7.
        assertEquals(50, seekBar.progress)
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }
}
