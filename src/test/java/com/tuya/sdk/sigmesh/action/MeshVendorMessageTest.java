/*
 * Unit tests of the byte layouts that mesh vendor actions assemble. They cover the vendor-model
 * subscription get, time sync with time zone and position, the daylight-saving sync, and the aid
 * taken from the app key. One test changes the default time zone, which is global to the JVM, so
 * it is restored after every test.
 */
package com.tuya.sdk.sigmesh.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tuya.sdk.sigmesh.util.SecureUtils;

import org.junit.After;
import org.junit.Test;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.TimeZone;

public class MeshVendorMessageTest {
    private static final byte[] SAMPLE_KEY = new BigInteger("3216d1509884b533248541792b877f98", 16).toByteArray();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Keeps only each int's low byte, so 0xD0 (208) becomes the byte -48.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void subscriptionGetCarriesAddressAndVendorModel() {
        ConfigVendorModelSubscriptionGetAction action = new ConfigVendorModelSubscriptionGetAction(bytes(0x12, 0x34), 0x07D00004);
        // Address 0x1234 goes low byte first. The model id 0x07D00004 then follows as its upper
        // half 0x07D0 and its lower half 0x0004, each low byte first.
        assertArrayEquals(bytes(0x34, 0x12, 0xD0, 0x07, 0x04, 0x00), action.assembleMessageParameters());
        assertEquals(0x802B, action.getOpCode());
        assertEquals(0x802C, action.getBackOpCode());
    }

    @Test
    public void syncTimeSendsWhatTheStatusAsks() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        byte[] all = new TuyaVendorSyncTimeAction(bytes(0x07), "12.5", "30.25").assembleMessageParameters();
        // The 13 bytes are 0x02, a length of 11, the echoed status, four big-endian bytes of
        // seconds, then two bytes each for the offset, the longitude and the latitude, scaled by
        // 100: 550 is 0x0226, 3025 is 0x0BD1 and 1250 is 0x04E2.
        assertEquals(13, all.length);
        assertArrayEquals(bytes(0x02, 11, 0x07), Arrays.copyOfRange(all, 0, 3));
        long seconds = new BigInteger(1, Arrays.copyOfRange(all, 3, 7)).longValue();
        // Checked within 5 seconds of the clock, because the action reads the time itself.
        assertEquals(System.currentTimeMillis() / 1000, seconds, 5);
        // +5:30 is 550; longitude 3025 goes before latitude 1250
        assertArrayEquals(bytes(0x02, 0x26, 0x0B, 0xD1, 0x04, 0xE2), Arrays.copyOfRange(all, 7, 13));

        // A status of 0x00, or an empty status, gives the header followed by eleven zero bytes.
        assertArrayEquals(bytes(0x02, 11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                new TuyaVendorSyncTimeAction(bytes(0x00), "12.5", "30.25").assembleMessageParameters());
        assertArrayEquals(bytes(0x02, 11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                new TuyaVendorSyncTimeAction(new byte[0], "12.5", "30.25").assembleMessageParameters());
    }

    @Test
    public void dstSendsValuesOnlyWithBitZero() {
        // With bit 0 set, the status byte is echoed, then 256 and 512 follow as four big-endian
        // bytes each, and 60 as one byte.
        assertArrayEquals(bytes(0x03, 10, 0x01, 0, 0, 0x01, 0x00, 0, 0, 0x02, 0x00, 60),
                new TuyaVendorSyncDSTTimeAction(bytes(0x01), 256, 512, 60).assembleMessageParameters());
        assertArrayEquals(bytes(0x03, 10, 0x02, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                new TuyaVendorSyncDSTTimeAction(bytes(0x02), 256, 512, 60).assembleMessageParameters());
    }

    @Test
    public void aidFollowsTheAppKeySetBeforeSending() {
        assertEquals(0x38, SecureUtils.calculateK4(SAMPLE_KEY));
        TuyaVendorSyncDSTTimeAction action = new TuyaVendorSyncDSTTimeAction(bytes(0x01), 1, 2, 3);
        action.setAppKey(SAMPLE_KEY);
        // The aid is set while assembling, so each check follows an assemble call made after
        // setAppKey.
        action.assembleMessageParameters();
        assertEquals(0x38, action.mAid);
        action.setAppKey(bytes(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15));
        action.assembleMessageParameters();
        // A different key yields a different aid, so the aid is recomputed on every assemble.
        assertNotEquals(0x38, action.mAid);
    }
}
