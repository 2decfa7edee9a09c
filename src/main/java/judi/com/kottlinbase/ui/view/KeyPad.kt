/*
 * A numeric keypad container. It inflates a layout from styled attribute index 0, or view_key_pad
 * if none is given, and registers itself as the click listener for ten digit caps and an optional
 * clear cap. onClick sends each digit id to onKeyPressed as its character. Any other clicked id
 * goes to onClearPressed. showWithAnimation scales and fades in the ten digit caps together.
 * hideWithAnimation fades out all eleven caps, then sets the pad to GONE.
 */
package judi.com.kottlinbase.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout

import com.judi.notifcation.R

import judi.com.kottlinbase.Styleable

class KeyPad : RelativeLayout, View.OnClickListener {


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {


        val typedArray = context.obtainStyledAttributes(attributes, Styleable.KeyPad)

        var layoutResId = typedArray.getResourceId(0, 0)

        if (layoutResId == 0) {
            layoutResId = R.layout.view_key_pad
            LayoutInflater.from(context).inflate(layoutResId, this, true)

        } else {
            LayoutInflater.from(context).inflate(layoutResId, this, true)

        }

        typedArray.recycle()
        // All ten digit caps must exist in the inflated layout, because a missing one throws here.
        // capClear is reached through ?., so a layout may omit it.
        findViewById<View>(R.id.cap1).setOnClickListener(this)
        findViewById<View>(R.id.cap2).setOnClickListener(this)
        findViewById<View>(R.id.cap3).setOnClickListener(this)
        findViewById<View>(R.id.cap4).setOnClickListener(this)
        findViewById<View>(R.id.cap5).setOnClickListener(this)
        findViewById<View>(R.id.cap6).setOnClickListener(this)
        findViewById<View>(R.id.cap7).setOnClickListener(this)
        findViewById<View>(R.id.cap8).setOnClickListener(this)
        findViewById<View>(R.id.cap9).setOnClickListener(this)
        findViewById<View>(R.id.cap0).setOnClickListener(this)
        findViewById<View>(R.id.capClear)?.setOnClickListener(this)
    }

    /**
     * The pivot is the cap's current centre; for example, a width of 120 gives pivotX 60. A cap
     * not yet laid out has size 0, so its pivot falls at the top-left. This set has no duration of
     * its own and takes the 500 ms of the outer set it joins.
     */
    private fun createScaleAnimator(cap: View, delay: Int): Animator {
        cap.pivotX = (cap.width / 2).toFloat()
        cap.pivotY = (cap.height / 2).toFloat()
        val anim = AnimatorSet()
        anim.startDelay = delay.toLong()
        anim.playTogether(ObjectAnimator.ofFloat(cap, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(cap, View.SCALE_Y, 0f, 1f),
                ObjectAnimator.ofFloat(cap, View.ALPHA, 0f, 1f))
        return anim
    }

    /**
     * The pad is made visible first so the caps draw while they grow. Every cap shares the same
     * delay, so all ten animate at once. capClear is not in this list, so its scale and alpha stay
     * as they were.
     */
    fun showWithAnimation(startDelay: Int) {
        visibility = View.VISIBLE
        val arrayIds = arrayOf(R.id.cap1, R.id.cap2, R.id.cap3, R.id.cap4, R.id.cap5, R.id.cap6, R.id.cap7, R.id.cap8, R.id.cap9, R.id.cap0)
        val arrAnims = ArrayList<Animator>()
        for (capId in arrayIds) {
            val capView = findViewById<View>(capId)
            arrAnims.add(createScaleAnimator(capView, startDelay))
        }
        val anim = AnimatorSet()
        anim.duration = 500
        anim.interpolator = DecelerateInterpolator()
        anim.playTogether(arrAnims)
        anim.start()
    }

    var listener: KeyListener? = null
    override fun onClick(v: View?) {
        // Without a listener, clicks are dropped before any id is checked.
        if (listener == null || v == null) return
        when (v.id) {
            R.id.cap1 -> listener?.onKeyPressed("1")
            R.id.cap2 -> listener?.onKeyPressed("2")
            R.id.cap3 -> listener?.onKeyPressed("3")
            R.id.cap4 -> listener?.onKeyPressed("4")
            R.id.cap5 -> listener?.onKeyPressed("5")
            R.id.cap6 -> listener?.onKeyPressed("6")
            R.id.cap7 -> listener?.onKeyPressed("7")
            R.id.cap8 -> listener?.onKeyPressed("8")
            R.id.cap9 -> listener?.onKeyPressed("9")
            R.id.cap0 -> listener?.onKeyPressed("0")
            else -> {
                // Only the eleven registered ids reach here, so the one non-digit id, capClear, is
                // reported as clear.
                listener?.onClearPressed()
            }
        }
    }

    interface KeyListener {
        fun onKeyPressed(key: String)
        fun onClearPressed()
    }

    /**
     * Only alpha is animated; scale is left at its current value. Both end and cancel set GONE, so
     * an interrupted hide still leaves the pad gone.
     */
    fun hideWithAnimation(startDelay: Int) {
        val arrAnims = ArrayList<Animator>()
        val arrayIds = arrayOf(R.id.cap1, R.id.cap2, R.id.cap3, R.id.cap4, R.id.cap5, R.id.cap6, R.id.cap7, R.id.cap8, R.id.cap9, R.id.cap0, R.id.capClear)
        for (capId in arrayIds) {
            val capView = findViewById<View>(capId)
            val animAlpha = ObjectAnimator.ofFloat(capView, View.ALPHA, 1f, 0f)
            arrAnims.add(animAlpha)
        }
        val anim = AnimatorSet()
        anim.duration = 200
        anim.interpolator = DecelerateInterpolator()
        anim.playTogether(arrAnims)
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {

            }

            override fun onAnimationEnd(animator: Animator?) {
                visibility = View.GONE
            }

            override fun onAnimationCancel(animator: Animator?) {
                visibility = View.GONE
            }

            override fun onAnimationStart(animator: Animator?) {

            }

        })
        anim.start()
    }

}
