/*
 * Request callback for the SSO login library that captures the token and user name it is given:
 * doRequest stores both and returns null, and the getters read them back.
 */
package com.alibaba.mobileim.channel.sso;

import com.taobao.android.ssologin.SsoLoginRequest;
import com.taobao.android.ssologin.SsoLoginResult;

public class WxSsoLoginRequest implements SsoLoginRequest {
	private String ssotoken;
	private String username;

	public String getSsotoken() {
		return ssotoken;
	}

	public String getUsername() {
		return username;
	}

	public void setSsotoken(String ssotoken) {
		this.ssotoken = ssotoken;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public SsoLoginResult doRequest(String token, String name) {
		ssotoken = token;
		username = name;

		return null;
	}

}
