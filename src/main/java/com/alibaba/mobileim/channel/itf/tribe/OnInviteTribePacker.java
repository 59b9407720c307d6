/*
 * Serializes an invite-handling result into a JSON string. Callers fill the five fields through
 * the setters and then call packData, which writes each one under a key of the same name. Only the
 * outgoing direction is implemented: unpackData ignores its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;

import org.json.JSONException;
import org.json.JSONObject;

public class OnInviteTribePacker implements JsonPacker {

	private long tid; // 群id
	private String manager; // 邀请者ID
	private String recommender; // 推介人ID
	private String validatecode; // 验证码
	private int result; // 入群操作结果

	public String getManager() {
		return manager;
	}

	public String getRecommender() {
		return recommender;
	}

	public int getResult() {
		return result;
	}

	public long getTid() {
		return tid;
	}

	public String getValidatecode() {
		return validatecode;
	}

	/**
	 * Returns null if a JSONException is thrown. A null String field is left out of the output,
	 * since org.json's put with a null value removes the key rather than writing null.
	 */
	public String packData() {
		String jsonString = null;
		JSONObject object = new JSONObject();
		try {
			object.put("tid", tid);
			object.put("manager", manager);
			object.put("recommender", recommender);
			object.put("validatecode", validatecode);
			object.put("result", result);
			jsonString = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public void setRecommender(String recommender) {
		this.recommender = recommender;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public void setValidatecode(String validatecode) {
		this.validatecode = validatecode;
	}

	public int unpackData(String jsonData) {
		return 0;
	}
}
