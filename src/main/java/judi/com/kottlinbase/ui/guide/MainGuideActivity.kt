/*
 * Runs a slide-to-unlock tutorial. On setup it hides the status container, shows the saved
 * wallpaper as the background, anchors a hint on the dock view, and after three seconds plays the
 * home bar's intro animation. The activity listens to the home bar's gestures, but only the hidden
 * event acts: it opens a dialog whose OK button stores the guide as shown and finishes with
 * RESULT_OK.
 */
package judi.com.kottlinbase.ui.guide

import android.app.Activity
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.judi.notifcation.R
import i.b.a.e_2
import judi.com.kottlinbase.PrefsStore
import judi.com.kottlinbase.ResourceIds
import judi.com.kottlinbase.model.Settings
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.Presenter
import judi.com.kottlinbase.ui.dialog.DialogFactory
import judi.com.kottlinbase.ui.view.HomeBarGesture

class MainGuideActivity : BaseActivity<Presenter<*>>(), HomeBarGesture.GestureListener {
    /**
     * Created without a Looper argument, so it posts to the thread that builds the activity.
     */
    private val handler = Handler()

    /**
     * Alpha, scroll and shown events from the home bar are ignored; only onHidden reacts.
     */
    override fun onAlphaChanged(alpha: Float) {

    }

    override fun onScrolled(alpha: Float) {

    }

    override fun onShown() {

    }

    /**
     * Called when the user completes the slide. The activity stays open until OK is pressed in the
     * dialog.
     */
    override fun onHidden() {
        val builder = DialogFactory.DialogBuilder(this)
        builder.setTitle(R.string.title_guide)
        builder.setMessage(R.string.msg_msg_slide_done)
        builder.setNegativeButton(android.R.string.ok, object : DialogFactory.DialogClickListener {
            override fun onClick(v: View) {
                PrefsStore.getInstance().setGuideShown(true)
                // Tells the caller, if it started this screen for a result, that the tutorial
                // finished.
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        builder.create().show()
    }


    /**
     * This screen has no presenter.
     */
    override fun createPresenter(): Presenter<*>? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun initViews() {
        val containerStatus = findViewById<RelativeLayout>(ResourceIds.containerStatus)
        containerStatus.visibility = View.GONE
        val homeBar = findViewById<HomeBarGesture>(ResourceIds.homeBar)
        homeBar.listener = this
        // Settings.load() is read at this moment, so the background matches the current saved
        // wallpaper, center-cropped to fill the image view.
        Glide
            .with(this)
            .load(Settings.load().wallPath)
            .apply(RequestOptions().centerCrop())
            .into(findViewById<ImageView>(ResourceIds.imgBg)!!)
        // hint anchored on the dock telling the user to slide to unlock
        val build = e_2.a_2(this)
        build.a(findViewById<View>(ResourceIds.viewDock))
        build.a(Gravity.CENTER)
        build.a(getString(R.string.title_slide_unlock))
        build.a(false)
        build.a().c()
        // Runs 3000 ms later. The isFinishing check skips the animation if the activity is already
        // closing by then.
        handler.postDelayed(Runnable {
            if (isFinishing) return@Runnable
            homeBar.playIntroAnimation()

        }, 3000)
    }

    override protected fun onDestroy() {
        super.onDestroy()
    }
}
