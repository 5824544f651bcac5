/*
 * Holds a fixed sort key and the position list that AppListAdapter's filter rebuilds.
 */
package hk.lorvodex.uninstall;

import java.util.List;

public class Consts {

    public final static String sorting = "name";
    public static List<Integer> positionIndex;
}
