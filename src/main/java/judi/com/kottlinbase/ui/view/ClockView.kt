/*
 * Layout that inflates view_clock and shows the current time and date, refreshed once a second
 * while it is attached to a window. A self-reposting Runnable starts 10 ms after attach and is
 * removed on detach. hide and show fade the whole view out or in. Each sets visibility only when
 * its animation ends.
 */
package judi.com.kottlinbase.ui.view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import com.judi.notifcation.R
import judi.com.kottlinbase.ResourceIds
import me.grantland.widget.AutofitTextView
import java.util.Calendar
import java.util.Locale

class ClockView : RelativeLayout {
    private var tickRunnable: Runnable? = null

    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_clock, this, true)
        // Each tick updates the text and reposts itself 1000 ms later. When the view is detached,
        // handler is null and the safe call ends the loop.
        tickRunnable = Runnable {
            updateTime()
            handler?.postDelayed(tickRunnable, 1000L)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 1) {
    }

    private fun updateTime() {
        // HH:mm gives 24-hour time, such as 14:05. EEE, d MMM gives a short weekday, the day
        // number and a short month name in the default locale.
        val cal = Calendar.getInstance(Locale.getDefault())
        findViewById<AutofitTextView>(ResourceIds.tvTime).text = (DateFormat.format("HH:mm", cal).toString())
        findViewById<AutofitTextView>(ResourceIds.tvDate).text = (DateFormat.format("EEE, d MMM", cal).toString())

        Log.d("ClockView", ": updateTime >>> " + findViewById<AutofitTextView>(ResourceIds.tvTime).text)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        handler.postDelayed(tickRunnable, 10)
    }

    override fun onDetachedFromWindow() {
        try {
            // Removing the pending tick on detach stops the once-a-second updates for a view that
            // is off screen.
            handler.removeCallbacks(tickRunnable)
        } catch (e: Exception) {
            Log.d("ClockView", ":err ", e)
        }

        super.onDetachedFromWindow()
    }

    fun hide() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // The view stays visible while it fades. It only becomes INVISIBLE, still taking
                // its layout space, when the fade ends.
                visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        startAnimation(animation)
    }

    fun show() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Sets VISIBLE when the fade-in ends, the mirror of hide.
                visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        startAnimation(animation)
    }

}
