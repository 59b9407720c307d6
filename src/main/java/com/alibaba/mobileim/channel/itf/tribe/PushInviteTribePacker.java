/*
 * Parses a pushed invite into fields that callers read through the getters. Only the incoming
 * direction is implemented, so packData returns null. After a successful unpackData, every getter
 * returns the value from that push.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInviteTribePacker implements JsonPacker {

	private long tid; // 群id
	private String name; // 群名称
	private String manager; // 邀请者ID
	private String recommender; // 推介人ID
	private String validatecode; // 验证码
	private String ackId; // 回执ID

	public String getAckId() {
		return ackId;
	}

	public String getManager() {
		return manager;
	}

	public String getName() {
		return name;
	}

	public String getRecommender() {
		return recommender;
	}

	public long getTid() {
		return tid;
	}

	public String getValidatecode() {
		return validatecode;
	}

	public String packData() {
		return null;
	}

	public void setAckId(String ackId) {
		this.ackId = ackId;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRecommender(String recommender) {
		this.recommender = recommender;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public void setValidatecode(String validatecode) {
		this.validatecode = validatecode;
	}

	/**
	 * All six keys are required. If any is missing or has the wrong type, the method returns -1;
	 * fields assigned before the failing key keep their new values, and the rest keep those of the
	 * previous call.
	 */
	public int unpackData(String jsonData) {
		int ret = -1;
		JSONObject json = null;
		try {
			json = new JSONObject(jsonData);
			tid = json.getLong("tid");
			name = json.getString("name");
			recommender = json.getString("recommender");
			validatecode = json.getString("validatecode");
			manager = json.getString("manager");
			ackId = json.getString("ackId");
			ret = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
