/*
 * Image view that polls the battery and shows a level icon, with a plug variant while charging.
 * Attaching to a window schedules tickRunnable after 10 ms. Each run calls updateIcon and reposts
 * itself 5000 ms later, until detaching removes the pending callback.
 */
package judi.com.kottlinbase.ui.view

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import com.judi.notifcation.R

class BatteryView : ImageView {
    private var tickRunnable: Runnable? = null
    /**
     * Last known plug state. isCharging returns it unchanged when no context is available.
     */
    private var charging = false

    constructor(context: Context) : this(context, null, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The loop reposts itself on each run. handler is null while the view is not attached, and
        // the safe call then ends the loop.
        tickRunnable = Runnable {
            updateIcon()
            handler?.postDelayed(tickRunnable, 5000L)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The short 10 ms delay gives a first icon almost at once, instead of waiting a full 5 s
        // tick.
        handler.postDelayed(tickRunnable, 10)
    }

    override fun onDetachedFromWindow() {
        try {
            handler.removeCallbacks(tickRunnable)
        } catch (e: Exception) {
            Log.d("BatteryView", ":err ", e)
        }

        super.onDetachedFromWindow()
    }

    fun updateIcon() {
        charging = isCharging(context)
        val batteryManager = context?.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
        if (batteryManager != null) {
            val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            Log.d("Update batt ", ": $charging- $batteryLevel")
            // Levels fall into steps of ten, and each step shows the icon one step below. A level
            // of 10 or less maps to _0 and 11 to 20 maps to _10. A level of 57 passes the <= 60
            // test and shows ic_battery_50, and anything above 90 shows _90.
            if (batteryLevel <= 10) {
                setImageResource(if (charging) R.drawable.ic_battery_plug_0 else R.drawable.ic_battery_0)
            } else if (batteryLevel <= 20) {
                setImageResource(if (charging) R.drawable.ic_battery_plug_10 else R.drawable.ic_battery_10)
            } else if (batteryLevel <= 30) {
                setImageResource(if (charging) R.drawable.ic_battery_plug_20 else R.drawable.ic_battery_20)
            } else if (batteryLevel <= 40) {
                setImageResource(if (charging) R.drawable.ic_battery_plug_30 else R.drawable.ic_battery_30)
            } else if (batteryLevel <= 50) {
                setImageResource(if (charging) R.drawable.ic_battery_plug_40 else R.drawable.ic_battery_40)
            } else if (batteryLevel <= 60) {
                setImageResource(if (charging) R.drawable.ic_battery_plug_50 else R.drawable.ic_battery_50)
            } else if (batteryLevel <= 70) {
                setImageResource(if (charging) R.drawable.ic_battery_plug_60 else R.drawable.ic_battery_60)
            } else if (batteryLevel <= 80) {
                setImageResource(if (charging) R.drawable.ic_battery_plug_70 else R.drawable.ic_battery_70)
            } else if (batteryLevel <= 90) {
                setImageResource(if (charging) R.drawable.ic_battery_plug_80 else R.drawable.ic_battery_80)
            } else
                setImageResource(if (charging) R.drawable.ic_battery_plug_90 else R.drawable.ic_battery_90)

        }
    }

    private fun isCharging(context: Context?): Boolean {
        if (context == null)
            return charging

        // Are we charging / charged?
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registering a null receiver listens for nothing and just returns the sticky
        // ACTION_BATTERY_CHANGED intent, which holds the current plug state.
        val batteryStatus = context.registerReceiver(null, ifilter)
        val status = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        val isCharging = status == BatteryManager.BATTERY_PLUGGED_AC || status == BatteryManager.BATTERY_PLUGGED_USB
        // AC, USB and wireless all count as charging. Any other plug value, including the -1
        // default for a missing extra, counts as not charging.
        return isCharging || status == BatteryManager.BATTERY_PLUGGED_WIRELESS
    }
}
