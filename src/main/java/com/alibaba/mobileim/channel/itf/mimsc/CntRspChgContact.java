/*
 * Holds a contact list together with a return code and a timestamp. Packing and unpacking are
 * native, so the order and form of these three fields on the wire are not visible from Java.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class CntRspChgContact implements ItfPacker {
    public static final int CMD_ID = 33619971;
    private ArrayList contactList_;
    private int retcode_;
    private int timestamp_;

    public ArrayList getContactList() {
        return this.contactList_;
    }

    public int getRetcode() {
        return this.retcode_;
    }

    public int getTimestamp() {
        return this.timestamp_;
    }

    /**
     * Native. The getters show only what the native code or the setters last stored.
     */
    public native byte[] packData();

    public void setContactList(ArrayList contactList) {
        this.contactList_ = contactList;
    }

    public void setRetcode(int retcode) {
        this.retcode_ = retcode;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp_ = timestamp;
    }

    /**
     * Native decoder. It returns an int status, and this class does not add any check of its own.
     */
    public native int unpackData(byte[] data);
}
