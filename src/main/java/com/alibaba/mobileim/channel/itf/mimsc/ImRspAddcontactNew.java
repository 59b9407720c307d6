/*
 * Holds the decoded fields of a response: a type byte, a ContactInfo, question and answer strings,
 * a company name, a timestamp and a return code. The native unpackData fills these from the
 * received bytes and returns an error code, while packData returns null, so the type only decodes.
 * Contact, question and answer start non-null; the other fields do not.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImRspAddcontactNew implements ItfPacker {
    //数据结构ID
    public static final int CMD_ID = 33619970;


    private byte type_;
    /**
     * Created at construction, so getContact returns an object even before decoding; the getter
     * hands back this same instance, so changes made through it alter this response.
     */
    private ContactInfo contact_ = new ContactInfo();
    private String question_ = "";
    private String answer_ = "";
    /**
     * Starts null, unlike question_ and answer_, so readers must handle a null company name when
     * neither decoding nor the setter has set it.
     */
    private String companyname_;
    private int timestamp_;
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
    * 设置contact_
    * @param contact_
    */
    public void setContact(ContactInfo contact_){
        this.contact_ = contact_;
    }
    /**
    * 获取contact_
    */
    public ContactInfo getContact(){
        return contact_;
    }
    /**
    * 设置question_
    * @param question_
    */
    public void setQuestion(String question_){
        // Stores whatever it is given, so passing null replaces the non-null starting value.
        this.question_ = question_;
    }
    /**
    * 获取question_
    */
    public String getQuestion(){
        return question_;
    }
    /**
    * 设置answer_
    * @param answer_
    */
    public void setAnswer(String answer_){
        this.answer_ = answer_;
    }
    /**
    * 获取answer_
    */
    public String getAnswer(){
        return answer_;
    }
    /**
    * 设置companyname_
    * @param companyname_
    */
    public void setCompanyname(String companyname_){
        this.companyname_ = companyname_;
    }
    /**
    * 获取companyname_
    */
    public String getCompanyname(){
        return companyname_;
    }
    /**
    * 设置timestamp_
    * @param timestamp_
    */
    public void setTimestamp(int timestamp_){
        this.timestamp_ = timestamp_;
    }
    /**
    * 获取timestamp_
    */
    public int getTimestamp(){
        return timestamp_;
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
