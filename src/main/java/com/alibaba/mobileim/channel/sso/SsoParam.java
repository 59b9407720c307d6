/*
 * Holds the device and app fields for an SSO request and serializes them as one JSON object. Every
 * string field starts empty, so unset values go out as empty strings. Replies are not parsed:
 * unpackData returns 0 without reading its input.
 */
package com.alibaba.mobileim.channel.sso;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.itf.JsonPacker;

import org.json.JSONException;
import org.json.JSONObject;

public class SsoParam implements JsonPacker {
	private String mDeviceId = "";
	private String mAppkey = "";
	private String mImei = "";
	private String mImsi = "";
	private long mTimeStamp;
	private String mSign = "";
    private String ttid = "";


    private String mSsoToken = "";

    /**
     * In debug builds only, calling this while bound to the WX service throws IllegalAccessError;
     * release builds always accept the token.
     */
    public void setSsoToken(String mSsoToken)
    {
        if(IMChannel.DEBUG&& IMChannel.isBoundWXService()) {
            throw new IllegalAccessError("ssotoken 不允许跨进程设置");
        }
        this.mSsoToken = mSsoToken;
    }
	
	public void setAppkey(String appkey) {
		this.mAppkey = appkey;
	}

	public void setDeviceId(String deviceId) {
		this.mDeviceId = deviceId;
	}

	public void setImei(String imei) {
		this.mImei = imei;
	}

	public void setImsi(String imsi) {
		this.mImsi = imsi;
	}

	public void setTimeStamp(long timeStamp) {
		this.mTimeStamp = timeStamp;
	}

	public void setSign(String sign) {
		this.mSign = sign;
	}

    public void setTtid(String ttid){
        this.ttid = ttid;
    }

	@Override
	public String toString() {
		return "SsoParam [mDeviceId=" + mDeviceId + ", mAppkey=" + mAppkey
				+ ", mImei=" + mImei + ", mImsi=" + mImsi + ", mTimeStamp="
				+ mTimeStamp + ", mSign=" + mSign + ", ttid="+ttid+"ssotoken="+mSsoToken+"]";
	}

	@Override
	public String packData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("deviceId", mDeviceId);
			jo.put("appKey", mAppkey);
			jo.put("imei", mImei);
			jo.put("imsi", mImsi);
			// The timestamp is sent as a string, so 42 becomes "42".
			jo.put("timestamp", String.valueOf(mTimeStamp));
			jo.put("sign", mSign);
            jo.put("ttid",ttid);
			// The ssotoken key is left out when the token is null or empty, rather than sent
			// empty.
			if (!TextUtils.isEmpty(mSsoToken)) {
                jo.put("ssotoken", mSsoToken);
            }

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	@Override
	public int unpackData(String data) {
		return 0;
	}
}
