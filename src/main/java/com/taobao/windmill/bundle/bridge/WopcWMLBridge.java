/*
 * Exposes JavaScript-callable authorization methods for a mini-app key, grouped under the module
 * name "wopc". authorize and getSetting do their checks on AsyncTask background threads, and
 * getSetting merges locally cached grant flags with a server re-check. getSessionKey and
 * setSessionKey read and write a session key cache keyed by app key. openSetting opens a native
 * settings page and answers when a matching local broadcast comes back. showAuthGuide sends the
 * user to the system app-details screen. Results always return through the JSInvokeContext
 * callbacks, and the static mCheckAuthCache is only cleared here, in onDestroy.
 */
package com.taobao.windmill.bundle.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.bundle.container.utils.SPUtils;
import com.taobao.windmill.bundle.container.utils.SwitchUtils;
import com.taobao.windmill.bundle.wopc.BridgeAuthContext;
import com.taobao.windmill.bundle.wopc.WopcWMLEngine;
import com.taobao.windmill.bundle.wopc.common.WopcError;
import com.taobao.windmill.bundle.wopc.core.AccessTokenCache;
import com.taobao.windmill.bundle.wopc.core.BaseAuthContext;
import com.taobao.windmill.bundle.wopc.core.SessionKeyCache;
import com.taobao.windmill.bundle.wopc.model.LicenseList;
import com.taobao.windmill.bundle.wopc.model.Scope;
import com.taobao.windmill.bundle.wopc.model.WopcAccessToken;
import com.taobao.windmill.bundle.wopc.request.CheckAuthClient;
import com.taobao.windmill.bundle.wopc.utils.WopcUtils;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.service.IWMLAppService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 用户登录授权相关 Bridge
 */
public class WopcWMLBridge extends JSBridge {
  public static final String MODULE_NAME = "wopc";
  /**
   * Static, so one set is shared by every bridge instance and onDestroy empties it for all of
   * them; nothing in this class assigns it, so it can be null.
   */
  public static Set<String> mCheckAuthCache;

  @JSBridgeMethod
  public void authorize(final Map<String, Object> params, final JSInvokeContext context) {
    if (params == null) {
      context.failed(WopcError.ErrorType.PARAM_ERROR.toJson());
      return;
    }
    final String appKey = (String) params.get("_app_key");
    if (TextUtils.isEmpty(appKey)) {
      context.success(true);
      LogUtils.d("authorize", "appKey为空");
      return;
    }

    //关闭授权功能
    if (SwitchUtils.closeAuth()) {
      context.success(true);
      return;
    }
    // Sends the engine's outcomes to the JS caller: a failure becomes NO_PERMISSION with code and
    // message, and a success becomes an empty JSON object.
    final BridgeAuthContext authContext = new BridgeAuthContext(appKey) {
      @Override
      public void callFailure(String errorCode, String errorMsg) {
        Map<String, Object> data = new HashMap<>();
        data.put("code", errorCode);
        data.put("message", errorMsg);
        context.failed(Status.NO_PERMISSION, data);
      }

      @Override
      public void callSuccess(BaseAuthContext authContext) {
        context.success(new JSONObject());
      }

      @Override
      public Context getContext() {
        return context.getContext();
      }
    };

    // onAuthInternal runs in doInBackground, so it is off the UI thread; its result selects one of
    // three replies.
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... voids) {
        WopcWMLEngine.AuthResult result = WopcWMLEngine.onAuthInternal(null, (String) params.get("scope"), authContext);
        if (result.success) {
          // No reply is sent here; authContext is handed to onUserDoAuthInternal, whose callbacks
          // above deliver the result.
          if (result.needUserAuth) {
            //需要用户授权登录
            WopcWMLEngine.onUserDoAuthInternal(authContext, result.scope, true);
          } else {
            //不需要用户授权登录
            context.success(new JSONObject());
          }
        } else {
          // Uses the same code/message shape and NO_PERMISSION status as callFailure, so JS sees
          // one failure format.
          Map<String, Object> data = new HashMap<>();
          data.put("code", result.errorCode);
          data.put("message", result.errorMsg);
          context.failed(com.taobao.windmill.module.base.Status.NO_PERMISSION, data);
        }
        return null;
      }
    }.execute();
  }

  @JSBridgeMethod(uiThread = true)
  public void getSessionKey(Map<String, Object> map, JSInvokeContext context) {
    if (map == null) {
      context.failed(WopcError.ErrorType.PARAM_ERROR.toJson());
      return;
    }
    String appKey = (String) map.get("_app_key");
    if (TextUtils.isEmpty(appKey)) {
      context.failed(WopcError.ErrorType.NO_APP_KEY.toJson());
      LogUtils.d("getSessionKey", "appKey为空");
      return;
    }
    JSONObject resultJson = new JSONObject();
    String skey = SessionKeyCache.get(appKey);
    if (!TextUtils.isEmpty(skey)) {
      resultJson.put("skey", skey);
    }
    context.success(resultJson);
  }

  @JSBridgeMethod
  public void getSetting(Map<String, Object> map, final JSInvokeContext context) {
    if (map == null) {
      context.failed(WopcError.ErrorType.PARAM_ERROR.toJson());
      return;
    }
    final JSONObject resultJson = new JSONObject();
    final String appKey = (String) map.get("_app_key");
    if (TextUtils.isEmpty(appKey)) {
      // An empty app key succeeds with an empty authSetting instead of failing as the session key
      // methods do.
      resultJson.put("authSetting", new JSONObject());
      context.success(resultJson);
      LogUtils.d("authorize", "appKey为空");
      return;
    }

    LicenseList licenseList = WopcWMLEngine.getLicenseList(appKey);
    // A null license list is reported as a license network error, and no scopes are returned.
    if (licenseList == null) {
      context.failed(WopcError.ErrorType.LICENSE_NET_ERROR.toJson());
      return;
    }

    final JSONObject results = new JSONObject();
    final JSONArray requestScopes = new JSONArray();
    Collection<Scope> scopes = licenseList.getScopes();
    if (scopes != null) {
      for (Scope scope : scopes) {
        // The empty-string default means scopes never cached are skipped and do not appear in
        // authSetting.
        String authCacheStr = SPUtils.readString(context.getContext(), WopcWMLEngine.getAuthCacheKey(scope.scopeName, appKey, scope.isLocal()), "");
        if (!TextUtils.isEmpty(authCacheStr)) {
          if (scope.isLocal()) {
            //本地业务数据
            results.put(scope.scopeName, Boolean.valueOf(authCacheStr));
          } else {
            //需要服务端里再次确认
            results.put(scope.scopeName, Boolean.valueOf(authCacheStr));
            requestScopes.add(scope.scopeName);
          }
        }
      }
    }

    //如果服务端验证的scope为空，则直接返回
    if (requestScopes.isEmpty()) {
      resultJson.put("authSetting", results);
      context.success(resultJson);
      return;
    }
    final WopcAccessToken token = AccessTokenCache.get(appKey);
    // With no token, or a failed one, the server cannot be asked, so every remote scope is forced
    // to false even if its cache said true.
    if (token == null || token.isFailure()) {
      for (Object scope : requestScopes) {
        results.put((String) scope, Boolean.valueOf(false));
      }
      resultJson.put("authSetting", results);
      context.success(resultJson);
      return;
    }

    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... voids) {
        // The queued remote scope names are sent as one JSON array string along with the cached
        // access token.
        CheckAuthClient.CheckAuthParams params = new CheckAuthClient.CheckAuthParams(appKey, requestScopes.toJSONString(),
                token.accessToken);
        IWMLAppService.CommonResponse response = new CheckAuthClient(params).execute();
        if (response != null && response.success) {
          if (response.data != null) {
            // Each server verdict is written back as a non-local cache entry, so the next call
            // pre-fills with it. putAll then overwrites the cached flags, and keys the server adds
            // are included too.
            Set<String> keys = ((JSONObject) response.data).keySet();
            for (String key : keys) {
              SPUtils.writeString(context.getContext(), WopcWMLEngine.getAuthCacheKey(key, appKey, false),
                      String.valueOf(((JSONObject) response.data).getBooleanValue(key)));
            }
            results.putAll((Map) response.data);
            resultJson.put("authSetting", results);
            context.success(resultJson);
          } else {
            resultJson.put("authSetting", results);
            context.success(resultJson);
          }
        } else {
          if (response != null) {
            //登录过期
            WopcUtils.tokenExpired(context.getContext(),appKey,response.errorCode,response.data !=null ?((JSONObject) response.data).getString("api") : "");
            for (Object scope : requestScopes) {
              results.put((String) scope, Boolean.valueOf(false));
            }
            resultJson.put("authSetting", results);
            context.success(resultJson);
          } else {
            // With no response at all, the cached flags are returned unchanged, and the call still
            // succeeds.
            resultJson.put("authSetting", results);
            context.success(resultJson);
          }
        }
        return null;
      }
    }.execute();

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (null != mCheckAuthCache) {
      mCheckAuthCache.clear();
    }
  }

  @JSBridgeMethod
  public void openSetting(Map<String, Object> map, final JSInvokeContext context) {
    final String appKey = (String) map.get("_app_key");
    if (TextUtils.isEmpty(appKey)) {
      JSONObject resultJson = new JSONObject();
      resultJson.put("authSetting", new JSONObject());
      context.success(resultJson);
      LogUtils.d("authorize", "appKey为空");
      return;
    }

    // The receiver is registered before the page opens, so an early reply is not missed. It
    // ignores broadcasts for other app keys and unregisters after the first match, so each call
    // answers once. The later cast requires the Android context to be an IWMLContext.
    LocalBroadcastManager.getInstance(context.getContext()).registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context receiverContext, Intent intent) {
        String data = intent.getStringExtra("scope");
        String receiverKey = intent.getStringExtra("appkey");
        if (!TextUtils.equals(appKey, receiverKey)) {
          return;
        }
        // An empty "scope" extra yields an empty authSetting; otherwise the extra is parsed as a
        // JSON object.
        JSONObject dataObj = !TextUtils.isEmpty(data) ? JSON.parseObject(data) : new JSONObject();
        JSONObject ret = new JSONObject();
        ret.put("authSetting", dataObj);
        context.success(ret);
        LocalBroadcastManager.getInstance(context.getContext()).unregisterReceiver(this);
      }

    }, new IntentFilter("ACTION_OPEN_SETTINGS"));

    ((IWMLContext) context.getContext()).getRouter()
        .openPageInApp("native://wml/authorizeSettings", WMLAppManifest.PageType.NATIVE);
  }

  @JSBridgeMethod(uiThread = true)
  public void setSessionKey(Map<String, Object> map, JSInvokeContext context) {
    if (map == null) {
      context.failed(WopcError.ErrorType.PARAM_ERROR.toJson());
      return;
    }
    String appKey = (String) map.get("_app_key");
    String sessionKey = (String) map.get("skey");
    if (TextUtils.isEmpty(appKey)) {
      context.failed(WopcError.ErrorType.NO_APP_KEY.toJson());
      LogUtils.d("setSessionKey", "appKey为空");
      return;
    }
    if (TextUtils.isEmpty(sessionKey)) {
      context.failed(WopcError.ErrorType.PARAM_ERROR.toJson());
      LogUtils.d("setSessionKey", "sessionKey为空");
      return;
    }
    SessionKeyCache.put(appKey, sessionKey);
    context.success("");
  }

  @JSBridgeMethod
  public void showAuthGuide(Map<String, Object> map, final JSInvokeContext context) {
    final String authType = (String) map.get("authType");
    if (TextUtils.isEmpty(authType)) {
      JSONObject resButJson = WopcError.ErrorType.PARAM_ERROR.toJson();
      resButJson.put("message", "参数错误: authType");
      context.failed(Status.PARAM_ERR, resButJson);
      LogUtils.d("showAuthGuide", "authType为空");
      return;
    }
    // AlertDialog needs an Activity context, so any other context fails with COMMON_ERROR before a
    // dialog is built.
    if (context == null || !(context.getContext() instanceof Activity)) {
      if (context != null) {
        context.failed(Status.FAILED, WopcError.ErrorType.COMMON_ERROR.toJson());
      }
      return;
    }

    String authTitle = "";
    switch (authType) {
      case "NOTIFICATION":
        authTitle = "通知栏";
        break;
      case "LBSSERVICE":
      case "LBS":
        authTitle = "地理位置";
        break;
      case "MICROPHONE":
        authTitle = "录音麦克风";
        break;
      case "CAMERA":
        authTitle = "相机";
        break;
      case "PHOTO":
        authTitle = "照片相册";
        break;
      case "ADDRESSBOOK":
        authTitle = "通讯录";
        break;
      default:
        break;
    }
    if (!TextUtils.isEmpty(authTitle)) {
      // The positive button opens the system app-details screen for this package via a "package:"
      // URI. Success is reported once startActivity returns, not when the user changes the
      // permission. Dismissing the dialog with back or an outside tap fires neither listener, so
      // no reply is sent.
      new AlertDialog.Builder(context.getContext()).setMessage("开启" + authTitle + "权限")
          .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
              Uri uri = Uri.fromParts("package", context.getContext().getPackageName(), null);
              intent.setData(uri);
              try {
                //直接跳转到应用详情页面
                context.getContext().startActivity(intent);
                if (context != null) {
                  context.success(Status.SUCCESS);
                }
              } catch (Exception e) {
                e.printStackTrace();
                if (context != null) {
                  context.failed(Status.FAILED, WopcError.ErrorType.COMMON_ERROR.toJson());
                }
              }
            }
          }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (context != null) {
            context.failed(Status.USER_CANCELED, WopcError.ErrorType.USER_CANCEL.toJson());
          }
        }
      }).create().show();
    } else {
      // Reached for a non-empty authType that matches no case above.
      context.failed(Status.PARAM_ERR, WopcError.ErrorType.PARAM_ERROR.toJson());
      LogUtils.d("showAuthGuide", "authType为空");
    }
  }
}
