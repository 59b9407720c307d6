/*
 * Holds a decoded response with a type byte, a token string, a client-use data string and a return
 * code. The native unpackData fills them and returns an error code, and packData returns null, so
 * this type only decodes. Until then the strings are null and the numbers zero.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImRspGetToken implements ItfPacker {
    //数据结构ID
    public static final int CMD_ID = android.R.attr.permission;


    private byte type_;
    /**
     * Returned exactly as stored: the getter neither copies nor checks it, so a null left by an
     * absent decode reaches callers unchanged.
     */
    private String token_;
    private String clientusedata_;
    private int retcode_;

    /**
    * 设置type_
    * @param type_
    */
    public void setType(byte type_){
        this.type_ = type_;
    }
    /**
    * 获取type_
    */
    public byte getType(){
        return type_;
    }
    /**
    * 设置token_
    * @param token_
    */
    public void setToken(String token_){
        this.token_ = token_;
    }
    /**
    * 获取token_
    */
    public String getToken(){
        return token_;
    }
    /**
    * 设置clientusedata_
    * @param clientusedata_
    */
    public void setClientusedata(String clientusedata_){
        this.clientusedata_ = clientusedata_;
    }
    /**
    * 获取clientusedata_
    */
    public String getClientusedata(){
        return clientusedata_;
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
