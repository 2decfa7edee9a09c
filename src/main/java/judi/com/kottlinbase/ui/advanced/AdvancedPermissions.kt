/*
 * Runs permission requests for AdvancedActivity as extension functions, using a fixed table of
 * request codes and permission arrays. Each request first checks whether the permission is already
 * held, then whether a rationale should be shown, and only then asks the system or opens the
 * overlay settings screen. Runtime results come back through onRequestPermissionsResult into
 * handlePermissionsResult, which calls the matching granted or denied callback. The internal
 * accessors let CameraPermissionRequest and OverlayPermissionRequest use the same codes while the
 * values stay private.
 */
package judi.com.kottlinbase.ui.advanced

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * The codes 0 to 5 are all different, and handlePermissionsResult relies on that to tell results
 * apart.
 */
private val CALL_PHONE_REQUEST_CODE = 0
private val CALL_PHONE_PERMISSIONS = arrayOf(
    Manifest.permission.CALL_PHONE,
    Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG
)
private val CAMERA_REQUEST_CODE = 1
private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
private val PHONE_STATE_REQUEST_CODE = 2
private val PHONE_STATE_PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE)
private val CONTACTS_REQUEST_CODE = 3
private val CONTACTS_PERMISSIONS = arrayOf(
    Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS
)
private val STORAGE_REQUEST_CODE = 4
private val STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)
private val OVERLAY_REQUEST_CODE = 5
private val OVERLAY_PERMISSIONS = arrayOf(Manifest.permission.SYSTEM_ALERT_WINDOW)

fun AdvancedActivity.requestCameraPermission() {
    if (PermissionUtils.hasSelfPermissions(
            this,
            *CAMERA_PERMISSIONS
        )
    ) {
        this.onCameraGranted()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(
            this,
            *CAMERA_PERMISSIONS
        )
    ) {
        this.showCameraRationale(CameraPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE)
    }
}

fun AdvancedActivity.requestOverlayPermission() {
    // SYSTEM_ALERT_WINDOW is granted on a settings screen rather than through a runtime dialog, so
    // Settings.canDrawOverlays is checked as well. Either check being true counts as granted.
    if (PermissionUtils.hasSelfPermissions(
            this, *OVERLAY_PERMISSIONS
        ) || Settings.canDrawOverlays(
            this
        )
    ) {
        this.onOverlayGranted()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(
            this,
            *OVERLAY_PERMISSIONS
        )
    ) {
        this.showOverlayRationale(OverlayPermissionRequest(this))
    } else {
        // Opens the overlay page for this package. The overlay row is rechecked when the activity
        // resumes.
        this.startActivityForResult(
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri
                    .parse("package:" + this.packageName)
            ),
            OVERLAY_REQUEST_CODE
        )
    }
}

// Accessors for the permission request classes declared in other files.
internal val cameraRequestCode: Int
    get() = CAMERA_REQUEST_CODE

internal val cameraPermissions: Array<String>
    get() = CAMERA_PERMISSIONS

internal val overlayRequestCode: Int
    get() = OVERLAY_REQUEST_CODE

fun AdvancedActivity.handlePermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    // Every branch follows the same pattern. If all permissions were granted, the granted callback
    // runs. If they were denied and no rationale should be shown, usually because the user chose
    // not to be asked again, the denied callback runs. If they were denied and a rationale should
    // be shown, nothing happens.
    if (requestCode == CAMERA_REQUEST_CODE) {
        when {
            // verifyPermissions returns false for an empty grantResults, so an interrupted request
            // moves on to the denied checks.
            PermissionUtils.verifyPermissions(*grantResults) -> this.onCameraGranted()
            !PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS) -> this.onCameraDenied()
            else -> {
            }
        }
    } else if (requestCode == PHONE_STATE_REQUEST_CODE) {
        when {
            PermissionUtils.verifyPermissions(*grantResults) -> this.onPhoneStateGranted()
            !PermissionUtils.shouldShowRequestPermissionRationale(
                this,
                *PHONE_STATE_PERMISSIONS
            ) -> this.onPhoneStateDenied()

            else -> {
            }
        }
    } else if (requestCode == STORAGE_REQUEST_CODE) {
        when {
            PermissionUtils.verifyPermissions(*grantResults) -> this.onStorageGranted()
            !PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS) -> this.onStorageDenied()
            else -> {
            }
        }
    } else if (requestCode == CONTACTS_REQUEST_CODE) {
        when {
            PermissionUtils.verifyPermissions(*grantResults) -> this.onContactsGranted()
            !PermissionUtils.shouldShowRequestPermissionRationale(this, *CONTACTS_PERMISSIONS) -> this.onContactsDenied()
            else -> {
            }
        }
    } else if (requestCode == CALL_PHONE_REQUEST_CODE) {
        when {
            PermissionUtils.verifyPermissions(*grantResults) -> this.onPhoneGranted()
            !PermissionUtils.shouldShowRequestPermissionRationale(this, *CALL_PHONE_PERMISSIONS) -> this.onPhoneDenied()
            else -> {
            }
        }
    }
}
