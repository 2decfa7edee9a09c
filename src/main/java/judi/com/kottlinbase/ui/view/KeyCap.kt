/*
 * A vertically centred key face. It inflates either the layout named in its styled attributes or
 * view_key_cap, then fills a title and a content TextView and an optional background from the same
 * attributes. Subclasses choose which child ids are bound by overriding getTitleId and
 * getContentId.
 */
package judi.com.kottlinbase.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.judi.notifcation.R

import judi.com.kottlinbase.Styleable

open class KeyCap : LinearLayout {

    private var titleView: TextView? = null
    private var contentView: TextView? = null


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {
        initView()
        val typedArray = getContext().obtainStyledAttributes(attributes, Styleable.KeyCap)
        // A resource id of 0 means the attribute was not given, so the default layout is used.
        var layoutResId = typedArray.getResourceId(2, 0)
        if (layoutResId == 0) {
            layoutResId = R.layout.view_key_cap
            LayoutInflater.from(context).inflate(layoutResId, this, true)

        } else {
            LayoutInflater.from(context).inflate(layoutResId, this, true)

        }

        val title = typedArray.getString(3)
        val content = typedArray.getString(1)
        val backgroundResId = typedArray.getResourceId(0, 0)
        typedArray.recycle()
        // Binding must follow inflation, because the children exist only after it. An id that is
        // not found leaves its field null, and that text is skipped.
        bindViews()
        if(titleView != null) {
            titleView?.text = title
        }
        if(contentView != null) {
            contentView?.text = content
        }
        if(backgroundResId != 0) {
            setBackgroundResource(backgroundResId)
        }
    }



    private fun initView() {
        this.orientation = LinearLayout.VERTICAL
        this.gravity = Gravity.CENTER
    }

    private fun bindViews() {
        titleView = this.findViewById(getTitleId())
        contentView = this.findViewById(getContentId())
    }

     /**
      * This is called from the base constructor, so an override runs before the subclass's own
      * properties are initialised and must not depend on them.
      */
     open fun getTitleId(): Int {
        return R.id.tvTitle
    }

    open fun getContentId(): Int {
        return R.id.tvContent
    }


}
