/*
 * Deprecated parser for a pushed message carrying a tid and a reason. unpackData fills both
 * fields, and packData returns null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PushTribeKillPacker implements JsonPacker {

	private long tid;
	private String reason;

	public String getReason() {
		return reason;
	}

	public long getTid() {
		return tid;
	}

	public String packData() {
		return null;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	/**
	 * Returns 0 only when both keys parse. On -1, a tid read before a missing reason stays
	 * updated.
	 */
	public int unpackData(String jsonData) {
		int ret = -1;
		JSONObject json = null;
		try {
			json = new JSONObject(jsonData);
			tid = json.getLong("tid");
			reason = json.getString("reason");
			ret = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
