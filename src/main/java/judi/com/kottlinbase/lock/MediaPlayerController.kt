package judi.com.kottlinbase.lock

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent

/**
 * Controls whatever plays music through the system's media keys, and the music volume in percent
 * of its maximum (the volume seek bar runs from 0 to 100).
 */
class MediaPlayerController(context: Context) {
	private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

	/** Whether music is playing. */
	fun a(): Boolean = audioManager.isMusicActive

	/** Sets the music volume to percent of its maximum. */
	fun a(percent: Int) {
		val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, percent * max / 100, 0)
	}

	/** The stream's volume in percent of its maximum. */
	fun b(stream: Int): Int = audioManager.getStreamVolume(stream) * 100 / audioManager.getStreamMaxVolume(stream)

	/** Next track. */
	fun b() = sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT)

	/** Pause. */
	fun c() = sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE)

	/** Play. */
	fun d() = sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY)

	/** Previous track. */
	fun e() = sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS)

	private fun sendMediaKey(keyCode: Int) {
		audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
		audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
	}
}
