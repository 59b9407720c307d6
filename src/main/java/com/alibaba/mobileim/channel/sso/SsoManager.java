/*
 * Runs the SSO login library with a request object that records the token handed to it, and
 * returns that token.
 */
package com.alibaba.mobileim.channel.sso;

import android.accounts.AuthenticatorException;
import android.content.Context;

import com.taobao.android.ssologin.SsoLogin;
import com.taobao.android.ssologin.net.ApiResultNetworkErrorException;

import java.io.IOException;
import java.security.cert.CertificateException;

public class SsoManager {

	public static String getSsoToken(Context context){
		WxSsoLoginRequest vau = new WxSsoLoginRequest();
		SsoLogin login =new SsoLogin(vau, context);
		// Login exceptions are only printed; the result is whatever doRequest stored, null if it
		// was never called.
		try {
			login.Login();
		} catch (com.taobao.android.sso.SsoManager.UnauthorizedAccessException e1) {
			e1.printStackTrace();
		} catch (AuthenticatorException e1) {
			e1.printStackTrace();
		} catch (CertificateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ApiResultNetworkErrorException e1) {
			e1.printStackTrace();
		}
		return vau.getSsotoken();
	}
}
