/*
 * Shows the bundled guide image in a dialog that cannot be dismissed by back press or an outside
 * touch. Its OK button stores the screen-off tutorial flag, which HomeActivity.onResume checks
 * before showing this dialog again.
 */
package judi.com.kottlinbase.ui.home

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.judi.notifcation.R
import judi.com.kottlinbase.PrefsStore
import judi.com.kottlinbase.ResourceIds
import judi.com.kottlinbase.ui.dialog.BaseDialogFragment

class GuideDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_guide
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Glide
            .with(context!!).load(R.drawable.guide)
            .into(this.requireView().findViewById<ImageView>(ResourceIds.imgGuide))
        // With this set, only the OK button path closes the dialog.
        isCancelable = false
        this.requireView().findViewById<Button>(ResourceIds.btnOK)!!.setOnClickListener { onOkClick() }
    }

    override fun onOkClick() {
        super.onOkClick()
        // Set after super's handling, so later resumes of HomeActivity stop showing the dialog.
        PrefsStore.getInstance().setTutScreenOffShown(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
