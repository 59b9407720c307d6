/*
 * Encodes and decodes, in Java on top of the PackData helpers, a response made of a one-byte
 * return code and a list of LogonSessionInfo entries. packData sizes a new array with size(),
 * installs it with resetOutBuff and writes the body. unpackData loads the bytes with resetInBuff,
 * reads the same layout back, and returns 0 or an error code. Each entry packs and unpacks itself
 * through this object in list order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

import java.util.ArrayList;

public class ImRspGetLogonInfo extends PackData implements ItfPacker{
    //数据结构ID
    public static final int CMD_ID = 67174401;


    /**
    * 返回码。
    */
    private byte retcode_;
    /**
    * 请求用户登录的session。
    */
    private ArrayList sessionList_;

    //----------------------------------------------------
     private void packBody(){
        // Writing starts at offset 0 of the array packData installed just before. The layout is
        // count 2, type 0x02, the retcode byte, type 0x50, element type 0x09, a 4-byte length,
        // then the entries.
        setOutCursor(0);
        packByte((byte)0x02);// field count
        // field type of retcode_
        packByte((byte)0x02);

        packByte(retcode_);/////retcode_
        // field type of sessionList_
        packByte((byte)0x50);
        // element type
        packByte((byte)0x09);
        // Null is written as length 0, the same as an empty list, so decoding it yields an empty
        // list, not null.
        if(sessionList_==null){
            packInt(0);
        }
        else{
            packInt(sessionList_.size());
            for(int i=0;i<sessionList_.size();i++){
                LogonSessionInfo item = (LogonSessionInfo)sessionList_.get(i);
                {
                    item.packData(this);  
                }
            }
        
        }

    }
    /**
     * Returns 0 on success, 3 if the count byte is below 2, and 5 on a wrong base type (2 for the
     * first field, then 80). A PackException gives its own code and any other exception gives 7. A
     * failure mid-list leaves retcode_ set and sessionList_ partly filled.
     */
    private int unpackBody(byte[] data) {
        // too few fields unless the count byte says otherwise
        int errcode = 3;
        try {
            resetInBuff(data);    //init
            if (unpackByte() >= 2) {
                if (unpackFieldType().baseType_ != 2) {
                    errcode = 5;
                } else {
                    retcode_ = unpackByte();////////retcode_
                    if (unpackFieldType().baseType_ != 80) {
                        errcode = 5;
                    } else {
                        int listLength = unpackInt();
                        // Lengths above 10,485,760 fail with code 3 before allocating. A negative
                        // length passes this check, but the ArrayList constructor then throws,
                        // giving 7.
                        if(listLength>10*1024*1024){
                            throw new PackException(03,"PACK_LENGTH_ERROR");
                        }
                        sessionList_ = new ArrayList<LogonSessionInfo>(listLength);
                        for (int i = 0; i < listLength; ++i) {
                            LogonSessionInfo item = new LogonSessionInfo();

                            {
                                item.unpackData(this);  
                            }
                            sessionList_.add(item);
                        }
                        errcode = 0;
                    }
                }
            }

        } catch (PackException ex) {
            ex.printStackTrace();
            errcode = ex.getErrcode();
        } catch (Exception ex) {
            ex.printStackTrace();
            errcode = 7;
        }
        return errcode;
    }


    //--------------------------------------------------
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
    * 设置sessionList_
    * @param sessionList_
    */
    public void setSessionList(ArrayList sessionList_){
        this.sessionList_ = sessionList_;
    }
    /**
    * 获取sessionList_
    */
    public ArrayList getSessionList(){
        return sessionList_;
    }

    //--------------------------------------------------
    
    /**
     * 打包。<br> 
     * @return 打的包。
     */
    public byte[] packData(){
        byte[] body = new byte[this.size()];  
        resetOutBuff(body);
        packBody();    //add the body
        return body;
    }

    
   /**
    * 解包。
    * @param  data 新包的内容
    * @return 解析的错误码。
    */
    public int unpackData(byte[] data){
        return unpackBody(data);
    }

	/**
	 * Calculates the packet length, padded to a multiple of 8.
	 * @return length
	 */
	public int size() {
    // 9 fixed bytes: count, type, retcode, list type, element type and the 4-byte length. Entries
    // that are not LogonSessionInfo throw ClassCastException here.
    int length = 9;//1+1+1+1+1+4
    if(sessionList_!= null){
        for(int i=0;i<sessionList_.size();i++){
            length +=((LogonSessionInfo)sessionList_.get(i)).size();
        }
    }
    // Rounds up to a multiple of 8. For an empty list, 9 % 8 = 1, so 7 is added for 16; packData
    // leaves those padding bytes zero.
    if(length%8!=0){
    length=length+(8-length%8); 
    }
    return length;
  }
	

}
