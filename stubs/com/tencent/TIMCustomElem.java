// Stand-in for the Tencent IM (TIM) SDK: a custom (byte data) part of a message.
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
