/*
 * Builds a JSON text holding only the tid value, as {"tid": n}; unpacking ignores its input and
 * returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class TribeQuitPacker implements JsonPacker{

	private long tid;
	@Override
	public String packData() {
		// Stays null when put throws, so packData can return null instead of JSON text.
		String data = null;
		JSONObject json = new JSONObject();
		try {
			json.put("tid", tid);
			data = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public int unpackData(String baseData) {
		return 0;
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

}
