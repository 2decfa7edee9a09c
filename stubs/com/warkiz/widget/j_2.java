package com.warkiz.widget;

/** Stand-in (see IndicatorSeekBar): the seek event handed to e_2; its callers read the bar itself. */
public class j_2 {
}
