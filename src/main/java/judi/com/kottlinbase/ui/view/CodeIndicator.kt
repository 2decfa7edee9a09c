/*
 * Row of indicator dots for code entry, one dot per child inflated from view_code_indicator.
 * appendCode adds text to currentCode and selects the first unselected child. isComplete reports
 * when every child is selected. showError disables all of them, plays a shake, then enables them
 * again and clears. The background drawable and the fill animation come from styled attributes.
 */
package judi.com.kottlinbase.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.judi.notifcation.R
import judi.com.kottlinbase.Styleable

class CodeIndicator : LinearLayout {
    private var animateFill = false
    var currentCode = ""

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.view_code_indicator, this, true)
        val typedArray = context.obtainStyledAttributes(attrs, Styleable.CodeIndicator)
        // Index 0 of Styleable.CodeIndicator is the background drawable, bg_code_indicator by
        // default, and index 1 is the fill-animation flag. These indices must match the order of
        // that attribute array.
        val bgID = typedArray.getResourceId(0, R.drawable.bg_code_indicator)
        animateFill = typedArray.getBoolean(1, false)
        typedArray.recycle()
        // The children exist only after the inflate above, so the backgrounds are set after it.
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            child.setBackgroundResource(bgID)
        }
    }

    fun clear() {
        // Resets the code and the dot selection but leaves the enabled state alone. showError
        // restores that state itself before calling this.
        currentCode = ""
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            child.isSelected = false
        }
    }

    fun showError() {
        isEnabled = false
        var count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            child.isEnabled = false
        }
        val shake = AnimationUtils.loadAnimation(context, R.anim.incorrect_shake)
        shake.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            // Clearing waits until the shake ends, so the filled dots stay visible while it plays.
            override fun onAnimationEnd(animation: Animation) {
                val count = childCount
                for (i in 0 until count) {
                    val child = getChildAt(i)
                    child.isEnabled = true
                }
                this@CodeIndicator.isEnabled = true
                clear()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        startAnimation(shake)
    }

    fun appendCode(code: String) {
        // currentCode grows on every call, but the dots stop at the child count. With four
        // children, a fifth call makes currentCode five characters long and leaves the dots
        // unchanged.
        currentCode += code

        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (!child.isSelected) {
                if (animateFill)
                    child.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_fill))
                child.isSelected = true
                break
            }
        }
    }

    val isComplete: Boolean
        get() {
            val count = childCount
            for (i in 0 until count) {
                val child = getChildAt(i)
                if (!child.isSelected)
                    return false
            }
            return true
        }

}
