/*
 * Holds only a return code, decoded by the native unpackData, which reports an error code, while
 * packData returns null. The class is marked @Deprecated, so code that uses it draws compiler
 * warnings.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

@Deprecated
public class ImRspDelofflinemsg implements ItfPacker {
    //数据结构ID
    public static final int CMD_ID = android.R.attr.configChanges;


    private int retcode_;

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
