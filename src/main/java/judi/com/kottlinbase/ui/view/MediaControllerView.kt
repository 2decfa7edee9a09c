/*
 * A music control panel built around a MediaPlayerController. Setup inflates
 * view_media_controller, takes the play button and spinning disk from the controller's playing
 * state, and the seek bar from its STREAM_MUSIC volume. It then listens to the three buttons and
 * the bar. Moving the bar pushes its progress to setVolume. Next and previous read the
 * controller's state afterwards, while play flips the button's own selected state. All child
 * lookups go through findCachedView.
 */
package judi.com.kottlinbase.ui.view

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView

import com.judi.notifcation.R
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

import judi.com.kottlinbase.ResourceIds
import judi.com.kottlinbase.lock.MediaPlayerController

class MediaControllerView : RelativeLayout, View.OnClickListener, OnSeekChangeListener {

    override fun onSeeking(seekParams: SeekParams?) {
        // The value is read from the bar itself, not from seekParams, so the argument is not
        // needed.
        controller?.setVolume((findCachedView(ResourceIds.seekVolume) as IndicatorSeekBar).progress)

    }

    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
    }

    interface MediaListener {

    }


    private var controller: MediaPlayerController? = null
    var listener: MediaListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes) {
        init()
    }

    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_media_controller, this, true)
        controller = MediaPlayerController(context)
        // This non-null assertion cannot fail, because the controller was assigned on the line
        // above.
        setPlaying(controller!!.isPlaying())
        val seekBar = findCachedView(ResourceIds.seekVolume) as IndicatorSeekBar
        val volLevel = controller!!.getVolume(AudioManager.STREAM_MUSIC)
        seekBar.progress = volLevel
        val btnPrevious = findCachedView(ResourceIds.btnPrevious)
        val btnNext = findCachedView(ResourceIds.btnNext)
        val btnPlay = findCachedView(ResourceIds.btnPlay)
        btnPrevious.setOnClickListener(this)
        btnNext.setOnClickListener(this)
        btnPlay.setOnClickListener(this)
        seekBar.onSeekChangeListener = this
    }

    fun setSongName(name: String) {
        val tvSongName = findCachedView(ResourceIds.tvSongName) as TextView
        tvSongName.text = name
    }

    override fun onClick(v: View?) {
        if (v == null) return
        // A local copy lets the mutable property be smart-cast inside the branches.
        val controller = controller
        when (v.id) {
            R.id.btnNext -> {
                if (controller != null) {
                    controller.next()
                    setPlaying(controller.isPlaying())
                }
            }
            R.id.btnPlay -> {
                // The button's selected flag is taken as the current state. Not selected leads to
                // play(); selected leads to pause(). The controller is not asked.
                val playing = !findCachedView(ResourceIds.btnPlay).isSelected
                setPlaying(playing)
                if (playing) controller?.play() else controller?.pause()
            }
            R.id.btnPrevious -> {
                if (controller != null) {
                    controller.previous()
                    setPlaying(controller.isPlaying())
                }
            }
        }
    }

    /**
     * A true value restarts the disk animation each time, even if it is already spinning.
     */
    fun setPlaying(playing: Boolean) {
        findCachedView(ResourceIds.btnPlay).isSelected = playing
        if (playing) {
            findCachedView(ResourceIds.imgDisk).startAnimation(AnimationUtils.loadAnimation(context, R.anim.playing))
        } else {
            findCachedView(ResourceIds.imgDisk).clearAnimation()
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * The map is created on first use. The first lookup of an id calls findViewById and stores the
     * result, and later calls return that stored view. A child replaced after the first lookup is
     * therefore not seen.
     */
    fun findCachedView(resId: Int): View {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache?.get(resId)
        if (view == null) {
            view = findViewById(resId)
            viewCache?.put(resId, view)
        }
        return view
    }

}
