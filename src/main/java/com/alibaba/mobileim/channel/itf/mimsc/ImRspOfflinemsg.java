/*
 * Holds a decoded response of an operations string, a response data string and a return code,
 * filled by the native unpackData, which returns an error code. Both strings start null and the
 * code starts at zero until decoding or the setters run.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImRspOfflinemsg implements ItfPacker {
    //数据结构ID
    public static final int CMD_ID = android.R.attr.launchMode;


    private String operations_;
    private String rspData_;
    private int retcode_;

    /**
    * 设置operations_
    * @param operations_
    */
    public void setOperations(String operations_){
        this.operations_ = operations_;
    }
    /**
    * 获取operations_
    */
    public String getOperations(){
        return operations_;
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
        // No packing is done: null comes back instead of bytes, so this type cannot be sent as it
        // stands.
        return null;
    }

    
   /**
    * 使用JNI技术解包。
    * @param  data 新包的内容
    * @return 解析的错误码。
    */
    public native int unpackData(byte[] data);

}
