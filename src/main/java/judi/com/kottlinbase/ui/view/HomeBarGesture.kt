/*
 * A swipe-to-dismiss bar. Touches other than ACTION_UP feed a GestureDetector, and its scroll
 * callback moves the view up and fades it, reporting each new alpha through onScrolled. Once the
 * view is nearly transparent, the busy flag makes sure onHidden is delivered only once per
 * dismissal. Lifting the finger while not hidden animates position and alpha back; when that ends,
 * busy is cleared and onShown is called. animateOut runs the same fade without touch, and 800 ms
 * after attachment an intro slides the title away and fades the dock in.
 */
package judi.com.kottlinbase.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout

import com.judi.notifcation.R

import kotlin.math.absoluteValue

class HomeBarGesture : RelativeLayout, View.OnTouchListener {
    private var gestureDetector: GestureDetector? = null
    /**
     * Set by hide() and cleared by show(). While true, ACTION_UP does not run restoreBar.
     */
    private var hidden: Boolean = false
    var listener: GestureListener? = null
    /**
     * Set once onHidden has been sent, so later scrolls do not repeat it and animateOut stops
     * sending onScrolled. It is cleared only when the restore animation ends or is cancelled.
     */
    private var busy: Boolean = false
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {

                Log.d("HomeBarGesture", ":onScroll ${distanceX}")
                // A small threshold is used instead of zero because alpha drops in fixed 0.08
                // steps and seldom lands exactly on 0. Starting from 1, the 13th scroll event
                // takes it below this value.
                if (alpha <= 0.01) {
                    if (!busy) {
                        listener?.onHidden()
                    }
                    busy = true
                } else {
                    // Horizontal distance is used, and every scroll moves the bar up. Example:
                    // distanceX 10 is capped to 4, so the bar moves up 4 px. distanceX -10 is not
                    // capped, and its absolute value moves the bar up 10 px.
                    translationY -= distanceX.coerceAtMost(4f).absoluteValue
                    alpha -= .08f
                    listener?.onScrolled(alpha)
                }
                return true
            }
        })
        setOnTouchListener(this)
    }

    fun hide() {
        visibility = View.INVISIBLE
        hidden = true
    }

    fun show() {
        hidden = false
        visibility = View.VISIBLE
        if(translationY != 0f) restoreBar()
    }

    /**
     * Animates translation to 0 and alpha to 1 together over 300 ms with deceleration. Each fade
     * frame is forwarded to onAlphaChanged. Both end and cancel clear busy and report onShown, so
     * an interrupted restore still unblocks onHidden.
     */
    private fun restoreBar() {
        val ty = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, translationY, 0f)
        val fade = ObjectAnimator.ofFloat(this, View.ALPHA, alpha, 1f)
        fade.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator?) {
                listener?.onAlphaChanged(alpha)
            }
        })
        fade.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {
            }

            override fun onAnimationEnd(animator: Animator?) {
                busy = false
                listener?.onShown()
            }

            override fun onAnimationCancel(animator: Animator?) {
                busy = false
                listener?.onShown()
            }

            override fun onAnimationStart(animator: Animator?) {
            }
        })
        val anim = AnimatorSet()
        anim.interpolator = DecelerateInterpolator()
        anim.playTogether(ty, fade)
        anim.duration = 300
        anim.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // isAttachedToWindow is checked because the view may be detached during the 800 ms wait.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (isAttachedToWindow) {
                    playIntroAnimation()
                }
            }

        }, 800)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // ACTION_UP is never given to the detector; it only decides whether to restore. A null
        // event throws here.
        if (event!!.action != MotionEvent.ACTION_UP) {
            gestureDetector?.onTouchEvent(event)
        } else {
            when {
                hidden -> {

                }
                else -> {
                    // This runs on any lift while not hidden, including a plain tap with no
                    // scroll, and onShown then fires again.
                    restoreBar()
                }
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun playIntroAnimation() {
        val viewDock = findViewById<View>(R.id.viewDock)
        val tvTitle = findViewById<View>(R.id.tvTitleHomeBar)
        // The title rises by the bar's height, but at least 100 px. A height of 60 moves it -100;
        // a height of 200 moves it -200.
        val topAnim = ObjectAnimator.ofFloat(tvTitle, View.TRANSLATION_Y, 0f, -height.toFloat().coerceAtLeast(100f))
        val fadeTitle = ObjectAnimator.ofFloat(tvTitle, View.ALPHA, 1f, 0f)


        val alphaDock = ObjectAnimator.ofFloat(viewDock, View.ALPHA, 0f, 1f)
        alphaDock.startDelay = 250
        val anim = AnimatorSet()
        anim.duration = 700
        anim.playTogether(topAnim, fadeTitle)
        anim.start()
        // The dock fade is not in the set, so it keeps its own default duration and starts 250 ms
        // after this call.
        alphaDock.start()

    }

    /**
     * Drives alpha from 1 to 0 over duration milliseconds. Each frame also lifts the bar 4 px, so
     * the total rise depends on the frame count. Cancelling sends neither onHidden nor busy.
     */
    fun animateOut(duration: Int) {
        val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
        valueAnimator.duration = duration.toLong()
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator?) {
                alpha = animator!!.animatedValue as Float
                translationY += -4f
                if (!busy) listener?.onScrolled(alpha)
            }
        })
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {
            }

            override fun onAnimationEnd(animator: Animator?) {
                listener?.onHidden()
                busy = true
            }

            override fun onAnimationCancel(animator: Animator?) {
            }

            override fun onAnimationStart(animator: Animator?) {
            }

        })
        valueAnimator.start();
    }

    interface GestureListener {
        fun onScrolled(alpha: Float)
        fun onHidden()
        fun onAlphaChanged(alpha: Float)
        fun onShown()
    }

}
