/*
 * Reads this app's own package info to give its version code and name, falling back to 0 and an
 * empty name when the lookup fails.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * The app's version code and name, from its package info.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : PackageInfoCompat.getLongVersionCode(info);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Logged, not thrown: the null return sends both getters to their fallbacks, so
            // callers such as the menu's About text still work.
            Log.e("VersionUtils", "No package info for " + context.getPackageName(), e);
            return null;
        }
    }
}
