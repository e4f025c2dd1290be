package com.tuya.sdk.sigmesh.action;

/**
 * An acknowledged vendor model message. The application key may be set after construction, by the
 * mesh link before sending; subclasses derive mAid from mAppKey at each assembly.
 */
public abstract class VendorModelMessageAcked {
    protected final int mModelIdentifier;
    protected final int mCompanyIdentifier;
    protected final int mOpCode;
    protected final int mBackOpCode;
    protected byte[] mAppKey;
    protected int mAid;

    public VendorModelMessageAcked(int modelIdentifier, int companyIdentifier, int opCode, int backOpCode, byte[] appKey) {
        mModelIdentifier = modelIdentifier;
        mCompanyIdentifier = companyIdentifier;
        mOpCode = opCode;
        mBackOpCode = backOpCode;
        mAppKey = appKey;
    }

    public void setAppKey(byte[] appKey) {
        mAppKey = appKey;
    }

    public abstract byte[] assembleMessageParameters();

    public int getBackOpCode() {
        return mBackOpCode;
    }
}
