/*
 * Answers platform questions from android.os.Build: the running API level, whether it is at least
 * 11 or 14, and whether Build.MODEL exactly equals KINDLE_FIRE_MODEL.
 */
package hk.lorvodex.uninstall;

import android.os.Build;

public class CompatibilityManager {

	public static final String KINDLE_FIRE_MODEL = "Kindle Fire";

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isHoneycomb() {
		return getSdkVersion() >= 11;
	}

	public static boolean isIceCreamSandwich() {
		return getSdkVersion() >= 14;
	}

	public static boolean isKindleFire() {
		return Build.MODEL.equals(KINDLE_FIRE_MODEL);
	}

}
