/*
 * Holds a decoded response with a group list, a timestamp and a return code. The native unpackData
 * fills these and returns an error code, and packData returns null, so nothing is packed from this
 * type. groupList_ stays null until decoding or the setter assigns it.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class ImRspGetWwGroup implements ItfPacker {
    //数据结构ID
    public static final int CMD_ID = 33619974;


    /**
     * Raw ArrayList with unchecked elements: readers cast each one, and null here means no list
     * has been set.
     */
    private ArrayList groupList_;
    private int timestamp_;
    private int retcode_;

    /**
    * 设置grouplist_
    * @param grouplist_
    */
    public void setGroupList(ArrayList groupList_){
        this.groupList_ = groupList_;
    }
    /**
    * 获取grouplist_
    */
    public ArrayList getGroupList(){
        return groupList_;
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
