// Stand-in for the IndicatorSeekBar library, which is not served from Maven Central (see README).
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for the IndicatorSeekBar library, which is not served: Android's own SeekBar (0 to 100)
 * that reports to its e_2 listener.
 */
public class IndicatorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private e_2 onSeekChangeListener;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public e_2 getOnSeekChangeListener() {
        return onSeekChangeListener;
    }

    public void setOnSeekChangeListener(e_2 listener) {
        onSeekChangeListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (onSeekChangeListener != null && fromUser) {
            onSeekChangeListener.a(new j_2());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (onSeekChangeListener != null) {
            onSeekChangeListener.a(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (onSeekChangeListener != null) {
            onSeekChangeListener.b(this);
        }
    }
}
