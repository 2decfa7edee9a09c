/*
 * Main menu screen. Each menu view starts another activity, and the policy item opens a web page.
 * On first setup it copies a bundled default wallpaper into app storage off the main thread and
 * saves its path. Every resume re-checks the lock state: a warning icon, and once the GuideDialog,
 * appear while the lock service runs without overlay permission and the notification listener is
 * connected. Back presses go to the ads helper first.
 */
package judi.com.kottlinbase.ui.home

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.judi.notifcation.R
import com.judi.quickads.banner.AdmodNativeBanner
import com.judi.quickads.helper.AdsHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import judi.com.kottlinbase.PrefsStore
import judi.com.kottlinbase.ResourceIds
import judi.com.kottlinbase.utils.FileUtils
import judi.com.kottlinbase.util.PermissionUtils
import judi.com.kottlinbase.lock.LockService
import judi.com.kottlinbase.lock.NotificationReceiverService
import judi.com.kottlinbase.model.Settings
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.Presenter
import judi.com.kottlinbase.ui.advanced.AdvancedActivity
import judi.com.kottlinbase.ui.dialog.DialogFactory
import judi.com.kottlinbase.ui.guide.MainGuideActivity
import judi.com.kottlinbase.ui.notify.NotifyActivity
import judi.com.kottlinbase.ui.other.OtherAppActivity
import judi.com.kottlinbase.ui.passcode.PassCodeActivity
import judi.com.kottlinbase.ui.rate.RateActivity
import judi.com.kottlinbase.ui.wall.WallActivity

class HomeActivity : BaseActivity<Presenter<*>>() {

    /**
     * This screen has no presenter.
     */
    override fun createPresenter() = null

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun initViews() {
        findViewById<View>(R.id.btnLock).setOnClickListener { onLockClick() }
        findViewById<View>(R.id.btnWallpaper).setOnClickListener { onWallClick() }
        findViewById<View>(R.id.btnNotification).setOnClickListener { onNotifyClick() }
        findViewById<View>(R.id.itemTut).setOnClickListener { onTutClick() }
        findViewById<View>(R.id.btnSettings).setOnClickListener { onSettingsClick() }
        findViewById<View>(R.id.itemPolicy).setOnClickListener { policyClick() }
        findViewById<View>(R.id.adsIcon).setOnClickListener { otherAppClick() }
        findViewById<View>(R.id.itemRateUs).setOnClickListener { rateClick() }
        // no wallpaper chosen yet: copy the bundled default one in the background
        if (Settings.load().wallPath.isNullOrEmpty()) {
            val file = FileUtils.createFile(filesDir, "background", "jpg")
            // The copy runs on the io scheduler. Its returned path is delivered on the main thread
            // to WallPathSetter, which stores it.
            Single.fromCallable(Callable {
                val path = file.path
                FileUtils.copyRawResource(this, R.raw.bg_empty, path)
                return@Callable path
            }).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(WallPathSetter)
        }

    }

    /**
     * The OK button sits in the negative slot and closes the activity. The "no" button in the
     * positive slot has no listener, so it only closes the dialog.
     */
    override fun showExitDialog(canRate: Boolean) {
        val builder = DialogFactory.DialogBuilder(this)
        builder.setTitle(R.string.msg_exit)
        builder.setMessage(R.string.msg_confirm_exit)
        builder.setNegativeButton(android.R.string.ok, object : DialogFactory.DialogClickListener {
            override fun onClick(v: View) {
                this@HomeActivity.finish()

            }
        })
        builder.setPositiveButton(android.R.string.no, null)
        builder.create().show()
    }


    /**
     * Settings are reloaded when the path arrives, so the save writes the current values with only
     * wallPath changed.
     */
    object WallPathSetter : Consumer<String> {
        override fun accept(path: String) {
            Settings.load().apply {
                wallPath = path
            }.save()
        }

    }

    override fun onBackPressed() {
        // the ads helper may consume the back press
        val helper: AdsHelper = getAdsHelper()!!
        // A true result means the helper showed an ad, so the back press ends here and the
        // activity stays open.
        if (helper.showAd(50, true)) {

            return
        }
        super.onBackPressed()
    }

    public fun onLockClick() {
        startActivity(Intent(this, PassCodeActivity::class.java))
    }

    public fun onWallClick() {
        startActivity(Intent(this, WallActivity::class.java))
    }


    public fun onNotifyClick() {
        startActivity(Intent(this, NotifyActivity::class.java))
    }

    public fun onTutClick() {
        startActivity(Intent(this, MainGuideActivity::class.java))
    }

    public fun onSettingsClick() {
        startActivity(Intent(this, AdvancedActivity::class.java))
    }

    public fun policyClick() {
        // If no app can handle ACTION_VIEW for the link, startActivity throws. The user then sees
        // a short message instead of a crash.
        try {
            val browse = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://privacy-policy.example/policy")
            )

            startActivity(browse)
        } catch (e: Exception) {
            showMessage("Ops!")
        }

    }

    public fun otherAppClick() {
        startActivity(Intent(this, OtherAppActivity::class.java))
    }

    public fun rateClick() {
        startActivity(Intent(this, RateActivity::class.java))
    }


    /**
     * The check repeats on every resume, so granting overlay permission and returning hides the
     * warning. Example: service running, no overlay permission, listener connected gives isWarn
     * true.
     */
    override fun onResume() {
        super.onResume()
        val isRunning: Boolean = LockService.stateHolder.isServiceRunning()
        val isWarn: Boolean =
            isRunning && !PermissionUtils.hasOverlayPermission(this) && NotificationReceiverService.isConnected
        val imgWarning = findViewById<ImageView>(ResourceIds.imgWarning)
        imgWarning.visibility = if (isWarn) View.VISIBLE else View.GONE
        // The dialog keeps appearing on each resume with a warning until its OK button sets the
        // flag.
        if (isWarn
            && !PrefsStore.getInstance().isTutScreenOffShown()
        ) {
            GuideDialog().show(supportFragmentManager, "DialogGuide")
        }
    }

    override protected fun onDestroy() {
        super.onDestroy()
        // The native banner is released after the activity is destroyed.
        val banner = findViewById<AdmodNativeBanner>(ResourceIds.adsBanner)
        banner.destroy()
    }
}
