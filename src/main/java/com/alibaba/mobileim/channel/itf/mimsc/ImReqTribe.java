/*
 * Holds the operation, request data and client data strings of an outgoing request and turns them
 * into a packet through packData, whose body runs in native code through JNI. Callers fill the
 * fields with the setters before packing; unpackData decodes nothing, so this type only sends.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImReqTribe implements ItfPacker {
    //数据结构ID
    public static final int CMD_ID = 16777473;


    private String operation_;
    private String reqData_;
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
    * 设置reqData_
    * @param reqData_
    */
    public void setReqData(String reqData_){
        this.reqData_ = reqData_;
    }
    /**
    * 获取reqData_
    */
    public String getReqData(){
        return reqData_;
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
     * 使用JNI技术打包。<br> 
     * @return 打的包。
     */
    public native byte[] packData();

    
   /**
    * 不解包，总是返回0。
    * @param  data 新包的内容
    * @return 0
    */
    public int unpackData(byte[] data){
        // Returns 0 without reading data, so a caller checking the result sees success while no
        // field changes.
        return 0;
    }

}
