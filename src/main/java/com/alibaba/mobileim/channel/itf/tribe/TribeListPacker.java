/*
 * Requests and parses the group list. packData sends the list timestamp, and unpackData stores the
 * new timestamp and rebuilds the list of Tribe objects, each with its icon, name, recvFlag, tid
 * and sign.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TribeListPacker implements JsonPacker {
	private ArrayList tribes;
	private int lastModified; // 群列表时间戳

	public int getLastModified() {
		return lastModified;
	}

	public ArrayList getTribes() {
		return tribes;
	}

	public String packData() {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("lastModified", lastModified);
			jsonString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	public void setLastModified(int lastModified) {
		this.lastModified = lastModified;
	}

	public void setTribes(ArrayList tribes) {
		this.tribes = tribes;
	}

	public int unpackData(String jsonData) {
		int ret = -1;
		try {
			JSONObject json = new JSONObject(jsonData);
			// Both required keys are read before the list is touched, so if either is missing, the
			// old list stays as it was.
			JSONArray array = json.getJSONArray("tribes");
			lastModified = json.getInt("lastModified");
			// A list passed in through setTribes is cleared and refilled in place, so the caller's
			// own list changes too. A bad entry mid-loop leaves the list partly filled.
			if (tribes == null) {
				tribes = new ArrayList();
			} else {
				tribes.clear();
			}
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject item = (JSONObject) array.get(i);
				Tribe tribe = new Tribe();
				tribe.setIcon(item.getString("icon"));
				tribe.setName(item.getString("name"));
				tribe.setRecvFlag(item.getInt("recvFlag"));
				tribe.setTid(item.getLong("tid"));
				tribe.setSign(item.getString("sign"));
				tribes.add(tribe);
			}
			ret = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
