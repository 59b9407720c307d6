/*
 * Builds an acknowledgement JSON from the operation and ackId set by the caller. Only packData is
 * implemented; unpackData returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeAckPacker implements JsonPacker {

	private String ack2operation; // 回执类型
	private String ackId; // 回执ID

	public String getAck2operation() {
		return ack2operation;
	}

	public String getAckId() {
		return ackId;
	}

	public String packData() {

		String ackStr = null;
		JSONObject json = new JSONObject();
		try {
			// The ack2operation field is written under the key operation. Null values are left out
			// of the output.
			json.put("operation", ack2operation);
			json.put("ackId", ackId);
			ackStr = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ackStr;
	}

	public void setAck2operation(String ack2operation) {
		this.ack2operation = ack2operation;
	}

	public void setAckId(String ackId) {
		this.ackId = ackId;
	}

	public int unpackData(String jsonData) {
		return 0;
	}
}
