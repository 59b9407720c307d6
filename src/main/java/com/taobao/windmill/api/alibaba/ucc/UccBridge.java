/*
 * Exposes three JS bridge methods that bind, trust-login or unbind an account for a named site.
 * Each one checks for a site parameter and initialises the member SDK. It installs a user-token
 * provider on UccService if none is set, then forwards to the matching UccService call. Results go
 * back through the JSInvokeContext: success with an empty map, or failure with a code and message
 * map from onFailCallback. The provider fetches a user token over RPC and reports any missing or
 * failed response as 1109. Codes 1108, 1101 and 1199 mean a missing site, a failed SDK init, and
 * an exception thrown while starting the call.
 */
package com.taobao.windmill.api.alibaba.ucc;

import android.app.Activity;
import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;
import com.ali.user.open.core.model.RpcResponse;
import com.ali.user.open.core.service.RpcService;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.HashMap;
import java.util.Map;

/**
 * UCC服务Bridge
 */
public class UccBridge extends JSBridge {

    /**
     * Sends {code, message} to JS with the code as a string, so 1108 becomes "1108"; does nothing
     * when context is null.
     */
    private void onFailCallback(final JSInvokeContext context, int errorCode, String message) {
        if (context != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", String.valueOf(errorCode));
            map.put("message", message);
            context.failed(map);
        }
    }

    /**
     * Static and shared: the provider it installs serves every later UCC call, and the bridge
     * methods call this only when no provider is set yet.
     */
    public static void setUccDataProvider() {
        //设置UccDataProvider
        AliMemberSDK.getService(UccService.class).setUccDataProvider(new UccDataProvider() {
            @Override
            public void getUserToken(final String site, final MemberCallback<String> memberCallback) {
                RpcRequest rpcRequest = new RpcRequest();
                rpcRequest.target = "mtop.alibaba.ucc.taobao.apply.usertoken";
                rpcRequest.version = "1.0";
                rpcRequest.NEED_ECODE = true;
                rpcRequest.NEED_SESSION = true;
                RpcService rpcService = AliMemberSDK.getService(RpcService.class);
                // The response body is typed as UserTokenModel; every outcome is reported to
                // memberCallback only if it is not null.
                rpcService.remoteBusiness(rpcRequest, UserTokenModel.class, new RpcRequestCallbackWithCode() {
                    @Override
                    public void onSuccess(RpcResponse rpcResponse) {
                        // A success without a response or return value is treated like the error
                        // paths, with code 1109 and an empty message.
                        if (rpcResponse == null || rpcResponse.returnValue == null) {
                            if (memberCallback != null) {
                                memberCallback.onFailure(1109, "");
                            }
                            return;
                        }
                        // The cast relies on UserTokenModel being the response type given above; a
                        // null userToken is passed through as a success.
                        UserTokenModel userTokenModule = (UserTokenModel) rpcResponse.returnValue;
                        String userToken = userTokenModule.userToken;
                        if (memberCallback != null) {
                            memberCallback.onSuccess(userToken);
                        }
                    }

                    @Override
                    public void onSystemError(String code, RpcResponse rpcResponse) {
                        if (memberCallback != null) {
                            memberCallback.onFailure(1109, "");
                        }
                    }

                    @Override
                    public void onError(String code, RpcResponse rpcResponse) {
                        if (memberCallback != null) {
                            memberCallback.onFailure(1109, "");
                        }
                    }
                });
            }
        });
    }

    /**
     * UCC账号绑定
     * @param params Bridge传入参数
     * @param context JS上下文
     */
    @JSBridgeMethod(uiThread = true)
    public void uccBind(final Map<String, Object> params, final JSInvokeContext context) {
        // Only the synchronous part is covered by this try; exceptions thrown later inside the SDK
        // callbacks are not caught here.
        try {
            // site must be a non-empty String: a missing or empty one gives 1108, and a non-String
            // value makes the cast throw, which is reported as 1199.
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(context, 1108, "site不能为空");
                return;
            }
            final String SITE = (String) params.get("site");
            // The page context is passed to init and later cast to Activity, so it must be an
            // Activity.
            AliMemberSDK.init(context.getContext(), "taobao", new InitResultCallback() {

                public void onSuccess() {
                    // The provider is set only after init succeeds and only if none exists, so
                    // repeated calls keep the first one.
                    if (AliMemberSDK.getService(UccService.class).getUccDataProvider() == null) {
                        setUccDataProvider();
                    }
                    HashMap<String, String> loginParamsMap = new HashMap<>();
                    // Every param, site included, is copied with String.valueOf, so the number 1
                    // becomes "1" and a null value becomes "null".
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        loginParamsMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    AliMemberSDK.getService(UccService.class).bind((Activity) context.getContext(), SITE, loginParamsMap, new UccCallback() {

                        public void onFail(String s, int errorCode, String message) {
                            // A null or empty message is replaced by a default text, while the
                            // service's errorCode is passed through unchanged.
                            onFailCallback(context, errorCode, TextUtils.isEmpty(message) ? "绑定失败" : message);
                        }

                        // The service's result map is dropped, and JS receives an empty object.
                        public void onSuccess(String s, Map map) {
                            if (context != null) {
                                HashMap<String, Object> resultMap = new HashMap<>();
                                context.success(resultMap);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int i, String s) {
                    // The init failure's own code and message are replaced by 1101.
                    onFailCallback(context, 1101, "初始化失败");
                }
            });
        } catch (Exception e) {
            onFailCallback(context, 1199, "系统异常");
        }
    }

    /**
     * 免登账号登录
     * @param params Bridge传入参数
     * @param context JS上下文
     */
    @JSBridgeMethod(uiThread = true)
    public void uccTrustLogin(final Map<String, Object> params, final JSInvokeContext context) {
        try {
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(context, 1108, "site不能为空");
                return;
            }

            // Follows the same flow as uccBind, but site is read inside the init callback and the
            // call goes to trustLogin.
            AliMemberSDK.init(context.getContext(), "taobao", new InitResultCallback() {

                public void onSuccess() {
                    if (AliMemberSDK.getService(UccService.class).getUccDataProvider() == null) {
                        setUccDataProvider();
                    }
                    final String SITE = (String) params.get("site");
                    HashMap<String, String> loginParamsMap = new HashMap<>();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        loginParamsMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    AliMemberSDK.getService(UccService.class).trustLogin((Activity) context.getContext(), SITE, loginParamsMap, new UccCallback() {

                        public void onFail(String s, int errorCode, String message) {
                            onFailCallback(context, errorCode, TextUtils.isEmpty(message) ? "免登失败" : message);
                        }

                        public void onSuccess(String s, Map map) {
                            if (context != null) {
                                HashMap<String, Object> resultMap = new HashMap<>();
                                context.success(resultMap);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int i, String s) {
                    onFailCallback(context, 1101, "初始化失败");
                }
            });
        } catch (Exception e) {
            onFailCallback(context, 1199, "系统异常");
        }
    }

    /**
     * UCC账号解除绑定
     * @param params Bridge传入参数
     * @param context JS上下文
     */
    @JSBridgeMethod(uiThread = true)
    public void uccUnbind(final Map<String, Object> params, final JSInvokeContext context) {
        try {
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(context, 1108, "site不能为空");
                return;
            }

            AliMemberSDK.init(context.getContext(), "taobao", new InitResultCallback() {

                public void onSuccess() {
                    final String SITE = (String) params.get("site");
                    if (AliMemberSDK.getService(UccService.class).getUccDataProvider() == null) {
                        setUccDataProvider();
                    }
                    // Unlike bind and trust login, only site is forwarded to the service, and no
                    // Activity is needed.
                    AliMemberSDK.getService(UccService.class).unbind(SITE, new UccCallback() {

                        public void onFail(String s, int errorCode, String message) {
                            onFailCallback(context, errorCode, TextUtils.isEmpty(message) ? "解绑失败" : message);
                        }

                        public void onSuccess(String s, Map map) {
                            if (context != null) {
                                HashMap<String, Object> resultMap = new HashMap<>();
                                context.success(resultMap);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int i, String s) {
                    onFailCallback(context, 1101, "初始化失败");
                }
            });
        } catch (Exception e) {
            onFailCallback(context, 1199, "系统异常");
        }
    }
}
