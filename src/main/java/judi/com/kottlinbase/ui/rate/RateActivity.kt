/*
 * Shows the activity_rate_us layout with no presenter; initViews is empty, so no view gets
 * listeners or state here.
 */
package judi.com.kottlinbase.ui.rate

import com.judi.notifcation.R
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.Presenter

class RateActivity:BaseActivity<Presenter<*>>(){
    override fun createPresenter(): Presenter<*>? {
        return null;
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rate_us;
    }

    override fun initViews() {

    }
}
