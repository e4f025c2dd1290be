package unnamed;

import android.bluetooth.le.ScanFilter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A beacon's manufacturer data (company id 76): type 0x02, length 0x15, then a 16-byte id field
 * that carries the device's uuid, zero-padded, then major, minor and power.
 */
public final class BeaconUtils {
    static final int MANUFACTURER_ID = 76;
    private static final int ID_START = 2;
    private static final int ID_LENGTH = 16;

    private BeaconUtils() {
    }

    public static ScanFilter buildScanFilter(String uuid) {
        byte[] data = new byte[ID_START + ID_LENGTH];
        data[0] = 0x02;
        data[1] = 0x15;
        byte[] id = uuid.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(id, 0, data, ID_START, Math.min(id.length, ID_LENGTH));
        byte[] mask = new byte[data.length];
        Arrays.fill(mask, (byte) 0xFF);
        return new ScanFilter.Builder().setManufacturerData(MANUFACTURER_ID, data, mask).build();
    }

    /**
     * The uuid a beacon's manufacturer data carries: the id field up to its padding.
     */
    public static String parseUuid(byte[] data) {
        if (data == null || data.length < ID_START + ID_LENGTH) {
            return null;
        }
        int end = ID_START;
        while (end < ID_START + ID_LENGTH && data[end] != 0) {
            end++;
        }
        return new String(data, ID_START, end - ID_START, StandardCharsets.UTF_8);
    }
}
