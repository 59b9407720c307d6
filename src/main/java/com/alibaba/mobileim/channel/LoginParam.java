/*
 * Holds the credentials and connection settings for one channel login and carries them between
 * processes as a Parcelable. Callers fill it through setters, some of them package-private, and
 * readers use the getters. writeToParcel flattens every field in a fixed order, and the Parcel
 * constructor reads them back in that same order. The listener travels as a binder and is turned
 * back into an IIChannelListener on the receiving side. String fields start as empty strings and
 * numeric fields as zero until set.
 */
package com.alibaba.mobileim.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.channel.service.IIChannelListener;

public class LoginParam implements Parcelable {
	private static final String TAG = LoginParam.class.getSimpleName();
	/**
	 * The only field sent as a binder rather than a value, so the receiving process gets a
	 * callback into the sender.
	 */
	private IIChannelListener listener;
	// 登录凭证:用户ID
	private String userId = "";
	// 登录凭证:appKey
	private String appKey = "";
	// 登录凭证:appId
	private int appId;
	// 登录凭证:登录密码
	private String password = "";
	// 登录凭证:登录token
	private String token = "";
	// 登录凭证:sessionId
	private String sessionId = "";
	// 登录凭证:locale
	private String locale = "";
	// 登录凭证:服务器地址
	private String host = "";
	// 通道登录方式
	private byte loginMode;
	private String deviceId = "";
	// 协议版本号
	private String clientVersion = "";
	private String signature = "";
	private byte protocolType;
	private String extraData = "";
	private int timeout;

	public IIChannelListener getListener() {
		return listener;
	}

	/**
	 * This setter and the other package-private ones can only be called from within
	 * com.alibaba.mobileim.channel.
	 */
	void setLoginMode(byte loginMode) {
		this.loginMode = loginMode;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setListener(IIChannelListener listener) {
		this.listener = listener;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getAppId() {
		return appId;
	}

	void setProtocolType(byte protocolType) {
		this.protocolType = protocolType;
	}

	void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	public int describeContents() {
		return 0;
	}

	public byte getLoginMode() {
		return loginMode;
	}

	void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	void setSignature(String signature) {
		this.signature = signature;
	}

	public String getDeviceId() {
		return deviceId;
	}

	void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSignature() {
		return signature;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public byte getProtocolType() {
		return protocolType;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public int getTimeout() {
		return timeout;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getHost() {
		return host;
	}

	public String getToken() {
		return token;
	}

	public String getLocale() {
		return locale;
	}

	public String getAppKey() {
		return appKey;
	}

	/**
	 * Leaves every string field as "" and appId, loginMode, protocolType and timeout at 0.
	 */
	public LoginParam(){

	}

	/**
	 * The listener must be set before parceling, because asBinder is called on it. The write order
	 * must match the Parcel constructor exactly; inserting or reordering a field here without
	 * doing the same there would shift every later read.
	 */
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeStrongBinder(listener.asBinder());
		parcel.writeString(userId);
		parcel.writeString(appKey);
		parcel.writeInt(appId);
		parcel.writeString(password);
		parcel.writeString(token);
		parcel.writeString(sessionId);
		parcel.writeString(locale);
		parcel.writeString(host);
		parcel.writeByte(loginMode);
		parcel.writeString(deviceId);
		parcel.writeString(clientVersion);
		parcel.writeString(signature);
		parcel.writeByte(protocolType);
		parcel.writeString(extraData);
		parcel.writeInt(timeout);
	}

	/**
	 * Reads fields in the same order writeToParcel wrote them. Stub.asInterface returns the local
	 * object when the binder lives in this process, and a proxy otherwise.
	 */
	public LoginParam(Parcel source) {
		listener = IIChannelListener.Stub
				.asInterface(source.readStrongBinder());
		userId = source.readString();
		appKey = source.readString();
		appId = source.readInt();
		password = source.readString();
		token = source.readString();
		sessionId = source.readString();
		locale = source.readString();
		host = source.readString();
		loginMode = source.readByte();
		deviceId = source.readString();
		clientVersion = source.readString();
		signature = source.readString();
		protocolType = source.readByte();
		extraData = source.readString();
		timeout = source.readInt();
	}

	/**
	 * The Parcelable contract requires a public static field named CREATOR, which the framework
	 * uses to rebuild instances.
	 */
	public static final Parcelable.Creator<LoginParam> CREATOR = new LoginParamCreator();

}
