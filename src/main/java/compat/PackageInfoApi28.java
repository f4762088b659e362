/*
 * Reads PackageInfo's long version code, an accessor added in API 28.
 */
package compat;

import android.content.pm.PackageInfo;

public final class PackageInfoApi28 {
    public static long getLongVersionCode(PackageInfo packageInfo) {
        return packageInfo.getLongVersionCode();
    }
}
