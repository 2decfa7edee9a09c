/*
 * The screen-off broadcast builds the overlay once and fills its list from NotifyRepository. Later
 * refresh broadcasts rebuild only the list, and only while the overlay exists. lockView is the
 * state that every handler shares: null means no lock screen is shown, and each handler returns
 * early on null. Sliding the home bar and tapping a list item both go through onHidden, which
 * either unlocks at once or waits for onKeyPressed to match the stored passcode. unlock passes any
 * tapped notification key on by broadcast before it removes the overlay.
 */
package judi.com.kottlinbase.lock

import android.accessibilityservice.AccessibilityService
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.judi.notifcation.R
import judi.com.kottlinbase.model.Notify
import judi.com.kottlinbase.model.Settings
import judi.com.kottlinbase.ui.view.CodeIndicator
import judi.com.kottlinbase.ui.view.HomeBarGesture
import judi.com.kottlinbase.ui.view.KeyPad
import judi.com.kottlinbase.util.RecyclerClickHelper

/**
 * The lock screen. While this accessibility service is connected, turning the screen off lays the
 * lock view over everything: the wallpaper, the status bar, the clock, the notifications and the
 * home bar. Sliding the bar up unlocks, once the passcode is typed when one is set. A tapped
 * notification is opened through the mirror service on unlock.
 */
class LockService : AccessibilityService(), HomeBarGesture.GestureListener, KeyPad.KeyListener,
	RecyclerClickHelper.ItemClickListener {

	/**
	 * Lives in the companion object, so other code can ask whether the service is connected
	 * without holding the service; onServiceConnected sets the flag and onDestroy clears it.
	 */
	class StateHolder {
		internal var running = false

		fun isServiceRunning(): Boolean = running
	}

	private var lockView: View? = null
	/**
	 * The list shown last, kept so that onItemClick can turn an adapter position back into its
	 * notification; loadNotifies replaces it together with the adapter so the two stay in step.
	 */
	private var notifies: List<Notify> = emptyList()
	/** The key of the notification tapped on the lock screen, opened on unlock. */
	private var pendingKey: String? = null

	private val receiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			// The filter carries only SCREEN_OFF and refresh_notify, so any other action reaching
			// here is a refresh request.
			if (intent.action == Intent.ACTION_SCREEN_OFF) showLockView() else loadNotifies()
		}
	}

	private val windowManager: WindowManager
		get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

	override fun onServiceConnected() {
		super.onServiceConnected()
		stateHolder.running = true
		val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
		// Built from the package name, so it is the same action that SaveNotifyThread sends after
		// it stores notifications.
		filter.addAction("$packageName.refresh_notify")
		ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
	}

	override fun onDestroy() {
		// The flag guards this call because only onServiceConnected registers the receiver, and
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		if (stateHolder.running) unregisterReceiver(receiver)
		stateHolder.running = false
		removeLockView()
		super.onDestroy()
	}

	override fun onAccessibilityEvent(event: AccessibilityEvent?) {
	}

	override fun onInterrupt() {
	}

	private fun showLockView() {
		// A second screen-off while the screen is locked keeps the existing overlay, so the window
		// is never added twice.
		if (lockView != null) return
		val view = LayoutInflater.from(this).inflate(R.layout.view_lock, null)
		// Assigned before loadNotifies runs, because loadNotifies returns early while lockView is
		// null.
		lockView = view
		Glide.with(this).load(Settings.load().wallPath).apply(RequestOptions().centerCrop())
			.into(view.findViewById<ImageView>(R.id.imgBg))
		view.findViewById<HomeBarGesture>(R.id.homeBar).listener = this
		view.findViewById<KeyPad>(R.id.keyPad).listener = this
		RecyclerClickHelper.attach(view.findViewById(R.id.recyclerNotify)).setItemClickListener(this)
		loadNotifies()
		// An accessibility overlay window, which this service can add without the separate
		// draw-over-apps permission; MATCH_PARENT in both directions and FLAG_LAYOUT_IN_SCREEN let
		// it cover the whole screen.
		val params = WindowManager.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
			WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
			WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT
		)
		windowManager.addView(view, params)
	}

	private fun loadNotifies() {
		val view = lockView ?: return
		// Each refresh builds a new adapter rather than updating the old one.
		notifies = NotifyRepository().groupByPackage(this)
		view.findViewById<RecyclerView>(R.id.recyclerNotify).adapter = NotifyAdapter(this, notifies)
	}

	private fun unlock() {
		pendingKey?.let {
			// setPackage limits delivery to this app; the key travels under arg_notify_key.
			sendBroadcast(Intent("$packageName.launch_notify").setPackage(packageName).putExtra("arg_notify_key", it))
		}
		// Cleared after sending, so a later unlock without a tap sends nothing.
		pendingKey = null
		removeLockView()
	}

	private fun removeLockView() {
		// Does nothing when lockView is already null, so calling it again, as onDestroy may after
		// an unlock, is harmless.
		lockView?.let { windowManager.removeView(it) }
		lockView = null
	}

	/** The home bar was slid up: unlock, or ask for the passcode when one is set. */
	override fun onHidden() {
		// Settings is read on each slide, so a passcode changed in PassCodeActivity takes effect
		// on the next unlock without restarting the service.
		if (Settings.load().passcode.isEmpty()) {
			unlock()
			return
		}
		val view = lockView ?: return
		view.findViewById<View>(R.id.codeIndicator).visibility = View.VISIBLE
		view.findViewById<KeyPad>(R.id.keyPad).showWithAnimation(0)
	}

	override fun onScrolled(alpha: Float) {
	}

	override fun onAlphaChanged(alpha: Float) {
	}

	override fun onShown() {
	}

	override fun onKeyPressed(key: String) {
		// Returns when no overlay is shown, so key presses after an unlock do nothing.
		val indicator = lockView?.findViewById<CodeIndicator>(R.id.codeIndicator) ?: return
		indicator.appendCode(key)
		// Nothing is checked until the indicator reports a complete code. For example, with "1234"
		// stored, typing 1234 unlocks, while 1235 calls showError.
		if (!indicator.isComplete) return
		if (indicator.currentCode == Settings.load().passcode) unlock() else indicator.showError()
	}

	override fun onClearPressed() {
		lockView?.findViewById<CodeIndicator>(R.id.codeIndicator)?.clear()
	}

	override fun onItemClick(recyclerView: RecyclerView?, position: Int, clickedView: View?, itemView: View) {
		// The position comes from RecyclerClickHelper and indexes notifies, the same list the
		// current adapter was built from.
		pendingKey = notifies[position].notifyKey
		// Takes the same path as sliding the home bar, so a tap unlocks at once when no passcode
		// is set, and asks for the code first otherwise.
		onHidden()
	}

	companion object {
		val stateHolder = StateHolder()
	}
}
