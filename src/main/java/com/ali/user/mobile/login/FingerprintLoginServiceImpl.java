package com.ali.user.mobile.login;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallbackWithCode;
import com.ali.user.mobile.model.FingerprintLoginInfo;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.utils.SharedPreferencesUtil;

/**
 * Finger-print sign-in: the record of the account that a finger signs in (kept on disk as JSON
 * under "fingerprint_login_info"), turned on once a finger is checked and off on request. The
 * token that the record holds is redeemed by the sign-in service, which is not rebuilt: a
 * finger-print sign-in always ends in a system error.
 */
public class FingerprintLoginServiceImpl {
    private static final String KEY = "fingerprint_login_info";
    private static final FingerprintLoginServiceImpl INSTANCE = new FingerprintLoginServiceImpl();

    public static FingerprintLoginServiceImpl getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return DataProviderFactory.getApplicationContext();
    }

    private static FingerprintLoginInfo load() {
        FingerprintLoginInfo info = JSON.parseObject((String) SharedPreferencesUtil.getData(context(), KEY, "{}"), FingerprintLoginInfo.class);
        return info == null ? new FingerprintLoginInfo() : info;
    }

    public String getShowLoginId() {
        return load().showLoginId;
    }

    public void openFingerprintLoginSet() {
        FingerprintLoginInfo info = load();
        info.enabled = true;
        updateFingerprintInfo(info);
    }

    public void disableFingerprintLogin() {
        FingerprintLoginInfo info = load();
        info.enabled = false;
        updateFingerprintInfo(info);
    }

    /** A used token signs in no more: the record keeps its account but drops the token. */
    public static void resetFingerprintInfo(FingerprintLoginInfo info) {
        info.token = null;
    }

    public static void updateFingerprintInfo(FingerprintLoginInfo info) {
        SharedPreferencesUtil.saveData(context(), KEY, JSON.toJSONString(info));
    }

    public void loginByFingerprintToken(LoginParam param, RpcRequestCallbackWithCode callback) {
        RpcResponse<Object> response = new RpcResponse<>();
        response.code = -1;
        response.message = "no finger-print sign-in service";
        callback.onSystemError("loginByFingerprintToken", response);
    }
}
