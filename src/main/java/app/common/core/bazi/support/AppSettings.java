/*
 * These static flags default to showing everything in colour and keep those defaults until the
 * saved values are loaded. CellAdapter reads plainColor to drop the red current-cell text.
 */
package app.common.core.bazi.support;

/**
 * Display options saved under "app_set" by the settings screen; BzShowForm loads them on create.
 */
public class AppSettings {
    public static boolean showCangGan = true;
    public static boolean showNaYin = true;
    public static boolean showMingGong = true;
    public static boolean showShenSha = true;
    public static boolean plainColor = false;
    public static boolean showLongitude = true;
    public static boolean showShangYun = true;
    public static boolean showShiSui = true;
}
