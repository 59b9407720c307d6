/*
 * Holds a decoded response of a contact list, a timestamp and a return code, filled by the native
 * unpackData, which returns an error code. packData returns null, so the type is decode-only, and
 * callers should check that error code before trusting the getters.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class ImRspGetUnionContact implements ItfPacker {
    //数据结构ID
    public static final int CMD_ID = 33619969;


    /**
     * Raw ArrayList, so each element needs a cast on read; setContactList stores the given
     * reference, so later changes by the caller show through getContactList.
     */
    private ArrayList contactList_;
    private int timestamp_;
    private int retcode_;

    /**
    * 设置contactlist_
    * @param contactlist_
    */
    public void setContactList(ArrayList contactList_){
        this.contactList_ = contactList_;
    }
    /**
    * 获取contactlist_
    */
    public ArrayList getContactList(){
        return contactList_;
    }
    /**
    * 设置timestamp_
    * @param timestamp_
    */
    public void setTimestamp(int timestamp_){
        this.timestamp_ = timestamp_;
    }
    /**
    * 获取timestamp_
    */
    public int getTimestamp(){
        return timestamp_;
    }
    /**
    * 设置retcode_
    * @param retcode_
    */
    public void setRetcode(int retcode_){
        this.retcode_ = retcode_;
    }
    /**
    * 获取retcode_
    */
    public int getRetcode(){
        return retcode_;
    }


    //--------------------------------------------------
    
    /**
     * 不打包。<br>
     * @return null
     */
    public byte[] packData(){
        return null;
    }

    
   /**
    * 使用JNI技术解包。
    * @param  data 新包的内容
    * @return 解析的错误码。
    */
    public native int unpackData(byte[] data);

}
