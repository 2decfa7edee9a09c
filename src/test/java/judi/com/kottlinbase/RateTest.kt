/*
 * Checks RateNoAdsActivity's buttons and the PrefsStore timing behind the prompt. Opening the
 * prompt and tapping ask-later move installAt forward from now. shouldShowRate is expected to be
 * true only once installAt lies more than three hours in the past and isNeverShowRate is false.
 * Times are compared against System.currentTimeMillis, allowing one minute either way.
 */
package judi.com.kottlinbase

import android.view.View
import com.judi.notifcation.R
import judi.com.kottlinbase.ui.rate.RateActivity
import judi.com.kottlinbase.ui.rate.RateNoAdsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 8: the rate prompt, and PrefsStore's timing that it rests on. */
@RunWith(RobolectricTestRunner::class)
class RateTest {
    private val prefs = PrefsStore.getInstance()
    private val minute = 60 * 1000L

    private fun assertInstallAtIn(minutes: Long) {
        val expected = System.currentTimeMillis() + minutes * minute
        // Passes when installAt is within 60 000 ms of now plus the given minutes. For 20 minutes,
        // that is within one minute of now + 1 200 000 ms.
        assertTrue("installAt ${prefs.installAt} near $expected", Math.abs(prefs.installAt - expected) < minute)
    }

    @Test
    fun openingPostponesTwentyMinutesAndAskLaterTenHours() {
        val rate = Robolectric.buildActivity(RateNoAdsActivity::class.java).setup().get()
        assertInstallAtIn(20)
        rate.findViewById<View>(R.id.btnAskLate).performClick()
        assertInstallAtIn(10 * 60)
        assertTrue(rate.isFinishing)
    }

    @Test
    fun neverStopsThePromptAndCloseOnlyCloses() {
        val rate = Robolectric.buildActivity(RateNoAdsActivity::class.java).setup().get()
        rate.findViewById<View>(R.id.btnClose).performClick()
        assertTrue(rate.isFinishing)
        assertFalse(prefs.isNeverShowRate)
        assertInstallAtIn(20)

        Robolectric.buildActivity(RateNoAdsActivity::class.java).setup().get().findViewById<View>(R.id.btnNever).performClick()
        assertTrue(prefs.isNeverShowRate)
    }

    @Test
    fun rateIsDueThreeHoursAfterInstallUnlessRefused() {
        // One minute short of three hours ago is not due yet; one minute past three hours ago is
        // due.
        prefs.installAt = System.currentTimeMillis() - 3 * 60 * minute + minute
        assertFalse(prefs.shouldShowRate())
        prefs.installAt = System.currentTimeMillis() - 3 * 60 * minute - minute
        assertTrue(prefs.shouldShowRate())
        // postponeRate is expected to move installAt forward, so that the prompt is no longer due.
        prefs.postponeRate()
        assertFalse(prefs.shouldShowRate())
        // An installAt of 0 is long past, so by time alone the prompt would be due. The test
        // checks that isNeverShowRate alone still blocks it.
        prefs.installAt = 0
        prefs.isNeverShowRate = true
        assertFalse(prefs.shouldShowRate())
    }

    @Test
    fun backOnARootScreenAsksForARatingWhenDue() {
        // An installAt of 1 ms makes the prompt due. Back is expected to finish RateActivity and
        // start RateNoAdsActivity.
        prefs.installAt = 1
        val root = Robolectric.buildActivity(RateActivity::class.java).setup().get()
        root.onBackPressed()
        assertTrue(root.isFinishing)
        assertEquals(RateNoAdsActivity::class.java.name, shadowOf(root).nextStartedActivity.component!!.className)
    }
}
