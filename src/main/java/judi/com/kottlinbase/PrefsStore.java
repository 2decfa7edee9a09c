/*
 * Keeps app flags and a rate-prompt timestamp in one SharedPreferences file through a lazily
 * created single instance. init must run with a Context before any getter or setter, because prefs
 * stays null until then. The rate prompt is due three hours after the stored install time unless
 * the never-show flag is set. Postponing rewrites that stored time rather than keeping a separate
 * deadline.
 */
package judi.com.kottlinbase;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private static PrefsStore instance;
    private static final String NEVER_SHOW_RATE = "never_show_rate";
    private static final String INSTALL_AT = "install_at";
    private static final String HAS_GUIDE = "key.has.guide";
    private static final String HAS_TUTORIAL_SCREEN_OFF = "key.has.tut.screen.off";
    private static final long TIME_ASK_RATE = 3 * 60 * 60 * 1000; //3 Giờ
    private static final long TIME_ASK_RATE_LATE = 10 * 60 * 60 * 1000; //10 Giờ

    private SharedPreferences prefs;

    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        if (null == instance) {
            instance = new PrefsStore();
        }
        return instance;
    }

    public void setGuideShown(boolean isShown) {
        prefs.edit().putBoolean(HAS_GUIDE, isShown).apply();
    }

    public boolean isGuideShown() {
        return prefs.getBoolean(HAS_GUIDE, false);
    }

    public boolean isTutScreenOffShown() {
        return prefs.getBoolean(HAS_TUTORIAL_SCREEN_OFF, false);
    }

    public void setTutScreenOffShown(boolean tutScreenOff) {
        prefs.edit().putBoolean(HAS_TUTORIAL_SCREEN_OFF, tutScreenOff).apply();
    }

    public boolean shouldShowRate() {
        long timeInstall = getInstallAt();
        // With no stored time the default 0 makes the prompt due at once; after postponeRate at
        // time t, it stays false until t + 13 hours (10 postponed plus the 3-hour threshold).
        return !isNeverShowRate() && System.currentTimeMillis() - timeInstall > TIME_ASK_RATE;
    }

    public boolean isNeverShowRate() {
        return prefs.getBoolean(NEVER_SHOW_RATE, false);
    }

    public void setNeverShowRate(boolean isNeverShowAgainRate) {
        prefs.edit().putBoolean(NEVER_SHOW_RATE, isNeverShowAgainRate).apply();
    }

    public void postponeRate() {
        setInstallAt(System.currentTimeMillis() + TIME_ASK_RATE_LATE);
    }

    public void postponeRateMinutes(int minutes) {
        // The three-hour threshold still applies on top, so minutes = 0 delays the prompt by three
        // hours.
        setInstallAt(System.currentTimeMillis() + minutes * 60 * 1000);
    }

    public long getInstallAt() {
        return prefs.getLong(INSTALL_AT, 0);
    }

    public void setInstallAt(long timeInstall) {
        prefs.edit().putLong(INSTALL_AT, timeInstall).apply();
    }


    public void init(Context context) {
        // Calling init again rebinds to the same private file.
        prefs = context.getSharedPreferences("com.judi.base.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
    }
}
