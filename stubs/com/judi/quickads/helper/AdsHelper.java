// Stand-in for the maker's ads library com.judi.quickads, which is not served from Maven Central (see README).
package com.judi.quickads.helper;

import android.app.Activity;

/** Stand-in for the ads library's interstitial helper (see AdsManager): it never shows an ad. */
public class AdsHelper {
    public AdsHelper(Activity activity) {
    }

    /** Would show an ad with the given chance in percent; returns whether one was shown. */
    public boolean showAd(int percent, boolean force) {
        return false;
    }
}
