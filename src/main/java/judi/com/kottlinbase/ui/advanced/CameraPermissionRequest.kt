package judi.com.kottlinbase.ui.advanced

import androidx.core.app.ActivityCompat
import k.a.a_2
import java.lang.ref.WeakReference

/**
 * Holds the activity weakly so a pending request does not keep it alive. Does nothing once the
 * activity is gone.
 */
internal class CameraPermissionRequest(target: AdvancedActivity) : a_2 {
    private val activityRef = WeakReference(target)

    override fun a() {
        val activity = activityRef.get()
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, cameraPermissions, cameraRequestCode)
        }
    }
}
