/*
 * Rate prompt screen whose three buttons each record a choice in PrefsStore and then close.
 * Opening the screen already postpones the next prompt by 20 minutes. The later button then calls
 * postponeRate and the never button sets isNeverShowRate before finishing.
 */
package judi.com.kottlinbase.ui.rate

import android.view.View
import com.judi.notifcation.R
import judi.com.kottlinbase.PrefsStore
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.Presenter

class RateNoAdsActivity:BaseActivity<Presenter<*>>(){
    override fun initViews() {
        findViewById<View>(R.id.btnAskLate).setOnClickListener { onAskLateClick() }
        findViewById<View>(R.id.btnNever).setOnClickListener { onNeverClick() }
        findViewById<View>(R.id.btnClose).setOnClickListener { onCloseClick() }
        // This runs as the screen is set up, before any button press, so the 20-minute delay is in
        // place however the screen is left.
        PrefsStore.getInstance().postponeRateMinutes(20)
    }

    fun onAskLateClick(){
        PrefsStore.getInstance().postponeRate()
        finish();
    }

    fun onNeverClick(){
        PrefsStore.getInstance().isNeverShowRate = true
        finish();
    }

    /**
     * Close only finishes, leaving the 20-minute postponement from initViews as the only delay.
     */
    fun onCloseClick(){
        finish()
    }

    override fun createPresenter(): Presenter<*>? {
        return null;
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rate_us_no_ads;
    }
}
