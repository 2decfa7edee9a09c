package judi.com.kottlinbase.ui.rate

import com.judi.notifcation.R
import judi.com.kottlinbase.SessionManager
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.Presenter

class RateNoAdsActivity:BaseActivity<Presenter<*>>(){
    override fun initView() {
        // Opening this screen already pushes the next rate prompt back 20 minutes, so leaving
        // without choosing still delays it.
        SessionManager.getInstance().postponeRateMinutes(20)
    }

    fun onAskLateClick(){
        SessionManager.getInstance().postponeRate()
        finish();
    }

    fun onNeverClick(){
        SessionManager.getInstance().neverShowRate = true
        finish();
    }

    /**
     * Close only finishes, leaving the 20-minute postponement from initView as the only delay.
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
