/*
 * Parses a JSON text into a record of message type, from, to, dialog id, start time and expire
 * span, and tells whether that span still covers a given time.
 */
package com.alibaba.mobileim.channel.itf.voip;

import org.json.JSONException;
import org.json.JSONObject;

public class VoipPrecall {
	public static final String EXPIRE = "expire";
	public static final String TIME = "time";
	public static final String DIALOG_ID = "dialog_id";
	public static final String FROM = "from";
	public static final String TO = "to";
	public static final String MSG_TYPE = "msgType";
	
	private long dialogId;
	private long expire;
	private String from;
	private String msgType;
	private long time;
	private String to;
	
	
	public long getDialogId() {
		return dialogId;
	}
	public long getExpire() {
		return expire;
	}
	
	public String getFrom() {
		return from;
	}
	public String getMsgType() {
		return msgType;
	}
	public long getTime() {
		return time;
	}
	public String getTo() {
		return to;
	}
	/**
	 * True while time + expire is above currentTime; with time 1000 and expire 60, 1059 gives true
	 * and 1060 false, so all three values must share one unit.
	 */
	public boolean isCalling(long currentTime){
		return this.expire + this.time > currentTime;
	}
	
	public void setDialogId(long dialogId) {
		this.dialogId = dialogId;
	}
	
	public void setExpire(long expire) {
		this.expire = expire;
	}
	
	public void setFrom(String from) {
		this.from = from;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setTo(String to) {
		this.to = to;
	}
	
	
	public static VoipPrecall parserVoipPrecall(String contentString)
	{
		VoipPrecall voip = null;
		// If the text is not valid JSON, the catch runs before voip is created and null is
		// returned.
		try {
			JSONObject obj = new JSONObject(contentString);
			voip = new VoipPrecall();
			// Every key is required: a missing or unconvertible one throws, and the partly filled
			// object is returned rather than null.
			voip.setMsgType(obj.getString(MSG_TYPE));
			voip.setFrom(obj.getString(FROM));
			voip.setTo(obj.getString(TO));
			voip.setDialogId(obj.getLong(DIALOG_ID));
			voip.setTime(obj.getLong(TIME));
			voip.setExpire(obj.getLong(EXPIRE));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return voip;
	}

	
}
