package judi.com.kottlinbase;

import com.judi.notifcation.R;

/**
 * The attributes that the custom views read, each array in the index order its view reads. The attr
 * ids are pinned in res/values/public.xml so that every array rises, as obtainStyledAttributes needs.
 */
public final class Styleable {
    public static final int[] CodeIndicator = {R.attr.indicatorBackground, R.attr.indicatorAnimateFill};
    public static final int[] DashItemButton = {R.attr.dashBackground, R.attr.dashIcon, R.attr.dashTitle};
    public static final int[] KeyPad = {R.attr.padLayout};
    public static final int[] KeyCap = {R.attr.capBackground, R.attr.capContent, R.attr.capLayout, R.attr.capTitle};
}
