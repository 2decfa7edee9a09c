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

	fun isPlaying(): Boolean = audioManager.isMusicActive

	/** Sets the music volume to percent of its maximum. */
	fun setVolume(percent: Int) {
		val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, percent * max / 100, 0)
	}

	/** The stream's volume in percent of its maximum. */
	fun getVolume(stream: Int): Int = audioManager.getStreamVolume(stream) * 100 / audioManager.getStreamMaxVolume(stream)

	fun next() = sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT)

	fun pause() = sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE)

	fun play() = sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY)

	fun previous() = sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS)

	private fun sendMediaKey(keyCode: Int) {
		audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
		audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
	}
}
