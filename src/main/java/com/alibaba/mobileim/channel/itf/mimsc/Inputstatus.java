/*
 * Holds one input-status byte and converts it both ways in native code: packData returns a packet
 * and unpackData returns an error code. The byte is zero until it is set or decoded.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class Inputstatus implements ItfPacker {

   /**
    * 输入状态
    */
    private byte inputStatus_;


    //--------------------------------------------------
    /**
    * 设置inputstatus_
    * @param inputstatus_
    */
    public void setInputStatus(byte inputStatus_){
        this.inputStatus_ = inputStatus_;
    }
    /**
    * 获取inputstatus_
    */
    public byte getInputStatus(){
        return inputStatus_;
    }

    //--------------------------------------------------
    
    /**
     * 使用JNI技术打包。<br> 
     * @return 打的包。
     */
     public native byte[] packData();

    
   /**
    * 使用JNI技术解包。
    * @param  data 新包的内容
    * @return 解析的错误码。
    */
    public native int unpackData(byte[] data);

}
