/*
 * Carries a single contact list for this command id. Both packing and unpacking are native, so the
 * list's element type and wire form are not defined in this Java class.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class CntReqChgContact implements ItfPacker {
    public static final int CMD_ID = 33554435;
    private ArrayList contactList_;

    public ArrayList getContactList() {
        return this.contactList_;
    }

    /**
     * Native. The list is handed over as stored and is not copied or checked here.
     */
    public native byte[] packData();

    public void setContactList(ArrayList contactList) {
        this.contactList_ = contactList;
    }

    public native int unpackData(byte[] data);
}
