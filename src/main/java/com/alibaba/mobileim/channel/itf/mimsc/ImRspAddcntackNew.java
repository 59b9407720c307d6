/*
 * Holds the decoded fields of a response packet: a contact id string, a long group id, an opcode
 * byte, a timestamp and a return code. The native unpackData fills them from the received bytes
 * and returns an error code, and callers then read the getters. packData returns null, so this
 * type is for decoding only. Before decoding, every field keeps its Java default: null for the
 * string and zero for the numbers.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImRspAddcntackNew implements ItfPacker {
    //数据结构ID
    public static final int CMD_ID = 33619973;


    private String contactId_;
    private long groupId_;
    private byte opcode_;
    private int timestamp_;
    private int retcode_;

    /**
    * 设置contactId_
    * @param contactId_
    */
    public void setContactId(String contactId_){
        this.contactId_ = contactId_;
    }
    /**
    * 获取contactId_
    */
    public String getContactId(){
        return contactId_;
    }
    /**
    * 设置groupId_
    * @param groupId_
    */
    public void setGroupId(long groupId_){
        this.groupId_ = groupId_;
    }
    /**
    * 获取groupId_
    */
    public long getGroupId(){
        return groupId_;
    }
    /**
    * 设置opcode_
    * @param opcode_
    */
    public void setOpcode(byte opcode_){
        this.opcode_ = opcode_;
    }
    /**
    * 获取opcode_
    */
    public byte getOpcode(){
        return opcode_;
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
        // Returns null, not an empty array, so any caller that passes this result on as packet
        // bytes must check for null first.
        return null;
    }

    
   /**
    * 使用JNI技术解包。
    * @param  data 新包的内容
    * @return 解析的错误码。
    */
    public native int unpackData(byte[] data);

}
