/*
 * Builds the parameter bytes of a mesh configuration request that asks an element for the
 * subscription list of a vendor model, and names the opcode expected in the reply. The constructor
 * checks the address, stores it with the model identifier, and then runs the parameter assembly
 * once. The six-byte payload is the element address followed by the vendor model identifier, all
 * in little-endian order.
 */
package com.tuya.sdk.sigmesh.action;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ConfigVendorModelSubscriptionGetAction extends ConfigMessageAction {
    private static final String TAG = ConfigVendorModelSubscriptionGetAction.class.getSimpleName();
    private final byte[] mElementAddress;
    private final int mModelIdentifier;
    private static final int OP_CODE = 0x802B;
    private static final int VENDOR_MODEL_APP_KEY_BIND_PARAMS_LENGTH = 8;
    private static final int SIG_MODEL_APP_KEY_BIND_PARAMS_LENGTH = 6;

    public ConfigVendorModelSubscriptionGetAction(byte[] elementAddress, int modelIdentifier) throws IllegalArgumentException {
        // Only a two-byte address is accepted, since the assembly below reads exactly indexes 0
        // and 1.
        if (elementAddress.length != 2) {
            throw new IllegalArgumentException("Element address must be 2 bytes");
        }

        mElementAddress = elementAddress;
        mModelIdentifier = modelIdentifier;

        assembleMessageParameters();
    }

    @Override
    public int getOpCode() {
        return OP_CODE;
    }

    /**
     * Assembles the message parameters to be used in the mesh message based on the element address
     * and the model identifier
     *
     * @return assembled message parameters
     */
    @Override
    public byte[] assembleMessageParameters() {
        // Six bytes hold the 2-byte address plus the 4-byte model identifier; the buffer's byte
        // order does not matter because only single bytes are put.
        final ByteBuffer paramsBuffer = ByteBuffer.allocate(SIG_MODEL_APP_KEY_BIND_PARAMS_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
        // The address is taken as big-endian and written low byte first.
        paramsBuffer.put(mElementAddress[1]);
        paramsBuffer.put(mElementAddress[0]);
        final byte[] modelIdentifierByteArray = new byte[4];
        modelIdentifierByteArray[0] = (byte) ((mModelIdentifier >> 24) & 0xFF);
        modelIdentifierByteArray[1] = (byte) ((mModelIdentifier >> 16) & 0xFF);
        modelIdentifierByteArray[2] = (byte) ((mModelIdentifier >> 8) & 0xFF);
        modelIdentifierByteArray[3] = (byte) ((mModelIdentifier) & 0xFF);
        // Bytes go out as 1,0,3,2: the upper 16 bits and then the lower 16 bits, each low byte
        // first. For 0x07D00004 the split is 07 D0 00 04 and the output is D0 07 04 00.
        paramsBuffer.put(modelIdentifierByteArray[1]);
        paramsBuffer.put(modelIdentifierByteArray[0]);
        paramsBuffer.put(modelIdentifierByteArray[3]);
        paramsBuffer.put(modelIdentifierByteArray[2]);

        return paramsBuffer.array();
    }

    @Override
    public int getBackOpCode() {
        // Opcode of the reply that carries the subscription list.
        return 0x802C;
    }
}
