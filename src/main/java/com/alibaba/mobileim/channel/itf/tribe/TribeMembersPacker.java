/*
 * Requests and parses a group's member list. packData sends the tid and lastModified, and
 * unpackData stores the new lastModified and rebuilds the list of TribeMember objects from each
 * entry's nick, uid and role.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TribeMembersPacker implements JsonPacker {

	private long tid;
	private ArrayList members;
	private int lastModified;

	public int getLastModified() {
		return lastModified;
	}

	public ArrayList getMembers() {
		return members;
	}

	public long getTid() {
		return tid;
	}

	public String packData() {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("tid", tid);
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

	public void setMembers(ArrayList members) {
		this.members = members;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public int unpackData(String jsonData) {
		int ret = -1;
		try {
			JSONObject json = new JSONObject(jsonData);
			// The members and lastModified keys are both read before the list is cleared, so a
			// response missing either leaves the old members untouched.
			JSONArray array = json.getJSONArray("members");
			lastModified = json.getInt("lastModified");
			// A list given through setMembers is refilled in place. A failing entry mid-loop
			// returns -1 with only the entries before it added. The tid is not read from the
			// response.
			if (members == null) {
				members = new ArrayList();
			} else {
				members.clear();
			}
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject item = (JSONObject) array.get(i);
				TribeMember member = new TribeMember();
				member.setNick(item.getString("nick"));
				member.setUid(item.getString("uid"));
				member.setRole(item.getString("role"));
				members.add(member);
			}
			ret = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
