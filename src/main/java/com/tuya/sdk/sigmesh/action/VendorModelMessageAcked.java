package com.tuya.sdk.sigmesh.action;

/**
 * An acknowledged vendor model message. The application key may be set after construction, by the
 * mesh link before sending; subclasses derive mAid from mAppKey at each assembly.
 */
public abstract class VendorModelMessageAcked {
    protected byte[] mAppKey;
    protected int mAid;

    public VendorModelMessageAcked(int modelIdentifier, int companyIdentifier, int opCode, int backOpCode, byte[] appKey) {
        mAppKey = appKey;
    }

    public void setAppKey(byte[] appKey) {
        mAppKey = appKey;
    }

    public abstract byte[] assembleMessageParameters();

    public abstract int getBackOpCode();
}
