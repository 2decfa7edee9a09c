/*
 * Runs the app's launch path under Robolectric. On its first run, SplashActivity records an
 * install time and starts MainGuideActivity for a result. A slide on the guide's home bar and a
 * dialog answer mark the guide as shown and return RESULT_OK, after which splash opens
 * HomeActivity. Later launches skip the guide and keep the stored install time, and HomeActivity
 * writes its wallpaper file once. Each test resets RxJava's schedulers afterwards, so that the
 * calling-thread setup of one test does not reach the next.
 */
package judi.com.kottlinbase

import android.app.Activity
import android.content.Intent
import android.view.View
import com.judi.notifcation.R
import judi.com.kottlinbase.model.Settings
import judi.com.kottlinbase.ui.guide.MainGuideActivity
import judi.com.kottlinbase.ui.home.HomeActivity
import judi.com.kottlinbase.ui.splash.SplashActivity
import judi.com.kottlinbase.ui.view.HomeBarGesture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Jobs 1 to 4: start, splash, guide and Home's first run. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = rxReset()

    @Test
    fun firstLaunchGoesThroughTheGuideToHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(PrefsStore.getInstance().installAt > 0)
        // Runs the main-looper tasks that splash posted up to 4100 ms ahead; before that, no
        // started activity can be read.
        idle(4100)
        val guideRequest = shadowOf(splash).nextStartedActivityForResult
        // The guide is started for a result with request code 1000, and receiveResult below
        // answers that request with the same intent.
        assertEquals(1000, guideRequest.requestCode)
        assertEquals(MainGuideActivity::class.java.name, guideRequest.intent.component!!.className)

        // Must come before the guide is built, since Robolectric holds no sticky
        // ACTION_BATTERY_CHANGED of its own.
        unpluggedBattery()
        val guide = Robolectric.buildActivity(MainGuideActivity::class.java, guideRequest.intent).setup().get()
        slideUp(guide.findViewById<HomeBarGesture>(R.id.homeBar))
        // The slide opens a dialog, and this test answers it with the negative button, after which
        // the guide is expected to finish with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnNegative).performClick()
        assertTrue(PrefsStore.getInstance().isGuideShown)
        assertEquals(Activity.RESULT_OK, shadowOf(guide).resultCode)
        assertTrue(guide.isFinishing)

        // Hands the guide's RESULT_OK back to splash, which only then starts Home.
        shadowOf(splash).receiveResult(guideRequest.intent, Activity.RESULT_OK, null)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun laterLaunchesGoStraightHomeAndKeepInstallAt() {
        // A nonzero installAt of 42 set beforehand shows that splash keeps an existing value
        // instead of writing a new one.
        PrefsStore.getInstance().setGuideShown(true)
        PrefsStore.getInstance().installAt = 42
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(4100)
        assertEquals(42, PrefsStore.getInstance().installAt)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeCopiesTheDefaultWallpaperOnce() {
        // Runs io and main-scheduler work synchronously, so the wallpaper file exists when setup
        // returns.
        rxOnCallingThread()
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val path = Settings.load().wallPath!!
        val size = app.resources.openRawResource(R.raw.bg_empty).use { it.readBytes().size }
        assertEquals(size.toLong(), File(path).length())

        // A second Home start must keep the same wallPath rather than write a new file.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertEquals(path, Settings.load().wallPath)
    }
}
