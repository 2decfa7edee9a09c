/*
 * The picker's result returns through onActivityResult, which copies the image on an IO thread and
 * then returns to the main thread to hand on the path and reload the preview. The path is passed
 * to HomeActivity.WallPathSetter rather than written here. showWallpaper reads wallPath from
 * Settings each time it runs.
 */
package judi.com.kottlinbase.ui.wall

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.judi.notifcation.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import judi.com.kottlinbase.model.Settings
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.Presenter
import judi.com.kottlinbase.ui.home.HomeActivity
import judi.com.kottlinbase.utils.FileUtils

/**
 * Shows the wallpaper and lets the user pick another from the system's image picker. The picked image
 * is copied into the app's files and stored as Settings.wallPath, which the lock screen and the guide
 * show.
 */
class WallActivity : BaseActivity<Presenter<*>>() {
    /**
     * Used only to recognise the picker's result in onActivityResult.
     */
    private val pickRequestCode = 2000

    override fun getLayoutId(): Int = R.layout.activity_wall
    override fun createPresenter(): Presenter<*>? = null
    override fun shouldShowBackButton(): Boolean = true

    override fun initViews() {
        showWallpaper()
        findViewById<View>(R.id.btnWallpaper).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), pickRequestCode)
        }
    }

    private fun showWallpaper() {
        Glide.with(this)
            .load(Settings.load().wallPath)
            .apply(RequestOptions().centerCrop())
            .into(findViewById<ImageView>(R.id.imgBg))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick, a result for another request or a result without a URI leaves the
        // wallpaper unchanged.
        if (requestCode != pickRequestCode || resultCode != Activity.RESULT_OK || uri == null) return
        val file = FileUtils.createFile(filesDir, "background", "jpg")
        Single.fromCallable {
            // The copy runs on an IO thread because reading a content URI can be slow.
            FileUtils.copy(contentResolver.openInputStream(uri)!!, file.path)
            file.path
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { path ->
            HomeActivity.WallPathSetter.accept(path)
            showWallpaper()
        })
    }
}
