/*
 * Builds, sends and delivers a signed photo upload, routing its response through the FC component
 * when the server asks for it. Builder validates the inputs, and the constructor fetches the
 * security components and triggers FC setup. executeSync checks the files, sends through the base
 * class, then either hands the response to the callback at once or parks the request in the static
 * pendingRequests list. Only the request that finds that list empty starts processFCContent. Its
 * callback later flushes every parked request through retryAllRequests or sendAllResponses.
 * buildHeaders and buildUrl supply the signed headers and the https URL used by the base request.
 */
package app.upload;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import activity.ActivityTracker;
import app.auth.LoginCallback;
import appcontext.AppContextHolder;
import configutil.ConfigUtils;
import app.info.AppVersion;
import app.info.DefaultStrings;
import app.monitor.FenlaVan;
import app.net.request.EngineResponse;
import app.net.request.ExtraParams;
import app.belverel.BaseBelveRel;
import com.alibaba.aliexpress.gundam.ocean.SecurityUtil;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.FCAction;
import com.alibaba.wireless.security.open.middletier.fc.IFCActionCallback;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.bralelix.service.utils.Logger;

import env.ConfigProvider;
import env.RuntimeManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Headers;

/**
 * Upload photo scene
 */
public class PhotoUploadRequest extends BaseBelveRel<EngineResponse> {
  /**
   * Each method first asks InstrumentAPI.support about its id; if a handler exists, the call goes
   * to surgeon$dispatch and the method's own body does not run.
   */
  private static transient ISurgeon $surgeonFlag;
  public static final String TAG = "b";
  /**
   * getPath picks one of these from useUploadPath, and the same value feeds both the URL and the
   * signing data, so the two always agree.
   */
  public final String pUploadPath = "/a/pupload";
  public final String uploadPath = "/a/upload";

  public String host;
  public String bizCode;
  public Map<String, File> files;
  /**
   * Null when the request was built without an activity; getActivity and buildHeaders fall back to
   * other contexts in that case.
   */
  public WeakReference<Activity> activityRef;
  public ResultCallback callback;
  public boolean useUploadPath;
  public String signType;

  public IUnifiedSecurityComponent securityComponent;
  public IFCComponent fcComponent;
  /**
   * Sent as x-bx-version; stays empty if initSecurity fails before the version is read.
   */
  public String fcPluginVersion = "";
  /**
   * Set by retryAllRequests before re-running executeSync, so a request is re-sent at most once;
   * on a later flush its stored response is delivered instead.
   */
  public boolean retried = false;
  /**
   * Written only on the request that started FC processing, because the FL branch assigns
   * PhotoUploadRequest.this.sleepMillis; other parked requests keep their own value.
   */
  public long sleepMillis = 0;
  /**
   * The first response of a parked request, held until one of the flush methods delivers it.
   */
  public EngineResponse pendingResponse;

  /**
   * Shared by all instances. Both the size check and add in executeSync and the copy-and-clear in
   * the flush methods run under the class lock. An empty list means no FC round is running, so the
   * next request that needs FC starts one.
   */
  public static volatile CopyOnWriteArrayList<PhotoUploadRequest> pendingRequests = new CopyOnWriteArrayList<>();

  public PhotoUploadRequest(Activity activity, String host, String bizCode, Map<String, File> files, boolean useUploadPath, String signType, ResultCallback resultCallback) {
    // initSecurity runs inside the constructor, so creating a request also performs security and
    // FC setup.
    super("NSUploadPhoto3", "", "", "POST");
    if (activity != null) {
      this.activityRef = new WeakReference<>(activity);
    }
    this.host = host;
    this.bizCode = bizCode;
    this.files = files;
    this.signType = signType;
    this.useUploadPath = useUploadPath;
    this.callback = resultCallback;
    initSecurity();
  }

  /**
   * Prefers the activity given at construction while it is still alive, else the tracker's top
   * activity; the result can still be null.
   */
  public final Activity getActivity() {
    if (InstrumentAPI.support($surgeonFlag, "-1734144983")) {
      return (Activity) $surgeonFlag.surgeon$dispatch("-1734144983", new Object[]{this});
    }
    if (activityRef != null && activityRef.get() != null) {
      return activityRef.get();
    }
    return ActivityTracker.getInstance().getTopActivity();
  }

  public final String getPath() {
    if (InstrumentAPI.support($surgeonFlag, "501470263")) {
      return (String) $surgeonFlag.surgeon$dispatch("501470263", new Object[]{this});
    }
    if (useUploadPath) {
      return uploadPath;
    }
    return pUploadPath;
  }

  /**
   * Returns whatever the underlying request stored as its result data, cast to EngineResponse, or
   * null when nothing is stored.
   */
  @Override
  public EngineResponse execute() throws GdmRequestException {
    if (InstrumentAPI.support($surgeonFlag, "999136884")) {
      return (EngineResponse) $surgeonFlag.surgeon$dispatch("999136884", new Object[]{this});
    }
    // result kept on the underlying request
    Object data = netRequest.result.data;
    if (data != null) {
      return (EngineResponse) data;
    }
    return null;
  }

  /**
   * Flattens headers into a map keyed by name, skipping empty names; a null Headers gives an empty
   * map. OkHttp's Headers.get returns the last value for a repeated name.
   */
  public final HashMap<String, Object> headersToMap(Headers headers) {
    if (InstrumentAPI.support($surgeonFlag, "1567196743")) {
      return (HashMap<String, Object>) $surgeonFlag.surgeon$dispatch("1567196743", new Object[]{this, headers});
    }
    HashMap<String, Object> headerMap = new HashMap<>();
    if (headers != null) {
      for (String key : headers.names()) {
        if (!TextUtils.isEmpty(key)) {
          headerMap.put(key, headers.get(key));
        }
      }
    }
    return headerMap;
  }

  /**
   * Every exception is caught and printed, so either component may stay null afterwards.
   * executeSync checks fcComponent for null, and buildHeaders uses securityComponent inside its
   * own try block.
   */
  public final void initSecurity() {
    if (InstrumentAPI.support($surgeonFlag, "627403758")) {
      $surgeonFlag.surgeon$dispatch("627403758", new Object[]{this});
      return;
    }
    try {
      SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppContextHolder.getContext());
      securityComponent = securityGuardManager.getInterface(IUnifiedSecurityComponent.class);
      fcComponent = securityGuardManager.getInterface(IFCComponent.class);

      HashMap<String, Object> initMap = new HashMap<String, Object>();
      initMap.put("authCode", "");
      securityComponent.init(initMap);

      HashMap<String, Object> fcMap = new HashMap<>();
      fcMap.put("key_login_module", Boolean.TRUE);
      // FC setup is process-wide, so only the activity of the first request to reach this point is
      // passed to setUp.
      FcInitializer.getInstance().initFc(fcComponent, activityRef, fcMap);

      fcPluginVersion = fcComponent.getFCPluginVersion();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Execute the scene synchronously
   */
  @Override
  public EngineResponse executeSync() throws GdmBaseException {
    if (InstrumentAPI.support($surgeonFlag, "-617434676")) {
      return (EngineResponse) $surgeonFlag.surgeon$dispatch("-617434676", new Object[]{this});
    }
    // Every file must exist before anything is sent; a null or missing file aborts the whole
    // upload with GdmBaseException.
    putParam("bizCode", bizCode);

    // add files
    for (Map.Entry<String, File> entrySet : files.entrySet()) {
      File file = entrySet.getValue();
      if (file == null || !file.exists()) {
        Logger.log(TAG, "file not exist");
        throw new GdmBaseException("file not exist");
      }
    }
    netRequest.params.setFiles(files);

    // gdm request
    EngineResponse engineResponse = super.executeSync();

    final int statusCode = engineResponse.statusCode;
    try {
      HashMap<String, Object> headers = headersToMap(engineResponse.headers);
      // Without an FC component, or when FC reports no processing is needed, the response goes
      // straight to the callback.
      if (fcComponent != null && fcComponent.needFCProcessOrNot(statusCode, headers, IFCComponent.ResponseHeaderType.KVO)) {
        //check if there's any pending request
        synchronized (PhotoUploadRequest.class) {
          // The response is stored before the request joins the list, so a flush that runs later
          // can deliver it.
          this.pendingResponse = engineResponse;
          FenlaVan.Debug.log("NSUploadPhoto3", "needFCProcess");

          Logger.log(TAG, "needFCProcess");

          // Because the check and the add share one lock, only the request that finds the list
          // empty registers a callback. For example, if A, B and C all need FC, A starts
          // processFCContent and the list becomes [A, B, C]; one callback then flushes all three.
          final int requestSize = pendingRequests.size();
          if (requestSize == 0) {
            // first FC request
            IFCActionCallback callback = new IFCActionCallback() {
              @Override
              public void onAction(long id, FCAction.FCMainAction mainAction, long subAction, HashMap hashMap) {
                if (InstrumentAPI.support($surgeonFlag, "845220161")) {
                  $surgeonFlag.surgeon$dispatch("845220161", new Object[]{this, Long.valueOf(id), mainAction, Long.valueOf(subAction), hashMap});
                  return;
                }
                Logger.log(TAG, "FCProcess status mainAction: " + String.valueOf(mainAction) + " subAction: " + String.valueOf(subAction));
                switch (mainAction) {
                  case FAIL:
                    if (subAction == FCAction.FCSubAction.LOGIN.getValue()) {
                      // A login prompt is shown when an activity is available, but the responses
                      // are delivered right away regardless of how the login ends.
                      final Activity context = getActivity();
                      if (context != null) {
                        RuntimeManager.getProvider(LoginCallback.class).checkLogin(context, new LoginCallback.ResultListener() {
                          @Override
                          public void onSuccess() {
                            if (InstrumentAPI.support($surgeonFlag, "1266003581")) {
                              $surgeonFlag.surgeon$dispatch("1266003581", new Object[]{this});
                            }
                          }

                          @Override
                          public void onFailure() {
                            if (InstrumentAPI.support($surgeonFlag, "-2024031082")) {
                              $surgeonFlag.surgeon$dispatch("-2024031082", new Object[]{this});
                            }

                          }
                        });
                      }
                      sendAllResponses();
                    } else if (subAction == FCAction.FCSubAction.FL.getValue()) {
                      long sleepMillis = 0;
                      // The bx-sleep value is cast to long, and 0 is used when it is absent;
                      // sendAllResponses passes it to the callback as the delay.
                      if (hashMap.containsKey("bx-sleep")) {
                        sleepMillis = (long) hashMap.get("bx-sleep");
                      }
                      PhotoUploadRequest.this.sleepMillis = sleepMillis;
                      sendAllResponses();
                    } else {
                      sendAllResponses();
                    }
                    break;
                  case RETRY:
                    if (subAction == FCAction.FCSubAction.LOGIN.getValue()) {
                      final Activity context = getActivity();
                      if (context != null) {
                        // Retries only after a successful login; a failed login, or having no
                        // activity, delivers the stored responses instead.
                        RuntimeManager.getProvider(LoginCallback.class).checkLogin(context, new LoginCallback.ResultListener() {
                          @Override
                          public void onSuccess() {
                            if (InstrumentAPI.support($surgeonFlag, "-811205762")) {
                              $surgeonFlag.surgeon$dispatch("-811205762", new Object[]{this});
                              return;
                            }
                            retryAllRequests();
                          }

                          @Override
                          public void onFailure() {
                            if (InstrumentAPI.support($surgeonFlag, "-2091037835")) {
                              $surgeonFlag.surgeon$dispatch("-2091037835", new Object[]{this});
                              return;
                            }
                            sendAllResponses();
                          }
                        });
                      } else {
                        sendAllResponses();
                      }
                    } else {
                      retryAllRequests();
                    }
                    break;
                  case TIMEOUT:
                    sendAllResponses();
                    break;
                  default:
                    sendAllResponses();
                    break;
                }
              }

              @Override
              public void onPreAction(long id, boolean needPreAction) {
                if (InstrumentAPI.support($surgeonFlag, "1782974087")) {
                  $surgeonFlag.surgeon$dispatch("1782974087", new Object[]{this, Long.valueOf(id), Boolean.valueOf(needPreAction)});
                  return;
                }
              }
            };
            // Starts FC processing with the same status and header map that needFCProcessOrNot
            // examined.
            fcComponent.processFCContent(statusCode, headers, callback, IFCComponent.ResponseHeaderType.KVO);
          }
          // Every request flagged for FC joins the list, including the one that just started
          // processing.
          pendingRequests.add(this);
        }
      } else {
        sendResponse(callback, engineResponse);
      }

    } catch (SecException sece) {
      sece.printStackTrace();
      sendResponse(callback, engineResponse);
    }

    // The response is returned even when delivery to the callback is still pending on FC.
    return engineResponse;
  }

  /**
   * The list is copied and cleared under the lock, then the requests run outside it. A re-sent
   * request that hits FC again can therefore start a fresh round. On that round its retried flag
   * is already true, so its stored response is delivered rather than sent a third time.
   */
  public final void retryAllRequests() {
    if (InstrumentAPI.support($surgeonFlag, "1529956558")) {
      $surgeonFlag.surgeon$dispatch("1529956558", new Object[]{this});
      return;
    }

    Logger.log(TAG, "FCProcess retryAllRequest");
    final List<PhotoUploadRequest> requests;
    synchronized (PhotoUploadRequest.class) {
      requests = new ArrayList<>(pendingRequests);
      pendingRequests.clear();
    }
    for (PhotoUploadRequest request : requests) {
      if (request != null) {
        try {
          if (!request.retried) {
            request.retried = true;
            request.executeSync();
          } else {
            sendResponse(request.callback, request.pendingResponse);
          }
        } catch (Exception e) {
          e.printStackTrace();
          sendResponse(request.callback, request.pendingResponse);
        }
      }
    }
  }

  /**
   * Copies and clears the list under the lock, then gives each request's stored response to its
   * own callback along with its own sleepMillis.
   */
  public final void sendAllResponses() {
    if (InstrumentAPI.support($surgeonFlag, "467382378")) {
      $surgeonFlag.surgeon$dispatch("467382378", new Object[]{this});
      return;
    }

    Logger.log(TAG, "FCProcess sendAllResponse");
    final List<PhotoUploadRequest> requests;
    synchronized (PhotoUploadRequest.class) {
      requests = new ArrayList<>(pendingRequests);
      pendingRequests.clear();
    }
    for (PhotoUploadRequest request : requests) {
      if (request != null) {
        request.dispatchResponse(request.callback, request.pendingResponse, request.sleepMillis);
      }
    }
  }

  /**
   * Immediate delivery with a delay of 0.
   */
  public final void sendResponse(ResultCallback callback, EngineResponse response) {
    if (InstrumentAPI.support($surgeonFlag, "519340266")) {
      $surgeonFlag.surgeon$dispatch("519340266", new Object[]{this, callback, response});
      return;
    }
    dispatchResponse(callback, response, 0);
  }

  /**
   * Calls the callback directly on the current thread; no thread switch happens here.
   */
  public final void dispatchResponse(ResultCallback callback, EngineResponse response, long sleepMillis) {
    if (InstrumentAPI.support($surgeonFlag, "-1080290534")) {
      $surgeonFlag.surgeon$dispatch("-1080290534", new Object[]{this, callback, response, Long.valueOf(sleepMillis)});
      return;
    }
    callback.onResult(response, sleepMillis);
  }

  @Override
  public ExtraParams buildHeaders() {
    if (InstrumentAPI.support($surgeonFlag, "-1422778826")) {
      return (ExtraParams) $surgeonFlag.surgeon$dispatch("-1422778826", new Object[]{this});
    }
    final ExtraParams.Builder builder = new ExtraParams.Builder();
    builder.add("x-sid", RuntimeManager.getProvider(ConfigProvider.class).getSessionId());
    builder.add("x-appKey", DefaultStrings.defaultName);
    // Uses the activity while it is still alive, otherwise the application context.
    final Activity activity = activityRef != null ? activityRef.get() : null;
    final Context context;
    if (activity != null) {
      context = activity;
    } else {
      context = AppContextHolder.getContext();
    }
    // Uses the activity while it is still alive, otherwise the application context.
    builder.add("wua", SecurityUtil.getWua(context));
    builder.add("x-devid", ConfigUtils.getDeviceId(AppContextHolder.getContext()));
    builder.add("x-bx-version", fcPluginVersion);
    builder.add("User-Agent", "Android AliExpress/" + AppVersion.getVersionName());

    // Cookies come from the WebView CookieManager for the host string.
    builder.add("Cookie", CookieManager.getInstance().getCookie(host));

    try {
      // The signing input uses the same path as buildUrl, with signType as data, so the signature
      // covers the path actually requested.
      HashMap<String, Object> dataMap = new HashMap<>();
      dataMap.put("data", signType);
      dataMap.put("env", 0);
      dataMap.put("appkey", DefaultStrings.defaultName);
      dataMap.put("api", getPath());
      dataMap.put("useWua", true);
      Map<String, String> securityHeaders = securityComponent.getSecurityFactors(dataMap);

      for (Map.Entry<String, String> tmp : securityHeaders.entrySet()) {
        // Each factor is URL-encoded as UTF-8. If the security component throws, the headers added
        // so far are kept and the rest are skipped.
        builder.add(tmp.getKey(), URLEncoder.encode(tmp.getValue(), "UTF-8"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return builder.build();
  }

  @Override
  public String buildUrl() {
    if (InstrumentAPI.support($surgeonFlag, "-1217072621")) {
      return (String) $surgeonFlag.surgeon$dispatch("-1217072621", new Object[]{this});
    }

    return Uri.parse(host).buildUpon().authority(host).scheme("https").path(getPath()).build().toString();
  }

  @Override
  public String getResponseClassName() {
    if (InstrumentAPI.support($surgeonFlag, "-1288601395")) {
      return (String) $surgeonFlag.surgeon$dispatch("-1288601395", new Object[]{this});
    }
    // Fully qualified response class name handed to the base request.
    return "com.alibaba.aliexpress.gundam.ocean.net.GdmNetOriginResponsePhotoImpl";
  }

  @Override
  public boolean shouldCache() {
    if (InstrumentAPI.support($surgeonFlag, "853327973")) {
      return ((Boolean) $surgeonFlag.surgeon$dispatch("853327973", new Object[]{this})).booleanValue();
    }
    // Caching is off for uploads.
    return false;
  }

  @Override
  public boolean isRetryable() {
    if (InstrumentAPI.support($surgeonFlag, "18762665")) {
      return ((Boolean) $surgeonFlag.surgeon$dispatch("18762665", new Object[]{this})).booleanValue();
    }
    // Reports false; the only re-send in this file is the single FC retry in retryAllRequests.
    return false;
  }

  public interface ResultCallback {
    /**
     * sleepMillis is 0 unless the response was delivered by sendAllResponses after an FL failure
     * carrying bx-sleep.
     */
    void onResult(EngineResponse response, long sleepMillis);
  }

  /**
   * activity, useUploadPath and signType are public fields assigned directly; the setters below
   * cover bizCode, files, host and callback.
   */
  public static class Builder {
    private static transient ISurgeon $surgeonFlag;
    public final String defaultSignType = "data2sign";
    /** true:/a/upload   false:/a/pupload*/
    public boolean useUploadPath = true;
    public Map<String, File> files;
    public String host = null;
    public String bizCode = "";
    public String signType = defaultSignType;
    public Activity activity;
    public ResultCallback callback;

    public Builder() {
    }

    /**
     * Returns null instead of throwing when the file map is null or empty, or when bizCode or host
     * is empty, so callers must check the result.
     */
    public PhotoUploadRequest build2() {

      if (InstrumentAPI.support($surgeonFlag, "-1873131327")) {
        return (PhotoUploadRequest) $surgeonFlag.surgeon$dispatch("-1873131327", new Object[]{this});
      }
      if (files == null || files.isEmpty()) {
        Logger.log(TAG, "build failed: file not exist");
        return null;
      }
      if (TextUtils.isEmpty(bizCode)) {
        Logger.log(TAG, "build failed: bizCode is empty");
        return null;
      }
      if (TextUtils.isEmpty(host)) {
        Logger.log(TAG, "build failed: host is empty");
        return null;
      }

      // An empty or null signType falls back to the default before construction.
      if (TextUtils.isEmpty(signType)) {
        signType = defaultSignType;
      }
      return new PhotoUploadRequest(activity, host, bizCode, files, useUploadPath, signType, callback);
    }

    /**
     * Setters only store values and return this for chaining; validation happens in build2.
     */
    public Builder setBizCode(String bizCode) {
      if (InstrumentAPI.support($surgeonFlag, "-1669434024")) {
        return (Builder) $surgeonFlag.surgeon$dispatch("-1669434024", new Object[]{this, bizCode});
      }
      this.bizCode = bizCode;
      return this;
    }

    public Builder setFiles(Map<String, File> files) {
      if (InstrumentAPI.support($surgeonFlag, "-162422552")) {
        return (Builder) $surgeonFlag.surgeon$dispatch("-162422552", new Object[]{this, files});
      }
      this.files = files;
      return this;
    }

    public Builder setHost(String host) {
      if (InstrumentAPI.support($surgeonFlag, "64679704")) {
        return (Builder) $surgeonFlag.surgeon$dispatch("64679704", new Object[]{this, host});
      }
      this.host = host;
      return this;
    }

    public Builder setCallback(ResultCallback resultCallback) {
      if (InstrumentAPI.support($surgeonFlag, "723354258")) {
        return (Builder) $surgeonFlag.surgeon$dispatch("723354258", new Object[]{this, resultCallback});
      }
      this.callback = resultCallback;
      return this;
    }
  }
}
