/*
 * Parses a pushed batch of messages. It exposes the tid, the optional ackId and offline flag, and
 * the raw messages JSONArray for the caller to process.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeMsgPacker implements JsonPacker {

	private String ackId;
	private long tid;
	private JSONArray msgArray;
	boolean mIsOfflineMsg;

	public String getAckId() {
		return ackId;
	}

	public boolean getIsOfflineMsg() {
		return mIsOfflineMsg;
	}

	public JSONArray getMsgArray() {
		return msgArray;
	}

	public long getTid() {
		return tid;
	}

	public String packData() {
		return null;
	}

	public int unpackData(String jsonData) {
		int ret = 0;
		JSONObject json = null;
		try {
			json = new JSONObject(jsonData);

			// ackId and isOffline are optional, so when they are absent they keep the values from
			// an earlier call. isOffline 1 means offline, and any other number means not.
			if (json.has("ackId")) {
				ackId = json.getString("ackId");
			}
			if (json.has("isOffline")) {
				mIsOfflineMsg = json.getInt("isOffline") == 1 ? true : false;
			}
			tid = json.getLong("tid");
			msgArray = json.getJSONArray("messages");
		} catch (JSONException e) {
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}
}
