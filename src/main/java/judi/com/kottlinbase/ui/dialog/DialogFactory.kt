/*
 * Builds the app's common dialogs from one layout. DialogBuilder collects resource ids and button
 * pairs through its setters, and create reads them all at once. Setters called after create
 * therefore change nothing in a dialog that is already built.
 */
package judi.com.kottlinbase.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import com.judi.notifcation.R

object DialogFactory {

    interface DialogClickListener {
        fun onClick(v: View)
    }

    /**
     * Builds a dialog with a title, a message and up to two buttons. A button shows only once it is
     * set; a tap runs its listener, if any, and closes the dialog.
     */
    class DialogBuilder(private val context: Context) {
        /**
         * Title and message are resource ids, and 0 means unset; create then leaves the layout's
         * own text in place.
         */
        private var title = 0
        private var message = 0
        private var cancelable = true
        private var positive: Pair<Int, DialogClickListener?>? = null
        /**
         * Each pair holds the button's text id and its optional listener, and bindButton skips the
         * button while the pair is null.
         */
        private var negative: Pair<Int, DialogClickListener?>? = null

        fun setTitle(title: Int) {
            this.title = title
        }

        fun setMessage(message: Int) {
            this.message = message
        }

        fun setCancelable(cancelable: Boolean) {
            this.cancelable = cancelable
        }

        fun setPositiveButton(text: Int, listener: DialogClickListener?) {
            positive = Pair(text, listener)
        }

        fun setNegativeButton(text: Int, listener: DialogClickListener?) {
            negative = Pair(text, listener)
        }

        fun create(): Dialog {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_common)
            dialog.setCancelable(cancelable)
            if (title != 0) dialog.findViewById<TextView>(R.id.tvTitle).setText(title)
            if (message != 0) dialog.findViewById<TextView>(R.id.tvMessage).setText(message)
            bindButton(dialog, R.id.btnPositive, positive)
            bindButton(dialog, R.id.btnNegative, negative)
            return dialog
        }

        private fun bindButton(dialog: Dialog, id: Int, button: Pair<Int, DialogClickListener?>?) {
            if (button == null) return
            val view = dialog.findViewById<TextView>(id)
            view.setText(button.first)
            view.visibility = View.VISIBLE
            view.setOnClickListener {
                // The listener runs before dismiss, so it sees the dialog still open. A null
                // listener makes the button only close the dialog.
                button.second?.onClick(it)
                dialog.dismiss()
            }
        }
    }
}
