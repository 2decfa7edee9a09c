/*
 * A deferred camera request passed to showCameraRationale. proceed asks the system for the camera
 * permission using the shared request code, and cancel does nothing.
 */
package judi.com.kottlinbase.ui.advanced

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class CameraPermissionRequest(target: AdvancedActivity) : PermissionRequest {
    /**
     * Held weakly, so a pending request does not keep the activity alive. proceed does nothing
     * once the activity is gone.
     */
    private val activityRef = WeakReference(target)

    override fun proceed() {
        val activity = activityRef.get()
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, cameraPermissions, cameraRequestCode)
        }
    }

    override fun cancel() {
    }
}
