/*
 * Each dialog supplies its layout id, which onCreateView inflates without attaching it to the
 * container. onOkClick only dismisses, so a subclass overrides it to act before the dialog closes.
 */
package judi.com.kottlinbase.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/** A dialog shown from its layout; OK closes it. */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    open fun onOkClick() {
        dismiss()
    }
}
