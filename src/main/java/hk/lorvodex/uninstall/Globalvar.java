package hk.lorvodex.uninstall;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screen, AppListAdapter and DataAdapter.
 */
public class Globalvar {

    /** The apps shown now; the adapter's filter replaces it. */
    public static List<App> mApps = new ArrayList<App>();
    /** Every installed app, which the filter searches. */
    public static List<App> allApps = new ArrayList<App>();
    public static int total_selected_app;
    public static long total_size;
    /** numoftimes of tbl_setting, set by DataAdapter.getsetting. */
    public static int ad_time;
}
