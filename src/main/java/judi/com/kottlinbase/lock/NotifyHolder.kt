/*
 * Base row holder that keeps the context for subclasses. Its bind is empty, so each subclass does
 * all of its own binding.
 */
package judi.com.kottlinbase.lock

import android.content.Context
import android.view.View
import judi.com.kottlinbase.model.Notify
import judi.com.kottlinbase.ui.base.BaseViewHolder

open class NotifyHolder(val context: Context, view: View) : BaseViewHolder(view) {
	open fun bind(hideContent: Boolean, notify: Notify) {
	}
}
