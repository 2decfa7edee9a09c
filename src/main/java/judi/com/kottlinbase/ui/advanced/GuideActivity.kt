/*
 * Shows a guide over the system settings screen. Its title names the app, and the path and message
 * come from the Advanced parceled under arg_permission. The message is made visible only when that
 * extra is present. After 800 ms the switch is turned on, unless the activity is finishing.
 */
package judi.com.kottlinbase.ui.advanced

import android.os.Handler
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.judi.notifcation.R
import judi.com.kottlinbase.model.Advanced
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.Presenter

class GuideActivity : BaseActivity<Presenter<*>>() {
    override fun getLayoutId(): Int = R.layout.activity_guide_advand
    override fun createPresenter(): Presenter<*>? = null
    override fun shouldShowBackButton(): Boolean = true

    override fun initViews() {
        findViewById<View>(R.id.btnClose).setOnClickListener { onCloseClick() }
        val tvGuideTitle = findViewById<TextView>(R.id.tvGuideTitle)
        tvGuideTitle.text = getString(R.string.guide_title_enable, getString(R.string.app_name))

        intent?.extras?.let { extras ->
            val advanced = extras.getParcelable<Advanced>("arg_permission")
            advanced?.let {
                findViewById<TextView>(R.id.tvPath).text = it.settingPath
                findViewById<TextView>(R.id.tvGuideMsg).text = it.description
                findViewById<TextView>(R.id.tvGuideMsg).visibility = View.VISIBLE
            }
        }

        // Handler() binds to the looper of the thread that calls initViews. The delayed post is
        // not removed when the activity closes, which is why the callback checks isFinishing.
        Handler().apply {
            postDelayed({
                if (!isFinishing) findViewById<Switch>(R.id.switchOn).isChecked = true
            }, 800)
        }
    }

    fun onCloseClick() {
        finish()
    }
}
