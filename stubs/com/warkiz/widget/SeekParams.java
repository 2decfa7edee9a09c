// Stand-in for the IndicatorSeekBar library, which is not served from Maven Central (see README).
package com.warkiz.widget;

/** Stand-in (see IndicatorSeekBar): the seek event handed to OnSeekChangeListener; its callers read the bar itself. */
public class SeekParams {
}
