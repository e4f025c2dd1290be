package com.tuya.sdk.sigmesh.util;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.TimeZone;

/**
 * Byte helpers of the mesh messages; integers are written high byte first.
 */
public final class ByteHelper {

    private ByteHelper() {
    }

    public static byte[] intToByte4(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] intToByte2(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] mergeByteList(List<byte[]> list) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] bytes : list) {
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    /**
     * The default zone's offset now, in hours times 100: +8:00 gives 800, +5:30 gives 550.
     */
    public static int getTimeZoneIntValueBy100Times() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 36000;
    }
}
