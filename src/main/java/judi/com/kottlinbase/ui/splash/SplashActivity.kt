/*
 * Splash screen that sets Remote Config defaults, records the first-launch time and plays a 4000
 * ms logo bounce. When the animation ends, or when onSessionChecked is called, it opens
 * HomeActivity if the guide was already shown. Otherwise it starts MainGuideActivity for a result
 * with request code 1000. Coming back from that guide with code 1000 leads to HomeActivity
 * whatever the result code is.
 */
package judi.com.kottlinbase.ui.splash

import android.content.Intent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.judi.notifcation.R
import judi.com.kottlinbase.PrefsStore
import judi.com.kottlinbase.ResourceIds
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.Presenter
import judi.com.kottlinbase.ui.guide.MainGuideActivity
import judi.com.kottlinbase.ui.home.HomeActivity

class SplashActivity : BaseActivity<Presenter<*>>() {
    override fun createPresenter(): Presenter<*>? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    private fun configureRemoteConfig() {

        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Fetched values count as fresh for 3600 s, one hour, before another fetch goes to the
        // server. Until fetched values are activated, keys resolve to the in-app defaults from
        // remote_config_defaults.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build()
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults)
        firebaseRemoteConfig.setConfigSettings(configSettings)
    }

    private fun openHome() {
        startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
        // Finishing removes the splash from the back stack, so Back from home does not return
        // here.
        finish()
    }

    private fun openGuide() {
        // The splash is not finished here, because it must stay alive to receive onActivityResult
        // and then route to home.
        startActivityForResult(Intent(this@SplashActivity, MainGuideActivity::class.java), 1000)
    }

    private fun animateLogo(duration: Int) {
        val anim = AnimationUtils.loadAnimation(this, R.anim.bounce)
        anim.duration = duration.toLong()
        findViewById<ImageView>(ResourceIds.imgLogo).startAnimation(anim)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                if (PrefsStore.getInstance().isGuideShown)
                    openHome()
                else
                    openGuide()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
    }

    override fun initViews() {
        configureRemoteConfig()
        // installAt is written only while it is zero or negative, so the first launch time
        // survives later starts.
        if (PrefsStore.getInstance().installAt <= 0)
            PrefsStore.getInstance().installAt = System.currentTimeMillis()
        animateLogo(4000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked. The guide finishing with any result, including cancel,
        // still opens home.
        if(requestCode == 1000)
            openHome()
    }

    /**
     * Makes the same home-or-guide choice as the end of the logo animation, based on isGuideShown.
     */
    override fun onSessionChecked(error: Boolean) {
        if (PrefsStore.getInstance().isGuideShown)
            openHome()
        else
            openGuide()
    }
}
