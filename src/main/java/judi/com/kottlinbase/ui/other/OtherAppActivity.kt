/*
 * Reads the app list once, when the activity is constructed. The same list feeds the empty-state
 * text, the adapter and the tap handling, so positions from RecyclerClickHelper index straight
 * into it.
 */
package judi.com.kottlinbase.ui.other

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.judi.notifcation.R
import com.judi.quickads.AdsManager
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.Presenter
import judi.com.kottlinbase.util.RecyclerClickHelper

/** Lists the maker's other apps that the ads library offers; a tap opens the app's store page. */
class OtherAppActivity : BaseActivity<Presenter<*>>(), RecyclerClickHelper.ItemClickListener {
    private val apps = AdsManager.getInstance().otherApps

    override fun getLayoutId(): Int = R.layout.activity_other_app
    override fun createPresenter(): Presenter<*>? = null
    override fun shouldShowBackButton(): Boolean = true

    override fun initViews() {
        // The empty-state text shows only when the list has no apps, and is hidden otherwise.
        findViewById<View>(R.id.tvOtherApp).visibility = if (apps.isEmpty()) View.VISIBLE else View.GONE
        val list = findViewById<RecyclerView>(R.id.recyclerViewOther)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = OtherAppAdapter(this, apps)
        RecyclerClickHelper.attach(list).setItemClickListener(this)
    }

    override fun onItemClick(recyclerView: RecyclerView?, position: Int, clickedView: View?, itemView: View) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps[position].packageName)))
        } catch (e: ActivityNotFoundException) {
            showMessage(getString(R.string.msg_no_store))
        }
    }
}
