/*
 * An image view that shows one of five signal-strength icons and keeps the icon current while
 * attached. On attach it registers a PhoneStateListener for signal strengths, and on detach it
 * unregisters it. On API 23 and later the reported level picks the icon; earlier versions, and any
 * exception, show the level-0 icon.
 */
package judi.com.kottlinbase.ui.view

import android.content.Context
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.util.AttributeSet
import android.widget.ImageView

import com.judi.notifcation.R

class SignalView : ImageView {


    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Levels 0 to 4 map directly to icons. Any other value, such as the -1 used for failures,
     * falls back to ic_signal_0.
     */
    fun setSignalLevel(level: Int) {

        when (level) {
            0 -> setImageResource(R.drawable.ic_signal_0)
            1 -> setImageResource(R.drawable.ic_signal_1)
            2 -> setImageResource(R.drawable.ic_signal_2)
            3 -> setImageResource(R.drawable.ic_signal_3)
            4 -> setImageResource(R.drawable.ic_signal_4)
            else -> {
                setImageResource(R.drawable.ic_signal_0)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach creates a new listener. Detach unregisters that same instance with
        // LISTEN_NONE. The listener is created on the attaching thread, so callbacks arrive on
        // that thread's Looper.
        signalListener = SignalStrengthListener()
        telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        telephonyManager?.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    }
    private var signalListener: SignalStrengthListener? = null
    private var telephonyManager: TelephonyManager? = null

    override fun onDetachedFromWindow() {
        telephonyManager?.listen(signalListener, PhoneStateListener.LISTEN_NONE)
        telephonyManager = null
        super.onDetachedFromWindow()
    }
    /**
     * Declared inner so it can call setSignalLevel on the enclosing view.
     */
    inner class SignalStrengthListener: PhoneStateListener(){
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setSignalLevel(signalStrength.level)
                } else {
                    setSignalLevel(-1)
                }
            } catch (e: Exception) {
                setSignalLevel(-1)
            }
        }

    }
}
