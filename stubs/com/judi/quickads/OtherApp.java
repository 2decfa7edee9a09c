// Stand-in for the maker's ads library com.judi.quickads, which is not served from Maven Central (see README).
package com.judi.quickads;

/** Stand-in (see AdsManager): one of the maker's other apps, with its store package and icon url. */
public class OtherApp {
    public final String name;
    public final String packageName;
    public final String icon;

    public OtherApp(String name, String packageName, String icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }
}
