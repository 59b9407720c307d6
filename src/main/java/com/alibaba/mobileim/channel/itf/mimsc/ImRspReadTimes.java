/*
 * Encodes and decodes, in Java with the PackData helpers, a response made of an int return code
 * and a list of ReadTimes entries. packData allocates size() bytes, installs them as the output
 * buffer and writes the body. unpackData loads the given bytes and reads the same layout,
 * returning 0 or an error code. Each entry packs and unpacks itself through this object in list
 * order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

import java.util.ArrayList;

public class ImRspReadTimes extends PackData implements ItfPacker{
    //数据结构ID
    public static final int CMD_ID = android.R.attr.apiKey;


    private int retcode_;
    private ArrayList readTimesList_;

    //----------------------------------------------------
     private void packBody(){
        // Writing starts at offset 0, after packData's resetOutBuff(body). The layout is count 2,
        // type 0x06, a 4-byte retcode, type 0x50, element type 0x09, a 4-byte length, then the
        // entries.
        setOutCursor(0);
        packByte((byte)0x02);// field count
        // field type of retcode_
        packByte((byte)0x06);

        packInt(retcode_);//////retcode_
        // field type of readTimesList_
        packByte((byte)0x50);
        // element type
        packByte((byte)0x09);
        // Null is written as length 0, like an empty list, so decoding it gives an empty list
        // rather than null.
        if(readTimesList_==null){
            packInt(0);
        }
        else{
            packInt(readTimesList_.size());
            for(int i=0;i<readTimesList_.size();i++){
                ReadTimes item = (ReadTimes)readTimesList_.get(i);
                {
                    item.packData(this);  
                }
            }
        
        }

    }
    /**
     * Returns 0 on success, 3 if the count byte is below 2, and 5 if the base types are not 6 then
     * 80. A PackException gives its own code and any other exception gives 7. A count above 2 is
     * accepted and bytes after the list stay unread. A failure mid-list leaves retcode_ set and
     * the list partly filled.
     */
    private int unpackBody(byte[] data) {
        // too few fields unless the count byte says otherwise
        int errcode = 3;
        try {
            resetInBuff(data);    //init
            if (unpackByte() >= 2) {
                if (unpackFieldType().baseType_ != 6) {
                    errcode = 5;
                } else {
                    retcode_ = unpackInt();//retcode_
                    if (unpackFieldType().baseType_ != 80) {
                        errcode = 5;
                    } else {
                        int listLength = unpackInt();
                        // Lengths above 10,485,760 fail with code 3 before allocating. A negative
                        // length passes here, but the ArrayList constructor throws
                        // IllegalArgumentException, which ends as 7.
                        if(listLength>10*1024*1024){
                            throw new PackException(03,"PACK_LENGTH_ERROR");
                        }
                        readTimesList_ = new ArrayList<ReadTimes>(listLength);
                        for (int i = 0; i < listLength; ++i) {
                            ReadTimes item = new ReadTimes();

                            {
                                item.unpackData(this);  
                            }
                            readTimesList_.add(item);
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
    * 设置readTimesList_
    * @param readTimesList_
    */
    public void setReadTimesList(ArrayList readTimesList_){
        this.readTimesList_ = readTimesList_;
    }
    /**
    * 获取readTimesList_
    */
    public ArrayList getReadTimesList(){
        return readTimesList_;
    }

    //--------------------------------------------------
    
    /**
     * 打包。<br> 
     * @return 打的包。
     */
    public byte[] packData(){
        // The padding added by size() stays zero, since a new Java array starts zeroed and
        // packBody writes only the real fields.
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
    // 12 fixed bytes: count, type, 4-byte retcode, list type, element type and 4-byte length. With
    // no entries, 12 % 8 = 4, so 4 more are added for 16. Every entry must be a ReadTimes, or the
    // cast throws.
    int length = 12;//1+1+4+1+1+4
    if(readTimesList_!= null){
        for(int i=0;i<readTimesList_.size();i++){
            length +=((ReadTimes)readTimesList_.get(i)).size();
        }
    }
    if(length%8!=0){
    length=length+(8-length%8); 
    }
    return length;
  }
	

}
