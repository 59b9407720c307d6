package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * Has no fields, so the native unpackData result code is the only outcome a caller gets.
 */
public class ImRspSendimmessage implements ItfPacker {
    //数据结构ID
    public static final int CMD_ID = android.R.attr.targetPackage;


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
