/*
 * The stored passcode lives in Settings, and initViews reads it only to set the switch. Each save
 * loads the current Settings row, changes its passcode and saves it, so the row's other settings
 * are kept. showKeyPad shows or hides the title, pad and indicator together and clears any partly
 * typed code.
 */
package judi.com.kottlinbase.ui.passcode

import android.view.View
import android.widget.Switch
import com.judi.notifcation.R
import judi.com.kottlinbase.model.Settings
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.Presenter
import judi.com.kottlinbase.ui.view.CodeIndicator
import judi.com.kottlinbase.ui.view.KeyPad

/**
 * Sets the lock screen's passcode: the switch shows whether one is stored. Turning it on shows the
 * pad, and a complete code is stored; turning it off clears the stored code.
 */
class PassCodeActivity : BaseActivity<Presenter<*>>(), KeyPad.KeyListener {
    override fun getLayoutId(): Int = R.layout.activity_pass_code
    override fun createPresenter(): Presenter<*>? = null
    override fun shouldShowBackButton(): Boolean = true

    override fun initViews() {
        val switchPassCode = findViewById<Switch>(R.id.switchPassCode)
        switchPassCode.isChecked = Settings.load().passcode.isNotEmpty()
        switchPassCode.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) savePasscode("")
            showKeyPad(isChecked)
        }
        findViewById<KeyPad>(R.id.keyPad).listener = this
    }

    private fun showKeyPad(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tvPasscodeTitle).visibility = visibility
        findViewById<View>(R.id.keyPad).visibility = visibility
        val indicator = findViewById<CodeIndicator>(R.id.codeIndicator)
        indicator.clear()
        indicator.visibility = visibility
    }

    private fun savePasscode(code: String) {
        Settings.load().apply {
            passcode = code
        }.save()
    }

    override fun onKeyPressed(key: String) {
        val indicator = findViewById<CodeIndicator>(R.id.codeIndicator)
        indicator.appendCode(key)
        // The code is saved as soon as the indicator reports it complete, with no second entry to
        // confirm it.
        if (indicator.isComplete) {
            savePasscode(indicator.currentCode)
            showKeyPad(false)
        }
    }

    override fun onClearPressed() {
        findViewById<CodeIndicator>(R.id.codeIndicator).clear()
    }
}
