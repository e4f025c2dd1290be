package com.tuya.sdk.sigmesh.util;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;

/**
 * The Bluetooth Mesh Profile's key derivation functions the messages need.
 */
public final class SecureUtils {
    private static final byte[] ZERO_KEY = new byte[16];

    private SecureUtils() {
    }

    /**
     * k4: the 6-bit AID of an application key. Without a key there is no AID: 0.
     */
    public static int calculateK4(byte[] appKey) {
        if (appKey == null) {
            return 0;
        }
        byte[] salt = aesCmac(ZERO_KEY, "smk4".getBytes(StandardCharsets.US_ASCII));
        byte[] t = aesCmac(salt, appKey);
        byte[] result = aesCmac(t, new byte[]{'i', 'd', '6', 0x01});
        return result[15] & 0x3F;
    }

    private static byte[] aesCmac(byte[] key, byte[] data) {
        CMac mac = new CMac(AESEngine.newInstance());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }
}
