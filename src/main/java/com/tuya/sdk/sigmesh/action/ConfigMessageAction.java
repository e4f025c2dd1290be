package com.tuya.sdk.sigmesh.action;

/**
 * A configuration message: its opcode, its parameters and the opcode of the reply it waits for.
 */
public abstract class ConfigMessageAction {

    public abstract int getOpCode();

    public abstract byte[] assembleMessageParameters();

    public abstract int getBackOpCode();
}
