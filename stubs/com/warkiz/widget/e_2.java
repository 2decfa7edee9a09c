// Stand-in for the IndicatorSeekBar library, which is not served from Maven Central (see README).
package com.warkiz.widget;

/** Stand-in (see IndicatorSeekBar): its change listener. */
public interface e_2 {
    /** The user moved the bar. */
    void a(j_2 params);

    /** The user started a drag. */
    void a(IndicatorSeekBar seekBar);

    /** The user ended a drag. */
    void b(IndicatorSeekBar seekBar);
}
