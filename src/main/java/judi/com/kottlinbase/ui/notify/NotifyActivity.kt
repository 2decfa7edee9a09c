/*
 * Lets the user choose whether notification content is hidden. The switch writes its state to
 * Settings.isHideContent on each change, and the content text view is hidden while the switch is
 * on.
 */
package judi.com.kottlinbase.ui.notify

import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import com.judi.notifcation.R
import com.judi.quickads.banner.WaterfallBanner
import judi.com.kottlinbase.ResourceIds
import judi.com.kottlinbase.model.Settings
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.Presenter

class NotifyActivity : BaseActivity<Presenter<*>>() {

    override fun createPresenter() = null

    override fun getLayoutId(): Int {
        return R.layout.activity_notify
    }

    override fun initViews() {
        val switch = findViewById<Switch>(ResourceIds.switchContent)
        // The listener is registered before the initial state is applied. Setting isChecked below
        // therefore fires it when the loaded value differs from the layout default, which saves
        // the same value back.
        switch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                val tvContent = findViewById<TextView>(ResourceIds.tvContent)
                tvContent.visibility = if (switch.isChecked) View.GONE else View.VISIBLE
                // Settings are loaded fresh for each toggle, so only isHideContent is changed
                // before saving.
                val settings = Settings.load()
                settings.isHideContent = switch.isChecked
                settings.save()
            }
        })
        switch.isChecked = Settings.load().isHideContent
        // Visibility is set here too, because the listener does not fire when the loaded value
        // already equals the switch's state.
        val tvContent = findViewById<TextView>(ResourceIds.tvContent)
        tvContent.visibility = if (switch.isChecked) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        // The banner is destroyed before super.onDestroy runs.
        val banner = findViewById<WaterfallBanner>(ResourceIds.adsBanner)
        banner.destroy()
        super.onDestroy()
    }

}
