/*
 * Builds a vendor-model message that sends daylight-saving start time, end time and offset to a
 * mesh device, echoing a flag byte taken from the device's request. The constructor fixes the
 * vendor model identifier and company identifier and keeps the request bytes and DST values. The
 * assembly also derives the AID from the application key, so that key must be set before it runs.
 */
package com.tuya.sdk.sigmesh.action;

import com.tuya.sdk.sigmesh.util.ByteHelper;
import com.tuya.sdk.sigmesh.util.SecureUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TuyaVendorSyncDSTTimeAction extends VendorModelMessageAcked {
    protected static int OP_CODE = 0xCA;
    /**
     * The reply opcode is the request opcode plus 3, here 0xCD.
     */
    protected static int BACK_OP_CODE = OP_CODE + 3;
    private static final int COMPANY_IDENTIFIER = 2000;
    private byte[] request;
    private int dstStartTime;
    private int dstEndTime;
    private int dstOffset;

    public TuyaVendorSyncDSTTimeAction(byte[] dest, int dstStartTime, int dstEndTime, int dstOffset) {
        this(dest, dstStartTime, dstEndTime, dstOffset, OP_CODE);
    }
    public TuyaVendorSyncDSTTimeAction(byte[] dest, int dstStartTime, int dstEndTime, int dstOffset, int opCode) {
        super(0x07D00004, COMPANY_IDENTIFIER, opCode, BACK_OP_CODE, null);
        this.request = dest;
        this.dstStartTime = dstStartTime;
        this.dstEndTime = dstEndTime;
        this.dstOffset = dstOffset;
    }

    protected int getOPCode() {
        return OP_CODE;
    }

    @Override
    public byte[] assembleMessageParameters() {
        final byte[] opCode = new byte[3];
        // K4 on the application key gives the AID that is stored for the message.
        mAid = SecureUtils.calculateK4(mAppKey);
        final byte DEVICE_INFO_TYPE = 0x03;
        // Ten counts the echoed flag byte plus 4 + 4 + 1 data bytes.
        final byte LENGTH = 10;
        int status = 0;
        // With no request, or an empty one, the flag stays 0 and all data fields are sent as
        // zeros.
        if (request != null && request.length > 0) {
            status = request[0] & 0xFF;
            opCode[2] = request[0];
        }

        opCode[0] = DEVICE_INFO_TYPE;
        opCode[1] = LENGTH;

        byte[] startTimeBytes = new byte[4];
        byte[] endTimeBytes = new byte[4];
        byte[] offsetBytes = new byte[1];

        // Only bit 0 of the flag selects real values. For a flag of 0x01 the output is 03 0A 01,
        // then start, end and offset, 12 bytes in all.
        if ((status & 0x01) == 0x01) {
            startTimeBytes = ByteHelper.intToByte4(dstStartTime);
            endTimeBytes = ByteHelper.intToByte4(dstEndTime);
            // Only the low 8 bits of the offset are sent.
            Arrays.fill(offsetBytes, (byte) dstOffset);
        } else {
            Arrays.fill(startTimeBytes, (byte) 0);
            Arrays.fill(endTimeBytes, (byte) 0);
            Arrays.fill(offsetBytes, (byte) 0);
        }

        List<byte[]> list = new ArrayList<>();
        list.add(opCode);
        list.add(startTimeBytes);
        list.add(endTimeBytes);
        list.add(offsetBytes);
        return ByteHelper.mergeByteList(list);
    }

    @Override
    public int getBackOpCode() {
        return BACK_OP_CODE;
    }

}
