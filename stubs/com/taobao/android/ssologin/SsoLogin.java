// Stand-in for the single sign-on SDK: a sign-on with the account that another app of the maker
// shares on the device. No such app runs here, so no account is shared: Login() hands the request
// nothing and its token stays unset.
package com.taobao.android.ssologin;

import android.accounts.AuthenticatorException;
import android.content.Context;

import com.taobao.android.sso.SsoManager;
import com.taobao.android.ssologin.net.ApiResultNetworkErrorException;

import java.io.IOException;
import java.security.cert.CertificateException;

public class SsoLogin {
    private final SsoLoginRequest request;

    public SsoLogin(SsoLoginRequest request, Context context) {
        this.request = request;
    }

    public void Login() throws SsoManager.UnauthorizedAccessException, AuthenticatorException, CertificateException,
            IOException, ApiResultNetworkErrorException {
    }
}
