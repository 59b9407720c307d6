/*
 * Requests and parses a group's properties. packData sends the tid and infolastModified of the
 * Tribe set through setTribe. unpackData writes the tid, icon, name, bulletin and new timestamp
 * into that Tribe.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeInfoPacker implements JsonPacker {

	private Tribe tribe;

	public Tribe getTribe() {
		return tribe;
	}

	public String packData() {
		String jsonStr = null;
		JSONObject json = new JSONObject();
		try {
			json.put("tid", tribe.getTid());
			json.put("lastModified", tribe.getInfolastModified());
			jsonStr = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	public void setTribe(Tribe tribe) {
		this.tribe = tribe;
	}

	public int unpackData(String jsonData) {
		int ret = -1;
		try {
			JSONObject json = new JSONObject(jsonData);
			// A missing key stops parsing and returns -1, and any fields of the Tribe set before
			// it stay overwritten.
			if (tribe == null) {
				tribe = new Tribe();
			}
			tribe.setTid(json.getLong("tid"));
			tribe.setIcon(json.getString("icon"));
			tribe.setName(json.getString("name"));
			tribe.setBulletin(json.getString("bulletin"));
			tribe.setInfolastModified(json.getInt("lastModified"));
			ret = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
