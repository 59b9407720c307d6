/*
 * Builds the JSON for an outgoing message. Callers set the tid, id, time, type and content, then
 * call packData, which writes them under the keys tid, uuid, msgTime, msgType and msgContent.
 * unpackData ignores its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.constant.MsgType;
import com.alibaba.mobileim.channel.itf.JsonPacker;

import org.json.JSONException;
import org.json.JSONObject;

public class SendTribeMsgPacker implements JsonPacker {
	private long tid; // 群ID
	private String msgContent; // 消息内容
	private int msgType;
	private long msgid; // 消息ID
	private long msgTime;

	public String getMsgContent() {
		return msgContent;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public int getMsgType() {
		return msgType;
	}

	public long getMsgid() {
		return msgid;
	}

	public long getTid() {
		return tid;
	}

	public String packData() {
		String jsonStr = null;
		JSONObject json = new JSONObject();
		try {
			json.put("tid", tid);
			json.put("uuid", msgid);
			json.put("msgTime", msgTime);
			// The type is remapped in the field itself before writing: 6 becomes 0, and 1 or 4
			// become the image type value. As a result, getMsgType returns the mapped value after
			// packData.
			if (msgType == 6) {
				msgType = 0;
			}
			if (msgType == 1 || msgType == 4) {
				msgType = MsgType.image.getValue();
			}
			json.put("msgType", msgType);
			json.put("msgContent", msgContent);
			jsonStr = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setMsgid(long msgid) {
		this.msgid = msgid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public int unpackData(String jsonData) {
		return 0;
	}

}
