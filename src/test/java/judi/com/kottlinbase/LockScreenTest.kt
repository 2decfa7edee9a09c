/*
 * Exercises the lock view that LockService adds to the WindowManager on screen off. The service is
 * created in a field, so each test instance gets its own. setUp stores two message notifications
 * and then connects the service. tearDown destroys the service and checks that it no longer
 * reports itself running. shownViews reads the views currently added to the shadow window manager,
 * so an empty list means the lock view was removed, which is how each unlock is checked.
 */
package judi.com.kottlinbase

import android.app.Notification
import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.judi.notifcation.R
import judi.com.kottlinbase.lock.LockService
import judi.com.kottlinbase.model.Notify
import judi.com.kottlinbase.model.Settings
import judi.com.kottlinbase.ui.view.BatteryView
import judi.com.kottlinbase.ui.view.CodeIndicator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Job 11: the lock screen shown by LockService. */
@RunWith(RobolectricTestRunner::class)
class LockScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance of the class for each test, so this controller and its created
     * service are never shared between tests.
     */
    private val controller = Robolectric.buildService(LockService::class.java).create()
    private val service = controller.get()
    /**
     * A getter, read on each access, so it reflects views added or removed after the test starts.
     */
    private val shownViews
        get() = (shadowOf(service.getSystemService(WindowManager::class.java)) as ShadowWindowManagerImpl).views

    @Before
    fun setUp() {
        unpluggedBattery()
        // Keys a and b, with packages com.a and com.b and the current time. They are saved before
        // connect, so the lock list starts with two rows.
        for (key in listOf("a", "b")) {
            Notify().apply {
                notifyKey = key
                packageId = "com.$key"
                category = Notification.CATEGORY_MESSAGE
                title = key
                time = System.currentTimeMillis()
            }.save()
        }
        connect(service)
    }

    @After
    fun tearDown() {
        controller.destroy()
        // Destroying the controller must leave the state holder reporting the service as stopped.
        assertFalse(LockService.stateHolder.isServiceRunning())
    }

    private fun screenOff(): View {
        // The screen-off broadcast must make the service add exactly one view. single() fails when
        // none or more than one was added.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        return shownViews.single()
    }


    @Test
    fun screenOffShowsTheNotificationsAndSlidingUpUnlocks() {
        assertTrue(LockService.stateHolder.isServiceRunning())
        val lock = screenOff()
        val list = lock.findViewById<RecyclerView>(R.id.recyclerNotify)
        assertEquals(2, list.adapter!!.itemCount)
        // A third record, with no title or time, is saved. After the refresh_notify broadcast and
        // idling, the same adapter is expected to count three.
        Notify().apply { notifyKey = "c"; packageId = "com.c"; category = Notification.CATEGORY_MESSAGE }.save()
        app.sendBroadcast(Intent("${app.packageName}.refresh_notify"))
        idle()
        assertEquals(3, list.adapter!!.itemCount)
        // With no passcode stored, sliding up the home bar removes the lock view.
        slideUp(lock.findViewById(R.id.homeBar))
        assertTrue(shownViews.isEmpty())
    }

    @Test
    fun aBatteryViewBuiltInCodeShowsTheLevelOnceAttached() {
        // Built in code, not inflated. It is expected to have a drawable once attached to a window
        // and idled for 10 ms.
        val battery = BatteryView(service)
        val windowManager = service.getSystemService(WindowManager::class.java)
        windowManager.addView(battery, WindowManager.LayoutParams())
        idle(10)
        assertNotNull(battery.drawable)
        windowManager.removeView(battery)
    }

    @Test
    fun aWrongPasscodeShakesAndClearsAndTheRightOneUnlocks() {
        // With passcode 1234 stored, sliding up shows the keypad instead of unlocking.
        Settings.load().apply { passcode = "1234" }.save()
        val lock = screenOff()
        slideUp(lock.findViewById(R.id.homeBar))
        assertEquals(View.VISIBLE, lock.findViewById<View>(R.id.keyPad).visibility)
        val indicator = lock.findViewById<CodeIndicator>(R.id.codeIndicator)
        // The wrong code 1235 disables the indicator. After 1000 ms of idling the typed code is
        // cleared, and the lock view is still the only view shown.
        type(lock, "1235")
        assertFalse(indicator.isEnabled)
        idle(1000)
        assertEquals("", indicator.currentCode)
        assertEquals(listOf(lock), shownViews)

        type(lock, "1234")
        assertTrue(shownViews.isEmpty())
    }

    @Test
    fun tappingANotificationOpensItOnUnlock() {
        val lock = screenOff()
        val list = lock.findViewById<RecyclerView>(R.id.recyclerNotify)
        // Measured and laid out by hand, so the adapter binds rows and getChildAt(1) returns one.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        shadowOf(app).clearBroadcastIntents()
        // The second row is expected to hold notification a. Its tap sends one launch_notify
        // broadcast carrying key a and removes the lock view.
        list.getChildAt(1).performClick()
        val launch = shadowOf(app).broadcastIntents.single()
        assertEquals("${app.packageName}.launch_notify", launch.action)
        assertEquals("a", launch.getStringExtra("arg_notify_key"))
        assertTrue(shownViews.isEmpty())
    }
}
