/*
 * Holds a decoded response with a byte return code, an error text and a long message id, filled by
 * the native unpackData, which returns its own error code. packData returns null, so this type is
 * decode-only.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImRspSendmulimmessage implements ItfPacker {
    //数据结构ID
    public static final int CMD_ID = android.R.attr.scrollViewStyle;


    /**
     * A byte, unlike the int return codes of the neighbouring responses, so values span -128 to
     * 127 and keep their sign when widened for int comparison.
     */
    private byte   retcode_;
    private String errinfo_;
    private long   msgId_;

    /**
    * 设置retcode_
    * @param retcode_
    */
    public void setRetcode(byte retcode_){
        this.retcode_ = retcode_;
    }
    /**
    * 获取retcode_
    */
    public byte getRetcode(){
        return retcode_;
    }
    /**
    * 设置errinfo_
    * @param errinfo_
    */
    public void setErrinfo(String errinfo_){
        this.errinfo_ = errinfo_;
    }
    /**
    * 获取errinfo_
    */
    public String getErrinfo(){
        return errinfo_;
    }
    /**
    * 设置msgId_
    * @param msgId_
    */
    public void setMsgId(long msgId_){
        this.msgId_ = msgId_;
    }
    /**
    * 获取msgId_
    */
    public long getMsgId(){
        return msgId_;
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
