// Stand-in for the SDK's utilities: version comparison.
package com.tuya.smart.android.common.utils;

public class TuyaUtil {

    /**
     * Compares dotted versions part by part, numerically; a missing version is the lowest.
     */
    public static int compareVersion(String a, String b) {
        if (a == null || a.isEmpty() || b == null || b.isEmpty()) {
            return (a == null || a.isEmpty() ? 0 : 1) - (b == null || b.isEmpty() ? 0 : 1);
        }
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt(left[i].trim()) : 0;
            int r = i < right.length ? Integer.parseInt(right[i].trim()) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }
}
