/*
 * Exposes follow, unfollow and follow-bar show/hide calls to JS pages by delegating each one to
 * the follow service found through WML.getInstance(). Every JS method looks the service up on each
 * call and fails with Status.FAILED and a message map when it is absent. Otherwise it passes an
 * IWMLCallback that turns the service's success into context.success, and its error into
 * Status.FAILED with only the error message kept. hideFollowBar is also called directly when the
 * page goes hidden.
 */
package com.taobao.windmill.bundle.container.jsbridge;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.common.IWMLCallback;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.service.IWMLFollowService;

import java.util.HashMap;
import java.util.Map;

public class FollowBridge extends ContainerBaseBridge {
    @JSBridgeMethod
    public void doFollow(JSONObject data, final JSInvokeContext context) {
        // The service is looked up on every call rather than cached, so a service registered after
        // this bridge was created is still found.
        IWMLFollowService followService = WML.getInstance().getService(IWMLFollowService.class);
        if (followService == null) {
            Map<String, String> failed = new HashMap<>();
            failed.put("message", "follow service not supported");
            context.failed(Status.FAILED, failed);
            return;
        }
        // The app id comes from the invoking context's environment map under appId and is cast to
        // String; the JSONObject data argument is not passed to the service.
        followService.doFollow(context, (String) context.mEnvInfo.get("appId"), new IWMLCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // errorCode is not forwarded: JS receives Status.FAILED with a map whose only key
                // is message, e.g. {message: errorMessage}.
                if (context != null) {
                    Map<String, String> failed = new HashMap<>();
                    failed.put("message", errorMessage);
                    context.failed(Status.FAILED, failed);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (context != null) {
                    context.success(result);
                }
            }

            // Progress updates are ignored; only the final success or error completes the JS call.
            @Override
            public void onProgress(int progress) {
            }
        });
    }

    @JSBridgeMethod
    public void unFollow(JSONObject data, final JSInvokeContext context) {
        IWMLFollowService followService = WML.getInstance().getService(IWMLFollowService.class);
        if (followService == null) {
            Map<String, String> failed = new HashMap<>();
            failed.put("message", "follow service not supported");
            context.failed(Status.FAILED, failed);
            return;
        }
        // Same flow and same appId lookup as doFollow, but this calls the service's unFollow.
        followService.unFollow(context, (String) context.mEnvInfo.get("appId"), new IWMLCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (context != null) {
                    Map<String, String> failed = new HashMap<>();
                    failed.put("message", errorMessage);
                    context.failed(Status.FAILED, failed);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (context != null) {
                    context.success(result);
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    @JSBridgeMethod(uiThread = true)
    public void showFollowBar(JSONObject data, final JSInvokeContext context) {
        // The text key is checked before the service is even looked up. Null data or a missing key
        // fails with PARAM_ERR, so a missing service is reported only for well-formed requests.
        if (data == null || !data.containsKey("text")) {
            context.failed(Status.PARAM_ERR);
        } else {
            IWMLFollowService followService = WML.getInstance().getService(IWMLFollowService.class);
            if (followService == null) {
                Map<String, String> failed = new HashMap<>();
                failed.put("message", "follow service not supported");
                context.failed(Status.FAILED, failed);
                return;
            }
            // The whole data object, including text, is handed to the service.
            followService.showFollowBar(context, data, new IWMLCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (context != null) {
                        Map<String, String> failed = new HashMap<>();
                        failed.put("message", errorMessage);
                        context.failed(Status.FAILED, failed);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    if (context != null) {
                        context.success(result);
                    }
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void hideFollowBar(JSONObject data, final JSInvokeContext context) {
        IWMLFollowService followService = WML.getInstance().getService(IWMLFollowService.class);
        if (followService == null) {
            Map<String, String> failed = new HashMap<>();
            failed.put("message", "follow service not supported");
            context.failed(Status.FAILED, failed);
            return;
        }
        // Unlike showFollowBar, data is not checked here and may be passed on as null.
        followService.hideFollowBar(context, data, new IWMLCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (context != null) {
                    Map<String, String> failed = new HashMap<>();
                    failed.put("message", errorMessage);
                    context.failed(Status.FAILED, failed);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (context != null) {
                    context.success(result);
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Runs super first, then hides the bar with null context, data and callback, since no JS call
     * is waiting for a result here; with no service registered it does nothing.
     */
    @Override
    public void onPageHide() {
        super.onPageHide();
        IWMLFollowService followService = WML.getInstance().getService(IWMLFollowService.class);
        if (followService != null) {
            followService.hideFollowBar(null, null, null);
        }
    }
}
