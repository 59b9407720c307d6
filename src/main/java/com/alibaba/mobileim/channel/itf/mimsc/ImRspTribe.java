/*
 * Holds a decoded response of an operation string, an int return code, response data and client
 * data, filled by the native unpackData, which returns an error code. packData returns null, so
 * the type only decodes; the strings start null and the code zero.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImRspTribe implements ItfPacker {
    //数据结构ID
    public static final int CMD_ID = android.R.attr.cacheColorHint;


    private String operation_;
    /**
     * Decoded from the packet and separate from the parse result that unpackData returns, so a 0
     * from unpackData says nothing about this value.
     */
    private int retcode_;
    private String rspData_;
    private String cliData_;

    /**
    * 设置operation_
    * @param operation_
    */
    public void setOperation(String operation_){
        this.operation_ = operation_;
    }
    /**
    * 获取operation_
    */
    public String getOperation(){
        return operation_;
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
    /**
    * 设置rspData_
    * @param rspData_
    */
    public void setRspData(String rspData_){
        this.rspData_ = rspData_;
    }
    /**
    * 获取rspData_
    */
    public String getRspData(){
        return rspData_;
    }
    /**
    * 设置cliData_
    * @param cliData_
    */
    public void setCliData(String cliData_){
        this.cliData_ = cliData_;
    }
    /**
    * 获取cliData_
    */
    public String getCliData(){
        return cliData_;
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
