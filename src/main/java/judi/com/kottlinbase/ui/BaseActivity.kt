/*
 * Gives every screen a fixed start-up order and shared helpers. onCreate sets the layout, then the
 * up button, then the presenter, then calls initViews, so subclasses can find their views and use
 * the presenter inside initViews. The ads helper is built on first request and then reused. The up
 * arrow and back share one path, which reaches showExitDialog only on the task's root screen.
 */
package judi.com.kottlinbase.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.judi.notifcation.R
import com.judi.quickads.helper.AdsHelper
import judi.com.kottlinbase.PrefsStore
import judi.com.kottlinbase.ui.dialog.DialogFactory
import judi.com.kottlinbase.ui.rate.RateNoAdsActivity

/**
 * A screen: sets its layout, creates its presenter, then calls initViews. Back on the task's root
 * screen goes through showExitDialog.
 */
abstract class BaseActivity<P : Presenter<*>> : AppCompatActivity() {
    /**
     * Null until onCreate calls createPresenter, and it stays null for screens whose
     * createPresenter returns null.
     */
    protected var presenter: P? = null
    private var adsHelper: AdsHelper? = null

    abstract fun getLayoutId(): Int

    abstract fun createPresenter(): P?

    open fun initViews() {
    }

    open fun shouldShowBackButton(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        supportActionBar?.setDisplayHomeAsUpEnabled(shouldShowBackButton())
        presenter = createPresenter()
        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow is sent to onBackPressed, so it also passes through the
        // root-screen exit check.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (isTaskRoot) {
            showExitDialog(PrefsStore.getInstance().shouldShowRate())
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Leaves the app from its root screen, asking for a rating first when one is due.
     */
    open fun showExitDialog(canRate: Boolean) {
        // The rating screen is started before finish, so it opens as the last screen of the app
        // closes.
        if (canRate) {
            startActivity(Intent(this, RateNoAdsActivity::class.java))
        }
        finish()
    }

    open fun onSessionChecked(error: Boolean) {
    }

    fun getAdsHelper(): AdsHelper? {
        if (adsHelper == null) {
            adsHelper = AdsHelper(this)
        }
        return adsHelper
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun openAppSettings() {
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
    }

    fun showPermissionDeniedDialog() {
        DialogFactory.DialogBuilder(this).apply {
            setTitle(R.string.title_permission_denied)
            setMessage(R.string.msg_permission_denied)
            setPositiveButton(R.string.action_settings, object : DialogFactory.DialogClickListener {
                override fun onClick(v: View) {
                    openAppSettings()
                }
            })
            // The cancel button has a null listener, so it only closes the dialog.
            setNegativeButton(android.R.string.cancel, null)
        }.create().show()
    }
}
