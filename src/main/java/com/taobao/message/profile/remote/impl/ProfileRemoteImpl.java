/*
 * Fetches account data from a remote API for a list of query objects and reports the outcome to a
 * GetResultListener. queryAccounts looks up the API name, serializes the queries into a
 * QueryAccountRequest and sends its request map asynchronously. The response callback checks the
 * HTTP status, parses the responseData JSON into Account objects, passes each to
 * AccountUtils.updateAccountInfo, and then calls onSuccess or onError on the listener.
 */
package com.taobao.message.profile.remote.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IWorkThreadResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;
import com.taobao.message.profile.remote.ProfileRemoteInterface;
import com.taobao.message.profile.remote.QueryAccountData;
import com.taobao.message.profile.utils.AccountUtils;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class ProfileRemoteImpl implements ProfileRemoteInterface {

    private String identifier;

    public ProfileRemoteImpl(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void queryAccounts(@NonNull List<AccountQueryDTO> queryAccountDTOS, @NonNull final GetResultListener<List<Account>, Object> listener, final CallContext callContext) {
        // The API name comes from the remote API map under get_account_api_key. When it is
        // missing, the method throws at once if Env.isDebug() is true, and otherwise reports error
        // code -1 to the listener and sends nothing.
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("get_account_api_key");
        if (TextUtils.isEmpty(apiName)) {
            if (Env.isDebug()) {
                throw new IllegalStateException("getAccount api not registered");
            }

            listener.onError("-1", "getAccount api not registered", callContext);
            return;
        }
        QueryAccountRequest queryAccountRequest = new QueryAccountRequest();
        queryAccountRequest.setAPI_NAME(apiName);
        queryAccountRequest.setUserAccountQueryJSONString(JSON.toJSONString(queryAccountDTOS));
        // asyncRequest returns at once; the listener is called later from onResult, once per
        // response.
        ConnectionAdapterManager.instance().getConnection(1).
                asyncRequest(queryAccountRequest.toRequestMap(), new IWorkThreadResultListener() {
                    @Override
                    public void onResult(int statusCode, Map<String, Object> resultInfo) {
                        // Only status 200 counts as success; any other status is passed on as the
                        // error code string, so 500 becomes "500".
                        if (HttpURLConnection.HTTP_OK == statusCode) {
                            if (resultInfo == null || resultInfo.isEmpty()) {
                                listener.onError("-1", "resultInfo is empty or dataJson is empty", callContext);
                            } else {
                                // responseData may be any object, and String.valueOf turns it into
                                // JSON text; a missing key gives null, which the empty check
                                // rejects along with an empty string.
                                String dataJson = resultInfo.get("responseData") == null ? null : String.valueOf(resultInfo.get("responseData"));
                                if (TextUtils.isEmpty(dataJson)) {
                                    listener.onError("-1", "resultInfo is empty or dataJson is empty", callContext);
                                } else {
                                    List<Account> accountList = null;
                                    // A parse error or a null parse result is caught and logged,
                                    // and onSuccess is still called, with a null list; if only
                                    // updateAccountInfo throws, the list that was already parsed
                                    // is passed on.
                                    try {
                                        accountList = JSON.parseObject(dataJson, QueryAccountData.class).getResult();
                                        if(accountList!=null && !accountList.isEmpty()){
                                            for(Account account : accountList){
                                                AccountUtils.updateAccountInfo(account);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    listener.onSuccess(accountList, callContext);
                                }
                            }
                        } else {
                            listener.onError(String.valueOf(statusCode), "network return failed", callContext);
                        }
                    }
                });
    }
}
