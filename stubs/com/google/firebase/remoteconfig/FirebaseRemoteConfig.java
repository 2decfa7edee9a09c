// Stand-in for Firebase Remote Config, which is not served from Maven Central (see README).
package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config, which is not served: it fetches nothing and keeps the
 * defaults resource and the settings that it is given.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private int defaultsResId;
    private FirebaseRemoteConfigSettings configSettings;

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setDefaults(int resourceId) {
        defaultsResId = resourceId;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        configSettings = settings;
    }
}
