/*
 * Checks HomeActivity under Robolectric: which screen each tile starts, the privacy item with and
 * without a handler, the exit confirmation on back, and when the warning icon and its dialog
 * appear. Each test builds a fresh Home with setup(). The warning test also creates LockService
 * and NotificationReceiverService and destroys both in finally, so a failed assertion cannot leave
 * them alive for later tests.
 */
package judi.com.kottlinbase

import android.content.Intent
import android.view.View
import com.judi.notifcation.R
import judi.com.kottlinbase.lock.LockService
import judi.com.kottlinbase.lock.NotificationReceiverService
import judi.com.kottlinbase.ui.advanced.AdvancedActivity
import judi.com.kottlinbase.ui.guide.MainGuideActivity
import judi.com.kottlinbase.ui.home.HomeActivity
import judi.com.kottlinbase.ui.notify.NotifyActivity
import judi.com.kottlinbase.ui.other.OtherAppActivity
import judi.com.kottlinbase.ui.passcode.PassCodeActivity
import judi.com.kottlinbase.ui.rate.RateActivity
import judi.com.kottlinbase.ui.wall.WallActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 4: Home's tiles, its warning and its exit. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun setUp() = rxOnCallingThread()

    @After
    fun tearDown() = rxReset()

    @Test
    fun tilesOpenTheirScreens() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Maps each tile id to the activity class its click must start. Each click's intent is
        // popped right after it, so starts are matched one to one with clicks.
        val tiles = mapOf(
            R.id.btnLock to PassCodeActivity::class.java, R.id.btnWallpaper to WallActivity::class.java,
            R.id.btnNotification to NotifyActivity::class.java, R.id.itemTut to MainGuideActivity::class.java,
            R.id.btnSettings to AdvancedActivity::class.java, R.id.adsIcon to OtherAppActivity::class.java,
            R.id.itemRateUs to RateActivity::class.java
        )
        for ((tile, screen) in tiles) {
            home.findViewById<View>(tile).performClick()
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
        // The policy item starts an ACTION_VIEW intent rather than a named screen, so only its
        // action is checked.
        home.findViewById<View>(R.id.itemPolicy).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).nextStartedActivity.action)
    }

    @Test
    fun policyWithoutABrowserSaysOps() {
        // With checkActivities(true), nothing resolves the ACTION_VIEW intent and startActivity
        // throws. Home is then expected to show the "Ops!" toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.itemPolicy).performClick()
        assertEquals("Ops!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backAsksBeforeLeaving() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Back must not finish Home at once. It shows a dialog, and only that dialog's btnNegative
        // finishes the activity.
        home.onBackPressed()
        assertTrue(!home.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnNegative).performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun warningShowsOnlyWhileTheLockRunsWithoutOverlay() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Before either service exists, the icon is gone and no dialog has been shown.
        assertEquals(View.GONE, home.get().findViewById<View>(R.id.imgWarning).visibility)
        assertNull(ShadowDialog.getLatestDialog())

        // LockService is created and passed to connect, and the listener gets onListenerConnected,
        // setting up the running-lock state without overlay permission.
        val lock = Robolectric.buildService(LockService::class.java).create()
        connect(lock.get())
        val listener = Robolectric.buildService(NotificationReceiverService::class.java).create()
        listener.get().onListenerConnected()
        try {
            // Home was already resumed before the services started. Pausing and resuming it is
            // what lets it read their state again.
            home.pause().resume()
            assertEquals(View.VISIBLE, home.get().findViewById<View>(R.id.imgWarning).visibility)
            val dialog = ShadowDialog.getLatestDialog()
            // Tapping OK is expected to record in PrefsStore that the screen-off tutorial was
            // shown.
            dialog.findViewById<View>(R.id.btnOK).performClick()
            assertTrue(PrefsStore.getInstance().isTutScreenOffShown)
        } finally {
            lock.destroy()
            listener.destroy()
        }
    }
}
