/*
 * Parses a pushed notice into one MessageItem whose status is fixed by the constructor. unpackData
 * fills in the sender, send time and id, plus the user id and user name from msgContent when they
 * are present.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.ProcessUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeSysMsgPacker implements JsonPacker {

	private MessageItem msgItem;

	public PushTribeSysMsgPacker(int status) {
		msgItem = new MessageItem();
		msgItem.setStatus(status);
	}

	public MessageItem getMsgItem() {
		return msgItem;
	}

	public String packData() {
		return null;
	}

	public int unpackData(String jsonData) {
		try {
			JSONObject json = new JSONObject(jsonData);
			String fromId = json.getString("fromId");
			int sendTime = json.getInt("msgSendTime");
			long newMsgId = json.getLong("uuid");
			// A uuid of 0 is replaced by a locally created id.
			if(newMsgId == 0){
				newMsgId = ProcessUtils.createMsgId();
			}
			JSONObject msgJson = json.getJSONObject("msgContent");
			
			// The item is reused across calls, so when userId or userName is absent, the value
			// from an earlier call stays in place.
			if(msgJson.has("userId")){
				String userId= msgJson.getString("userId");
				msgItem.setThumbnailUrl(userId);// uid 存放在缩略图地址字段中
			}
			if(msgJson.has("userName")){
				String userName= msgJson.getString("userName");
				msgItem.setPicUrl(userName);// name 存放在原图地址字段中
			}
			msgItem.setTitle(fromId);
			msgItem.setTimestamp(sendTime);
			msgItem.setId(newMsgId);
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
}
