// Stand-in for the IndicatorSeekBar library, which is not served from Maven Central (see README).
package com.warkiz.widget;

/** Stand-in (see IndicatorSeekBar): its change listener. */
public interface OnSeekChangeListener {
    /** The user moved the bar. */
    void onSeeking(SeekParams seekParams);

    /** The user started a drag. */
    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    /** The user ended a drag. */
    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
