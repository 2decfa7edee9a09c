/*
 * Drives three screens reached from HomeActivity under Robolectric. Each test starts Home, clicks
 * a tile, pops the intent Home started and builds that activity from the same intent. It then
 * checks what the screen stored through Settings.load() or what it started in turn, so the
 * assertions cover stored values and not only views. AdsManager.getInstance().otherApps is state
 * shared by every test and is emptied in tearDown, after rxReset. rxOnCallingThread runs before
 * each test.
 */
package judi.com.kottlinbase

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.judi.notifcation.R
import com.judi.quickads.AdsManager
import com.judi.quickads.OtherApp
import judi.com.kottlinbase.model.Settings
import judi.com.kottlinbase.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.File

/** Jobs 12 to 14: the passcode, wallpaper and other-apps screens, each opened from its Home tile. */
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {
    /**
     * The Robolectric application, used for its content resolver, files directory and strings, and
     * to switch on activity resolution checks.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = rxOnCallingThread()

    @After
    fun tearDown() {
        rxReset()
        // AdsManager.getInstance() hands back one shared object, so an app added here would
        // otherwise still be listed in a later test that expects the empty-list message.
        AdsManager.getInstance().otherApps.clear()
    }

    /** Taps the Home tile and opens the screen that it starts. */
    private fun openFromHome(tile: Int): Activity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(tile).performClick()
        // nextStartedActivity pops the intent that the click started. The target class is loaded
        // by the name in its component, so one helper serves every tile without naming the screen.
        val intent = shadowOf(home).nextStartedActivity
        val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // Building with the very intent Home sent gives the screen any extras Home put in it.
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    @Test
    fun aTypedPasscodeIsStoredAndTurningItOffClearsIt() {
        val screen = openFromHome(R.id.btnLock)
        val switch = screen.findViewById<Switch>(R.id.switchPassCode)
        assertFalse(switch.isChecked)
        // Turning the switch on is expected to show the keypad. Typing four digits then stores
        // them and hides the keypad again.
        switch.performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.keyPad).visibility)
        type(screen.window.decorView, "2580")
        assertEquals("2580", Settings.load().passcode)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.keyPad).visibility)

        // A fresh instance of the same class and intent shows that the switch state comes from the
        // stored passcode, not from the first screen's memory.
        val again = Robolectric.buildActivity(screen.javaClass, screen.intent).setup().get()
        val stored = again.findViewById<Switch>(R.id.switchPassCode)
        assertTrue(stored.isChecked)
        stored.performClick()
        // Turning the switch off is expected to store an empty string rather than null.
        assertEquals("", Settings.load().passcode)
    }

    @Test
    fun aPickedImageBecomesTheWallpaperAndACancelledPickChangesNothing() {
        val screen = openFromHome(R.id.btnWallpaper)
        // The stored path before any pick. It may be null; both later comparisons use it as it is.
        val before = Settings.load().wallPath
        screen.findViewById<View>(R.id.btnWallpaper).performClick()
        // The pick is started for a result, so the test can answer it with receiveResult.
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)

        // A cancelled result with null data must leave wallPath unchanged.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
        assertEquals(before, Settings.load().wallPath)

        val image = Uri.parse("content://media/picked/1")
        val bytes = byteArrayOf(1, 2, 3, 4)
        // The shadow content resolver serves these four bytes for the picked Uri, so the copied
        // file can be compared byte for byte.
        shadowOf(app.contentResolver).registerInputStream(image, ByteArrayInputStream(bytes))
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image))
        val path = Settings.load().wallPath!!
        // The new path must differ from the old one and lie under filesDir, so the picked image is
        // copied into the app's own files.
        assertTrue(path != before && path.startsWith(app.filesDir.path))
        assertArrayEquals(bytes, File(path).readBytes())
    }

    @Test
    fun offeredAppsAreListedAndATapOpensTheirStorePageOrSaysThereIsNoStore() {
        val empty = openFromHome(R.id.adsIcon)
        // With no offered apps, the screen shows its tvOtherApp message.
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tvOtherApp).visibility)

        // Added before the second openFromHome, so the second screen is built with one offered
        // app.
        AdsManager.getInstance().otherApps.add(OtherApp("Clock", "com.example.clock", null))
        val screen = openFromHome(R.id.adsIcon)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvOtherApp).visibility)
        val row = screen.findViewById<RecyclerView>(R.id.recyclerViewOther).getChildAt(0)
        assertEquals("Clock", row.findViewById<TextView>(R.id.tvAppName).text)
        row.performClick()
        assertEquals(Uri.parse("market://details?id=com.example.clock"), shadowOf(screen).nextStartedActivity.data)

        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // The same tap must then show msg_no_store as a toast.
        shadowOf(app).checkActivities(true)
        row.performClick()
        assertEquals(app.getString(R.string.msg_no_store), ShadowToast.getTextOfLatestToast())
    }
}
