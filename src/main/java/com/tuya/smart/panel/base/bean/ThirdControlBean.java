package com.tuya.smart.panel.base.bean;

/**
 * A third-party control entry, offered for devices whose attribute has the bit attributeSign.
 */
public class ThirdControlBean {
    private final int attributeSign;

    public ThirdControlBean(int attributeSign) {
        this.attributeSign = attributeSign;
    }

    public int getAttributeSign() {
        return attributeSign;
    }
}
