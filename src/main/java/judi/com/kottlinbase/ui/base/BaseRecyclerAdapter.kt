package judi.com.kottlinbase.ui.base

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView

/** An adapter that keeps its context and an inflater for its rows. */
abstract class BaseRecyclerAdapter<VH : BaseViewHolder>(val context: Context) : RecyclerView.Adapter<VH>() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
}
