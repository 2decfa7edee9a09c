/*
 * A deferred overlay request passed to showOverlayRationale. proceed opens the overlay settings
 * page for this package with the shared request code, unless the activity has already been
 * collected. cancel does nothing.
 */
package judi.com.kottlinbase.ui.advanced

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class OverlayPermissionRequest(target: AdvancedActivity) : PermissionRequest {
    private val activityRef = WeakReference(target)

    override fun proceed() {
        val activity = activityRef.get()
        if (activity != null) {
            activity.startActivityForResult(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri
                        .parse("package:" + activity.packageName)
                ),
                overlayRequestCode
            )
        }
    }

    override fun cancel() {
    }
}
