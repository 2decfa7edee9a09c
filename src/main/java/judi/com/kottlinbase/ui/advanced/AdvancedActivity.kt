/*
 * Shows a list of setup steps read from a string array, each marked done or not, and sends the
 * user to the system screen that grants each one. initViews builds the items list and hands that
 * same list to AdvancedAdapter, so later changes to isDone show once notifyDataSetChanged is
 * called. A tap is handled by row position: rows 0 and 1 start a request through the extension
 * functions in AdvancedPermissions, and rows 2 and 3 open a settings screen with GuideActivity on
 * top of it. onResume rechecks every row, since grants happen outside the app, and then shows a
 * toast or a reboot dialog once configuration is complete.
 */
package judi.com.kottlinbase.ui.advanced

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.judi.notifcation.R
import com.judi.quickads.banner.WaterfallBanner
import judi.com.kottlinbase.util.PermissionUtils
import judi.com.kottlinbase.util.RecyclerClickHelper
import judi.com.kottlinbase.util.RecyclerClickHelper.ItemClickListener
import judi.com.kottlinbase.lock.LockService
import judi.com.kottlinbase.lock.NotificationReceiverService
import judi.com.kottlinbase.model.Advanced
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.Presenter
import judi.com.kottlinbase.ui.dialog.DialogFactory
import permissions.dispatcher.PermissionRequest
import java.util.Locale

class AdvancedActivity : BaseActivity<Presenter<*>>(), ItemClickListener {
    override fun getLayoutId(): Int = R.layout.activity_advanced_protect
    /**
     * AdvancedAdapter holds this same list, not a copy. Each row's index is also the index that
     * isPermissionGranted checks, so the order of pairs in permission_list has to match indexes 0
     * to 3.
     */
    private val items = ArrayList<Advanced>()
    override fun createPresenter(): Presenter<*>? = null

    override fun initViews() {
        loadPermissionList()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val recycleItems = findViewById<RecyclerView>(R.id.recyclerView)
        recycleItems.layoutManager = LinearLayoutManager(this)
        recycleItems.setHasFixedSize(true)
        recycleItems.adapter = AdvancedAdapter(this, items)
        RecyclerClickHelper.attach(recycleItems).setItemClickListener(this)
    }

    private fun loadPermissionList() {
        // The array holds title and description pairs in turn.
        val data = resources.getStringArray(R.array.permission_list)
        var i = 0
        // The loop stops at size - 1, so an odd trailing string is dropped. For example, with 9
        // strings i takes 0, 2, 4 and 6, giving four items, and index 8 is ignored.
        while (i < data.size - 1) {
            items.add(Advanced(data[i], data[i + 1], false))
            i += 2
        }

        // initViews runs this before setupRecyclerView, so the adapter's first bind already shows
        // the granted state.
        run {
            var i = 0
            val size = items.size
            while (i < size) {
                items[i].isDone = isPermissionGranted(i)
                i++
            }
        }
    }

    private fun openAccessibilitySettings() {
        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        startActivity(intent)
    }

    /**
     * If the notification listener screen cannot be started, this app's details page is opened
     * instead. If that also fails, the second exception's message is shown.
     */
    private fun openNotificationListenerSettings() {
        try {
            startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
        } catch (e: Exception) {
            try {
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                            .parse("package:$packageName")
                    )
                )
            } catch (ex: Exception) {
                showMessage(ex.message!!)
            }
        }
    }

    /**
     * Maps a row index to a live check. Rows 2 and 3 also need NotificationReceiverService to be
     * connected or LockService to be running, so a granted but idle service still shows as not
     * done. Any index above 3 gives false.
     */
    private fun isPermissionGranted(index: Int): Boolean = when (index) {
        0 -> PermissionUtils.hasOverlayPermission(this)
        1 -> PermissionUtils.hasCameraPermission(this)
        2 -> PermissionUtils.hasNotificationAccess(this) && NotificationReceiverService.isConnected
        3 -> PermissionUtils.hasAccessibilityPermission(this) && LockService.stateHolder.isServiceRunning()
        else -> false
    }

    private fun openGuide(advanced: Advanced) {
        val intent = Intent(this, GuideActivity::class.java)
        intent.putExtra("arg_permission", advanced)
        startActivity(intent)
    }

    /**
     * Only positions 0 to 3 act. Any other position falls through the when and nothing happens.
     */
    override fun onItemClick(recyclerView: RecyclerView?, position: Int, clickedView: View?, itemView: View) {
        // The list is empty only when permission_list had fewer than two strings. In that case a
        // toast is shown instead.
        if (items.isEmpty()) {
            Toast.makeText(this, R.string.msg_permission_gant, Toast.LENGTH_SHORT).show()
            return
        }
        when (position) {
            0 -> {
                requestOverlayPermission()
            }

            1 -> {
                requestCameraPermission()
            }

            // The settings screen is started first and GuideActivity second, so the guide opens on
            // top of it.
            2 -> {
                openNotificationListenerSettings()
                val item = items[position]
                // settingPath is set on the shared item before it is parceled into the intent,
                // because GuideActivity displays it.
                item.settingPath = getString(R.string.app_name)
                openGuide(item)
            }

            3 -> {
                openAccessibilitySettings()
                val item = items[position]
                val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
                // When the lowercased manufacturer string contains xiaomi, the path gets an extra
                // leading step, in the form msg_access_setting_path > app_name.
                if (manufacturer.contains("xiaomi")) {
                    item.settingPath = getString(R.string.msg_access_setting_path) + " > " +
                            getString(R.string.app_name)
                } else {
                    item.settingPath = getString(R.string.app_name)
                }
                openGuide(item)
            }
        }
    }

    /**
     * The size check matters because this can run straight from requestCameraPermission. It sets
     * isDone without notifying the adapter, so the row redraws on the next notify, such as the one
     * in onResume.
     */
    fun onCameraGranted() {
        if (items.size > 1) {
            items[1].isDone = isPermissionGranted(1)
        }
    }

    fun onPhoneStateGranted() {}

    /**
     * Rechecks row 1, the same row as onCameraGranted, and then redraws the whole list.
     */
    fun onContactsGranted() {
        items[1].isDone = isPermissionGranted(1)
        run {
            val adapter = findViewById<RecyclerView>(R.id.recyclerView).adapter
            adapter?.notifyDataSetChanged()
        }
    }

    fun onOverlayGranted() {
    }

    /**
     * Like the phone, contacts and phone state denials, this opens the app settings page.
     * onCameraDenied shows a dialog instead.
     */
    fun onStorageDenied() {
        Toast.makeText(this, R.string.msg_goto_permission, Toast.LENGTH_SHORT).show()
        openAppSettings()
    }

    /**
     * Rechecks row 2 and redraws the list.
     */
    fun onStorageGranted() {
        items[2].isDone = isPermissionGranted(2)
        val adapter = findViewById<RecyclerView>(R.id.recyclerView).adapter
        adapter?.notifyDataSetChanged()
    }

    fun onPhoneDenied() {
        Toast.makeText(this, R.string.msg_goto_permission, Toast.LENGTH_SHORT).show()
        openAppSettings()
    }

    /**
     * Rechecks row 0 and redraws the list.
     */
    fun onPhoneGranted() {
        items[0].isDone = isPermissionGranted(0)
        val adapter = findViewById<RecyclerView>(R.id.recyclerView).adapter
        adapter?.notifyDataSetChanged()
    }

    fun onCameraDenied() {
        showPermissionDeniedDialog()
    }

    fun onContactsDenied() {
        Toast.makeText(this, R.string.msg_goto_permission, Toast.LENGTH_SHORT).show()
        openAppSettings()
    }

    fun onPhoneStateDenied() {
        Toast.makeText(this, R.string.msg_goto_permission, Toast.LENGTH_SHORT).show()
        openAppSettings()
    }

    /**
     * There is no rationale screen: proceed goes straight to the system camera request through
     * CameraPermissionRequest.
     */
    fun showCameraRationale(request: PermissionRequest) {
        request.proceed()
    }

    /**
     * There is no rationale screen: proceed opens the overlay settings page through
     * OverlayPermissionRequest.
     */
    fun showOverlayRationale(request: PermissionRequest) {
        request.proceed()
    }

    override fun onDestroy() {
        // The banner is destroyed before super.onDestroy. The ?. skips this when the layout has no
        // adsBanner view.
        findViewById<WaterfallBanner>(R.id.adsBanner)?.destroy()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed on by request code to handlePermissionsResult, which acts only on the
        // codes it has branches for.
        handlePermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Every row is rechecked on each resume, because grants made in system settings are only
        // seen when the user comes back.
        var i = 0
        val size = items.size
        while (i < size) {
            items[i].isDone = isPermissionGranted(i)
            i++
        }
        val adapter = findViewById<RecyclerView>(R.id.recyclerView)?.adapter
        adapter?.notifyDataSetChanged()

        // Once config is complete, a running LockService gets only a toast. Otherwise a dialog the
        // user cannot cancel is shown.
        if (PermissionUtils.isConfigComplete(this)) {
            if (LockService.stateHolder.isServiceRunning()) {
                // If the toast fails, showMessage shows the same text instead.
                try {
                    Toast.makeText(this, R.string.msg_config_done, Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    showMessage(getString(R.string.msg_config_done))
                }
            } else {
                DialogFactory.DialogBuilder(this).apply {
                    setTitle(R.string.title_reboot)
                    setMessage(R.string.msg_reboot)
                    setCancelable(false)
                }.create().show()
            }
        }
    }
}
