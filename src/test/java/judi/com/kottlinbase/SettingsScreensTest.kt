/*
 * Checks NotifyActivity's hide-content switch and AdvancedActivity's setup list, its guide and its
 * dialogs. Permission and service states are set through ShadowSettings, the application shadow
 * and Settings.Secure before each activity is built. The rows and the restart dialog are expected
 * to reflect the state at build time. Rows are read by position from the RecyclerView: index 1 is
 * the camera row and index 2 the notification-access row. The model Settings is named in full
 * because android.provider.Settings is imported under that name.
 */
package judi.com.kottlinbase

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.judi.notifcation.R
import judi.com.kottlinbase.lock.LockService
import judi.com.kottlinbase.model.Advanced
import judi.com.kottlinbase.ui.advanced.AdvancedActivity
import judi.com.kottlinbase.ui.advanced.GuideActivity
import judi.com.kottlinbase.ui.notify.NotifyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

/** Jobs 5 to 7: notification settings, setup and the setup guide. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun hideContentSurvivesANewScreen() {
        val first = Robolectric.buildActivity(NotifyActivity::class.java).setup().get()
        // The switch hides tvContent on the same screen at once.
        first.findViewById<Switch>(R.id.switchContent).performClick()
        assertEquals(View.GONE, first.findViewById<View>(R.id.tvContent).visibility)

        // A second screen built afterwards starts checked with content hidden, so both states come
        // from the stored model Settings.
        val second = Robolectric.buildActivity(NotifyActivity::class.java).setup().get()
        assertTrue(second.findViewById<Switch>(R.id.switchContent).isChecked)
        assertEquals(View.GONE, second.findViewById<View>(R.id.tvContent).visibility)
        assertTrue(judi.com.kottlinbase.model.Settings.load().isHideContent)
    }

    private fun rowsDone(activity: AdvancedActivity): List<Boolean> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // One flag per laid-out row, taken from the selected state of the row's status icon.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.img_status).isSelected }
    }

    @Test
    fun setupRowsShowTheirGrantedState() {
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(AdvancedActivity::class.java).setup().get()
        // With overlay drawing and camera granted, the test expects the first two of four rows
        // done and the last two not.
        assertEquals(listOf(true, true, false, false), rowsDone(activity))
        val titles = app.resources.getStringArray(R.array.permission_list)
        val row = activity.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(3)
        // The fourth row's title is entry 6 of permission_list, not entry 3, so rows don't follow
        // the array's order.
        assertEquals(titles[6], row.findViewById<TextView>(R.id.tv_title).text)
    }

    @Test
    fun notificationRowOpensTheSettingAndTheGuide() {
        val activity = Robolectric.buildActivity(AdvancedActivity::class.java).setup().get()
        // One click starts two activities, GuideActivity first and then the notification listener
        // settings. nextStartedActivity pops them in that order.
        activity.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(2).performClick()
        val guideIntent = shadowOf(activity).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, guideIntent.component!!.className)
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Built from the popped intent. The title, path and message are expected from it, the
        // message being entry 5 of permission_list.
        val guide = Robolectric.buildActivity(GuideActivity::class.java, guideIntent).setup().get()
        assertEquals("Turn on Notify Lock", guide.findViewById<TextView>(R.id.tvGuideTitle).text)
        assertEquals("Notify Lock", guide.findViewById<TextView>(R.id.tvPath).text)
        assertEquals(app.resources.getStringArray(R.array.permission_list)[5], guide.findViewById<TextView>(R.id.tvGuideMsg).text)
        assertFalse(guide.findViewById<Switch>(R.id.switchOn).isChecked)
        // The switch starts off and is expected to turn itself on after 800 ms of idling.
        idle(800)
        assertTrue(guide.findViewById<Switch>(R.id.switchOn).isChecked)
        guide.findViewById<View>(R.id.btnClose).performClick()
        assertTrue(guide.isFinishing)
    }

    @Test
    fun deniedCameraOpensTheDeniedDialog() {
        val activity = Robolectric.buildActivity(AdvancedActivity::class.java).setup().get()
        activity.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()
        // The camera row requests with request code 1. The denial is then delivered by calling
        // onRequestPermissionsResult directly with that code.
        assertEquals(1, shadowOf(activity).lastRequestedPermission.requestCode)
        activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.title_permission_denied), dialog.findViewById<TextView>(R.id.tvTitle).text)
        // The denied dialog's positive button is expected to start the application details
        // settings action.
        dialog.findViewById<View>(R.id.btnPositive).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun completeSetupAsksForARestartOnlyWhileTheLockIsNotRunning() {
        // With nothing granted, building the screen shows no dialog.
        Robolectric.buildActivity(AdvancedActivity::class.java).setup()
        assertNull(ShadowDialog.getLatestDialog())

        ShadowSettings.setCanDrawOverlays(true)
        // The listener and accessibility entries name the app's components in flattened form,
        // which lets the setup checks find them. With overlay drawing also allowed, every step is
        // done, and no LockService has been created in this test. The restart dialog is therefore
        // expected to show.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_NOTIFICATION_LISTENERS,
            "${app.packageName}/judi.com.kottlinbase.lock.NotificationReceiverService")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            ComponentName(app, LockService::class.java).flattenToString())
        Robolectric.buildActivity(AdvancedActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.title_reboot), dialog.findViewById<TextView>(R.id.tvTitle).text)
        assertTrue(dialog.isShowing)
    }
}
