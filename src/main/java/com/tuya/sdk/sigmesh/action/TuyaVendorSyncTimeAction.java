/*
 * Builds a vendor-model message that answers a device's time request with a timestamp, a time-zone
 * value and a location, each included only when the matching bit in the request's first byte is
 * set. The constructor keeps the request bytes and the latitude and longitude strings. The
 * assembly derives the AID from the application key, writes a 3-byte header, then 4 + 2 + 2 + 2
 * data bytes, so the application key must be set before it runs.
 */
package com.tuya.sdk.sigmesh.action;

import com.tuya.sdk.sigmesh.util.ByteHelper;
import com.tuya.sdk.sigmesh.util.SecureUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TuyaVendorSyncTimeAction extends VendorModelMessageAcked {
    protected static int OP_CODE = 0xCA;
    protected static int BACK_OP_CODE = OP_CODE + 3;
    private static final int COMPANY_IDENTIFIER = 2000;
    private String latitude;
    private String longitude;
    private byte[] request;

    public TuyaVendorSyncTimeAction(byte[] dest, String latitude,String longitude) {
        this(dest, latitude,longitude, OP_CODE);
    }

    public TuyaVendorSyncTimeAction(byte[] dest, String latitude,String longitude,int opCode) {
        super(0x07D00004, COMPANY_IDENTIFIER, opCode, BACK_OP_CODE, null);
        this.request = dest;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    protected int getOPCode() {
        return OP_CODE;
    }

    @Override
    public byte[] assembleMessageParameters() {
        final byte[] opCode = new byte[3];
        mAid = SecureUtils.calculateK4(mAppKey);
        final byte DEVICE_INFO_TYPE = 0x02;
        // Eleven counts the echoed flag byte plus 4 + 2 + 2 + 2 data bytes.
        final byte LENGTH = 11;
        int timeStampStatus = 0;
        int timeZoneStatus = 0;
        int locationStatus = 0;
        // Bit 2 asks for the timestamp, bit 1 for the time zone and bit 0 for the location. A flag
        // of 0x05 fills the timestamp and location and sends the time zone as zeros. With no
        // request, all fields are zero.
        if (request != null && request.length > 0) {
            int status = request[0] & 0xFF;
            timeStampStatus = (status >> 2) & 0x01;
            timeZoneStatus = (status >> 1) & 0x01;
            locationStatus = (status) & 0x01;
            opCode[2] = request[0];
        }

        opCode[0] = DEVICE_INFO_TYPE;
        opCode[1] = LENGTH;

        byte[] timeStampByte = new byte[4];
        byte[] timeZoneByte = new byte[2];
        byte[] latitudeByte = new byte[2];
        byte[] longitudeByte = new byte[2];

        if (timeStampStatus == 1) {
            // Seconds since the Unix epoch, narrowed to an int.
            timeStampByte = ByteHelper.intToByte4((int) (System.currentTimeMillis() / 1000));
        }else {
            Arrays.fill(timeStampByte,(byte) 0);
        }

        if (timeZoneStatus == 1){
            timeZoneByte = ByteHelper.intToByte2(ByteHelper.getTimeZoneIntValueBy100Times());
        }else {
            Arrays.fill(timeZoneByte, (byte) 0);
        }

        if (locationStatus == 1) {
            // Coordinates are scaled by 100 and truncated toward zero, so "31.234" becomes 3123
            // before it is packed into two bytes.
            int latitudeInt = (int) (100 * parseDouble(latitude));
            int longitudeInt = (int) (100 * parseDouble(longitude));
            latitudeByte = ByteHelper.intToByte2(latitudeInt);
            longitudeByte = ByteHelper.intToByte2(longitudeInt);
        }  else {
            Arrays.fill(latitudeByte,(byte) 0);
            Arrays.fill(longitudeByte,(byte) 0);
        }
        List<byte[]> list = new ArrayList<>();
        list.add(opCode);
        list.add(timeStampByte);
        list.add(timeZoneByte);
        // Longitude is written before latitude.
        list.add(longitudeByte);
        list.add(latitudeByte);

        return ByteHelper.mergeByteList(list);
    }

    /**
     * A null or malformed string throws inside Double.parseDouble; the stack trace is printed and
     * 0 is returned, so a missing coordinate is sent as 0.
     */
    private double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getBackOpCode() {
        return BACK_OP_CODE;
    }


}
