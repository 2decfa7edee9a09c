// Stand-in for the maker's ads library com.judi.quickads, which is not served from Maven Central (see README).
package com.judi.quickads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's ads library (com.judi.quickads), which is not served: it loads and shows
 * no ad. It offers the maker's other apps that a test puts into getOtherApps(), and none otherwise.
 */
public class AdsManager {
    private static AdsManager instance;
    private final List<OtherApp> otherApps = new ArrayList<>();

    public static void init(Context context, Object listener) {
        getInstance();
    }

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public List<OtherApp> getOtherApps() {
        return otherApps;
    }

    public void destroy() {
    }
}
