package judi.com.kottlinbase

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.judi.notifcation.R
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper's tasks due within ms. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Waits for work done on a real background thread, running the main looper meanwhile. */
fun waitFor(what: String, condition: () -> Boolean) {
    repeat(250) {
        if (condition()) return
        idle()
        Thread.sleep(20)
    }
    fail("timed out waiting for $what")
}

/** RxJava's io and main schedulers run on the calling thread until reset. */
fun rxOnCallingThread() {
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
}

fun rxReset() {
    RxJavaPlugins.reset()
    RxAndroidPlugins.reset()
}

/** A finger sliding up over the view, as on the home bar. */
fun slideUp(view: View) {
    val down = SystemClock.uptimeMillis()
    var y = 800f
    view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100f, y, 0))
    for (i in 1..20) {
        y -= 30f
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 100f, y, 0))
    }
    view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 100f, y, 0))
}

/** The device's battery state, which Android always holds as a sticky broadcast; Robolectric has none. */
fun unpluggedBattery() {
    RuntimeEnvironment.getApplication().sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0)
    )
}

/** What the system does once the user turns the accessibility service on. */
fun connect(service: android.accessibilityservice.AccessibilityService) {
    val onServiceConnected = android.accessibilityservice.AccessibilityService::class.java.getDeclaredMethod("onServiceConnected")
    onServiceConnected.isAccessible = true
    onServiceConnected.invoke(service)
}

/** Taps the digits of code on the KeyPad inside view. */
fun type(view: View, code: String) {
    val caps = listOf(R.id.cap0, R.id.cap1, R.id.cap2, R.id.cap3, R.id.cap4, R.id.cap5, R.id.cap6, R.id.cap7, R.id.cap8, R.id.cap9)
    for (digit in code) view.findViewById<View>(caps[digit - '0']).performClick()
}
