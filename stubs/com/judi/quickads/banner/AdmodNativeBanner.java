// Stand-in for the maker's ads library com.judi.quickads, which is not served from Maven Central (see README).
package com.judi.quickads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the ads library's banner (see AdsManager): an empty view that shows no ad. */
public class AdmodNativeBanner extends FrameLayout {
    public AdmodNativeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
    }
}
