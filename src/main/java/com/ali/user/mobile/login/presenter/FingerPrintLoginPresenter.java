/*
 * Presenter for logging in with a fingerprint token. login stamps the fingerprint token type onto
 * the request and passes it to FingerprintLoginServiceImpl. Each of the three callback outcomes
 * first runs handleResponse, which reloads the stored fingerprint info, resets and updates it,
 * then sends a tracking event. Only after that is the result forwarded to the caller's callback,
 * with the message rewritten on non-success errors.
 */
package com.ali.user.mobile.login.presenter;

import androidx.annotation.NonNull;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.callback.RpcRequestCallbackWithCode;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.FingerprintLoginServiceImpl;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.FingerprintLoginInfo;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.ui.R;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.constants.LoginConstants;
import com.taobao.login4android.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class FingerPrintLoginPresenter extends BaseLoginPresenter {
    public FingerPrintLoginPresenter(BaseLoginView viewer, LoginParam loginParam) {
        super(viewer, loginParam);
    }

    private FingerprintLoginInfo getFingerprintLoginInfo() {
        // Reads the JSON stored under "fingerprint_login_info" in shared preferences. The "{}"
        // default makes a missing entry parse to a FingerprintLoginInfo with default fields.
        return JSON.parseObject((String) SharedPreferencesUtil.getData(DataProviderFactory.getApplicationContext(), "fingerprint_login_info", "{}"), FingerprintLoginInfo.class);
    }

    private void handleResponse(RpcResponse rpcResponse) {
        FingerprintLoginInfo fingerprintLoginInfo = getFingerprintLoginInfo();
        // Reset runs before update, and the pair runs on every outcome, whether success, error or
        // system error.
        FingerprintLoginServiceImpl.resetFingerprintInfo(fingerprintLoginInfo);
        FingerprintLoginServiceImpl.updateFingerprintInfo(fingerprintLoginInfo);
        sendUT(rpcResponse);
    }

    private void sendUT(RpcResponse rpcResponse) {
        HashMap hashMap = new HashMap();
        // A null response counts as a failure, and so does a response whose actionType is not
        // "SUCCESS". That holds even when it arrives through onSuccess.
        if (rpcResponse == null || !"SUCCESS".equals(rpcResponse.actionType)) {
            hashMap.put("is_success", "false");
            hashMap.put("type", "FingerprintLoginFailure");
        } else {
            hashMap.put("spm", "a2h21.12566855.1.6");
            hashMap.put("is_success", "true");
            hashMap.put("type", "FingerprintLoginSuccess");
            // The aFrom key is only added when a refer string is set.
            if (!(AliUserLogin.getInstance().getApiReferStr() == null)) {
                hashMap.put("aFrom", AliUserLogin.getInstance().getApiReferStr());
            }
        }
        // The event label is the response code as text, or "NetworkFailure" when there is no
        // response at all.
        UserTrackAdapter.sendUT("Page_FingerprintLogin", "LoginResult", rpcResponse != null ? String.valueOf(rpcResponse.code) : "NetworkFailure", "LoginType_Fingerprint", hashMap);
    }

    @Override
    @NonNull
    public Map<String, String> getLoginTypeMap() {
        HashMap hashMap = new HashMap();
        hashMap.put("loginType", LoginConstants.LoginSuccessType.FingerprintLogin.getType());
        return hashMap;
    }

    @Override
    public void login(LoginParam param, final RpcRequestCallback rpcRequestCallback) {
        // This writes into the caller's LoginParam, so the type stays set on that object after the
        // call.
        param.tokenType = LoginConstants.LoginSuccessType.FingerprintLogin.getType();
        FingerprintLoginServiceImpl.getInstance().loginByFingerprintToken(param, new RpcRequestCallbackWithCode() {
            @Override
            public void onError(String str, RpcResponse rpcResponse) {
                FingerPrintLoginPresenter.this.handleResponse(rpcResponse);
                // A non-success error keeps its code but has its message replaced by the
                // aliuser_fingerprint_try_other string. A null response is forwarded unchanged.
                if (rpcResponse != null && !"SUCCESS".equals(rpcResponse.actionType)) {
                    rpcResponse.message = FingerPrintLoginPresenter.this.mViewer.getBaseActivity().getString(R.string.aliuser_fingerprint_try_other);
                }
                rpcRequestCallback.onError(rpcResponse);
            }

            @Override
            public void onSystemError(String str, RpcResponse rpcResponse) {
                FingerPrintLoginPresenter.this.handleResponse(rpcResponse);
                if (rpcResponse != null && !"SUCCESS".equals(rpcResponse.actionType)) {
                    rpcResponse.message = FingerPrintLoginPresenter.this.mViewer.getBaseActivity().getString(R.string.aliuser_fingerprint_try_other);
                }
                rpcRequestCallback.onSystemError(rpcResponse);
            }

            @Override
            public void onSuccess(RpcResponse rpcResponse) {
                // Unlike the error paths, the message is left as the server sent it.
                FingerPrintLoginPresenter.this.handleResponse(rpcResponse);
                rpcRequestCallback.onSuccess(rpcResponse);
            }
        });
    }
}
