/*
 * A click listener is set on each row as its view attaches, so rows created or recycled later get
 * one too. A tap reads the row's adapter position at that moment, so it stays correct after
 * inserts or moves. Because attach reuses the tagged helper, attaching twice keeps a single attach
 * listener on the list and only swaps the item listener.
 */
package judi.com.kottlinbase.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.judi.notifcation.R

/**
 * Hands taps on a RecyclerView's rows to an ItemClickListener. attach() keeps one helper per list,
 * under the tag item_click_support.
 */
class RecyclerClickHelper private constructor(private val recyclerView: RecyclerView) {
    private var listener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(recyclerView: RecyclerView?, position: Int, clickedView: View?, itemView: View)
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener {
                val position = recyclerView.getChildAdapterPosition(it)
                // A row with NO_POSITION, such as one just removed, drops the tap. The row view is
                // passed as both the clicked view and the item view.
                if (position != RecyclerView.NO_POSITION) listener?.onItemClick(recyclerView, position, it, it)
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
        }
    }

    init {
        recyclerView.setTag(R.id.item_click_support, this)
        recyclerView.addOnChildAttachStateChangeListener(attachListener)
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    companion object {
        fun attach(view: RecyclerView): RecyclerClickHelper =
            view.getTag(R.id.item_click_support) as RecyclerClickHelper? ?: RecyclerClickHelper(view)
    }
}
