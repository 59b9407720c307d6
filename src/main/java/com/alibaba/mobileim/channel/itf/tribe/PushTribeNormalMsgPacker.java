/*
 * Splits one pushed message into a list of MessageItems, one per entry of its msgContent array,
 * all sharing the sender and send time. The list is cleared at the start of each unpackData and
 * read afterwards through getMsgItems.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.ProcessUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeNormalMsgPacker implements JsonPacker {

	private List msgItems;

	public PushTribeNormalMsgPacker() {
		msgItems = new ArrayList();
	}

	public List getMsgItems() {
		return msgItems;
	}

	public String packData() {
		return null;
	}

	public int unpackData(String jsonData) {
		msgItems.clear();
		try {
			JSONObject json = new JSONObject(jsonData);
			String fromId = json.getString("fromId");
			int sendTime = json.getInt("msgSendTime");
			long uuid = json.getLong("uuid");
			// Ids are assigned consecutively from uuid, one per entry including skipped ones. For
			// example, uuid 100 with three entries gives ids 100, 101 and 102.
			long newMsgId = uuid;
			if(uuid == 0){
				newMsgId = ProcessUtils.createMsgId();
			}
			JSONArray array = json.getJSONArray("msgContent");
			int length = array.length();

			for(int i=0;i<length;i++){
				MessageItem msgItem = new MessageItem();
				msgItem.setTitle(fromId);
				msgItem.setTimestamp(sendTime);
				msgItem.setId(newMsgId++);
				// Each entry is itself an array, normally of two elements: a tag and a text. An
				// entry whose text is blank after trimming is dropped.
				JSONArray jsonInfo = new JSONArray(array.optString(i));
				if(jsonInfo.length()==2){
					String content = jsonInfo.optString(1).trim();
					if(!TextUtils.isEmpty(content)){

						if("P".equals(jsonInfo.optString(0))){
							// 消息持久化的文本类型
							msgItem.setStatus(6);// 设置文本消息的类型
							msgItem.setDescription(content);
						}else if("G".equals(jsonInfo.optString(0))){
							msgItem.setStatus(8);
							msgItem.setId(uuid);// 与服务器返回的msgid保持一致
							ProcessUtils.fillMessageItem(content,msgItem);
							// A "G" entry replaces every item collected so far and ends parsing,
							// so the result is that single item whatever entries follow.
							msgItems.clear();
							msgItems.add(msgItem);
							return 0;
						}else{
							msgItem.setStatus(0);// 设置文本消息的类型
							msgItem.setDescription(content);
						}
						msgItems.add(msgItem);
					}
				}else{// 元素个数不是2时也保留该消息
					msgItems.add(msgItem);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
