/*
 * Runs one prefetch of a page request and later hands its result to at most one consumer.
 * startPrefetch schedules sendRequest, which sends through the SSR service when the URL qualifies
 * and the service exists, and otherwise through a plain network request; both paths report into
 * the shared CacheCallback. Until a consumer attaches, CacheCallback queues response, data, error
 * and finish events in pendingEvents under eventLock. shouldInterceptRequest waits for the
 * download to end and replays the queue into an in-memory WebResourceResponse, while
 * bindUCEventHandler replays it into a ResponseListener and then lets later events pass straight
 * through; the consumed flag lets only the first claimer succeed. Diagnostic key/value pairs
 * gathered along the way are kept in prefetchInfo and copied to the bound handler's params.
 */
package android.taobao.zenlarex.extra.uc.prefetch;

import android.os.Looper;
import android.os.SystemClock;
import android.taobao.zenlarex.extra.uc.WVUCWebView;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anetwork.channel.l_2;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.mtop.IssrService;
import com.taobao.mtop.SsrRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import app.AppContext;

import request.HttpRequest;

import logging.WVLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.talletra.ResponseListener;
import net.talletra.MtopCallbackBase;
import executor.TaskExecutor;
import network.NetworkCallback;
import proxy.HandlerProvider;
import proxy.ProxyGuard;
import net.calrafen.SsrParams;
import net.calrafen.SsrProvider;
import net.calrafen.SsrUtils;

import view.ContextWrapperDefault;

public class PrefetchRequestImpl {
  /**
   * Receives events in the listener path; bindUCEventHandler sets it under eventLock and reset
   * clears it after a finish or an error.
   */
  @Nullable
  public volatile ResponseListener responseListener;
  /**
   * Released once, and only when a finish or error event is queued rather than dispatched;
   * shouldInterceptRequest waits on it for up to 10 seconds.
   */
  public final CountDownLatch downloadLatch = new CountDownLatch(1);
  /**
   * Guards pendingEvents and the switch of handlerBound, so a callback either queues its event or
   * dispatches it, never both, and arrival order survives replay.
   */
  public final Object eventLock = new Object();
  /**
   * Events queued in arrival order before a consumer attaches; sendRequest starts a fresh list and
   * each replay clears it.
   */
  public List<PendingEvent> pendingEvents = new ArrayList<>();
  /**
   * The request being prefetched; matchesRequestUrl compares against it, and reset clears it, so
   * no URL matches after a finish or an error.
   */
  public volatile ProxyGuard prefetchRequest;
  /**
   * Collects the body in the intercept path; it is created just before replay, and handleError
   * sets it to null so that no response is served.
   */
  public volatile ByteArrayOutputStream responseBuffer;
  /**
   * Parsed from the Content-Type header in handleResponse, together with mimeType; either may stay
   * null when the header is missing or carries no charset.
   */
  public volatile String encoding;
  public volatile String mimeType;
  /**
   * Set by sendRequest; once it is true, further startPrefetch and sendRequest calls are refused.
   */
  public volatile boolean prefetchSent = false;
  /**
   * Claimed by compareAndSet by whichever of shouldInterceptRequest or bindUCEventHandler comes
   * first; nothing resets it, so the prefetch is served once.
   */
  public final AtomicBoolean consumed = new AtomicBoolean(false);
  /**
   * When true, the handle* methods write into responseBuffer; when false, they forward to
   * responseListener. Only shouldInterceptRequest assigns it.
   */
  public boolean shouldInterceptStage = false;
  /**
   * Uptime in milliseconds at startPrefetch; every log entry's "time" value subtracts it.
   */
  public volatile long startTime;
  /**
   * Becomes true once bindUCEventHandler has replayed the queue; from then on CacheCallback
   * dispatches directly instead of queuing.
   */
  public volatile boolean handlerBound = false;

  /**
   * Builds the non-SSR request from the guard's URL, tag, method and headers. It also passes the
   * connect and read timeouts and the retry count from NetworkConfig, plus the cookie decision
   * that WVUCWebView.isNeedCookie makes for the URL.
   */
  public static l_2 buildRequest(ProxyGuard proxyRequest) {
    String url = proxyRequest.url;
    l_2 req = new HttpRequest(url);
    req.o(false);
    req.d(proxyRequest.tag);
    req.z(android.taobao.zenlarex.extra.uc.NetworkConfig.connectTimeout);
    req.n(android.taobao.zenlarex.extra.uc.NetworkConfig.readTimeout);
    req.e(android.taobao.zenlarex.extra.uc.NetworkConfig.retryTime);
    req.f(WVUCWebView.isNeedCookie(url));
    req.setMethod(proxyRequest.method);

    Map<String, String> headers = proxyRequest.headers;
    // A null header map adds no headers; otherwise each entry is added as given.
    if (headers != null) {
      for (Map.Entry<String, String> header : headers.entrySet()) {
        req.addHeader(header.getKey(), header.getValue());
      }
    }

    return req;
  }

  /**
   * Adapter handed to the SSR service; it keeps the SsrRequest and the shared CacheCallback and
   * passes the info params to its base.
   */
  public static class SsrCallback extends MtopCallbackBase {
    public final SsrRequest request;
    public final CacheCallback cacheCallback;

    public SsrCallback(SsrRequest request, CacheCallback cacheCallback, SsrParams params) {
      super(params);
      this.request = request;
      this.cacheCallback = cacheCallback;
    }
  }

  /**
   * Receives results from both SsrCallback and NetworkCallback. Each method takes eventLock and
   * either forwards to the matching handle* method when a listener is bound, or queues a
   * PendingEvent for later replay.
   */
  public class CacheCallback {

    public void onResponse(int code, Map<String, List<String>> headers) {
      // Records whether a handler was bound, followed by the status code, e.g.
      // "CallbackCacheAdapter:false/200".
      addInfoFor(PrefetchRequestImpl.this, "PFSource",
          "CallbackCacheAdapter:" + isHandlerBound(PrefetchRequestImpl.this) + "/" + code);
      synchronized (getEventLock(PrefetchRequestImpl.this)) {
        if (isHandlerBound(PrefetchRequestImpl.this)) {
          invokeHandleResponse(PrefetchRequestImpl.this, code, headers);
        } else {
          getPendingEvents(PrefetchRequestImpl.this).add(
              new PendingEvent(PendingEvent.EVENT_RESPONSE, code, headers));
        }
      }
    }

    public void onData(byte[] data, int length) {
      // Null data is dropped without being queued.
      if (data == null) {
        return;
      }

      synchronized (getEventLock(PrefetchRequestImpl.this)) {
        if (isHandlerBound(PrefetchRequestImpl.this)) {
          invokeHandleData(PrefetchRequestImpl.this, data, length);
        } else {
          // The queued event keeps its own copy of the first length bytes, so later changes to the
          // caller's array don't alter the replayed body.
          byte[] copy = Arrays.copyOf(data, length);
          getPendingEvents(PrefetchRequestImpl.this).add(
              new PendingEvent(PendingEvent.EVENT_DATA, copy, length));
        }
      }
    }

    public void onFinish() {
      synchronized (getEventLock(PrefetchRequestImpl.this)) {
        if (isHandlerBound(PrefetchRequestImpl.this)) {
          invokeHandleFinish(PrefetchRequestImpl.this);
        } else {
          getPendingEvents(PrefetchRequestImpl.this).add(
              new PendingEvent(PendingEvent.EVENT_FINISH));
          // Counting down only on the queued path is what wakes shouldInterceptRequest; the event
          // is queued first, so the waiting thread finds it in the list.
          getDownloadLatch(PrefetchRequestImpl.this).countDown();
        }
      }
    }

    public void onCacheError(int errorCode, String errorMsg) {
      addInfoFor(PrefetchRequestImpl.this, "PFSource",
          "CallbackCacheAdapter: cacheError:" + isHandlerBound(PrefetchRequestImpl.this) + "/"
              + errorCode);
      synchronized (getEventLock(PrefetchRequestImpl.this)) {
        if (isHandlerBound(PrefetchRequestImpl.this)) {
          invokeHandleError(PrefetchRequestImpl.this, errorCode, errorMsg);
        } else {
          getPendingEvents(PrefetchRequestImpl.this).add(
              new PendingEvent(PendingEvent.EVENT_ERROR, errorCode, errorMsg));
          // Errors work the same way: the waiter wakes and replays a queue that ends with this
          // error event.
          getDownloadLatch(PrefetchRequestImpl.this).countDown();
        }
      }
    }
  }

  /**
   * The one callback instance shared by the SSR and network paths, so both feed a single queue.
   */
  public final CacheCallback cacheCallback = new CacheCallback();

  @Nullable
  public static String getHeader(@NonNull String header, Map<String, List<String>> headers) {
    try {
      for (String key : headers.keySet()) {
        if (header.equalsIgnoreCase(key)) {
          List<String> protocol = headers.get(key);
          if (protocol != null && protocol.size() > 0) {
            return protocol.get(0);
          }
        }
      }
    } catch (Throwable ignore) {
    }
    return "";
  }

  /**
   * Info collected during the prefetch; addInfo writes here and flushInfo merges it into
   * eventHandler.
   */
  public SsrParams prefetchInfo = new SsrParams();

  /**
   * The bound handler's params, set by bindUCEventHandler; from then on addInfo writes to both
   * maps.
   */
  @Nullable
  public SsrParams eventHandler = null;

  /**
   * A later put with the same key overwrites the earlier one, so "PFSource" ends up holding the
   * last step that wrote it. Any exception is swallowed.
   */
  public final void addInfo(String key, String value) {
    try {
      prefetchInfo.params.put(key, value);

      SsrParams handler = eventHandler;
      if (handler != null) {
        handler.params.put(key, value);
      }

    } catch (Throwable ignore) {
    }
  }

  /**
   * Intercept path for the WebView. Only a WVUCWebView whose core type isn't 3 turns on the buffer
   * path; otherwise the method returns null, leaving the request to the network delegate stage
   * named in its log.
   */
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    if (view instanceof WVUCWebView) {
      shouldInterceptStage = (view.getCurrentViewCoreType() != 3);
    } else {
      RVLLog.log(RVLLevel.Error, TAG, "request isn't from WVUCWebView.");
    }

    // Other views leave shouldInterceptStage as it was, which is false by default.
    if (!shouldInterceptStage) {
      RVLLog.log(RVLLevel.Error, TAG, "intercept at network delegate stage.");
      return null;
    }

    RVLLog.log(RVLLevel.Error, TAG, "intercept at shouldInterceptRequest stage.");

    // The claim comes after the stage check, so a call that returns null above doesn't use up the
    // prefetch.
    if (!consumed.compareAndSet(false, true)) {
      RVLLog.log(RVLLevel.Error, TAG, "shouldInterceptRequest prefetch has been used, can't use it more than once.");
      return null;
    }

    RVLLog.log(RVLLevel.Error, TAG, "start to wait for response");
    boolean downloadFinished = false;
    try {
      // Blocks the calling thread until onFinish or onCacheError counts down, for at most 10
      // seconds. A timeout returns null but keeps the claim, so bindUCEventHandler can no longer
      // take the prefetch.
      downloadFinished = downloadLatch.await(10, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      RVLLog.log(RVLLevel.Error, TAG, "response timeout");
      return null;
    }
    RVLLog.log(RVLLevel.Error, TAG, "downloadFinished " + downloadFinished);
    addInfo("PFSource", "shouldInterceptRequest");
    if (!downloadFinished) {
      RVLLog.log(RVLLevel.Error, TAG, "fail to intercept preloaded resource.");
      return null;
    }

    // The buffer must exist before replay, because handleData writes only into a non-null buffer.
    responseBuffer = new ByteArrayOutputStream();
    // Replays in arrival order under the lock. The latch fired only after a finish or error was
    // queued, so the list holds every event up to that point, and the final handleFinish or
    // handleError calls reset.
    synchronized (eventLock) {
      for (PendingEvent event : pendingEvents) {
        if (event == null) {
          continue;
        }

        switch (event.type) {
          case PendingEvent.EVENT_RESPONSE: {
            int code = (int) event.args[0];
            Map<String, List<String>> headers =
                event.args[1] == null ? null : (Map<String, List<String>>) event.args[1];
            handleResponse(code, headers);
            break;
          }

          case PendingEvent.EVENT_DATA: {
            byte[] data = (byte[]) event.args[0];
            int length = (int) event.args[1];
            handleData(data, length);
            break;
          }

          case PendingEvent.EVENT_ERROR: {
            int errorCode = (int) event.args[0];
            String errorMsg = event.args[1] == null ? null : (String) event.args[1];
            handleError(errorCode, errorMsg);
            break;
          }

          case PendingEvent.EVENT_FINISH: {
            handleFinish();
            break;
          }
        }
      }

      pendingEvents.clear();
    }
    // handlerBound stays false, so any later callback only queues.
    handlerBound = false;

    ByteArrayOutputStream buffer = responseBuffer;
    // A null buffer here means handleError ran during replay.
    if (buffer == null) {
      RVLLog.log(RVLLevel.Error, TAG, "fail to intercept preloaded resource.");
      return null;
    }

    RVLLog.log(RVLLevel.Error, TAG, "succeed to intercept preloaded resource.");
    byte[] data = buffer.toByteArray();
    // mimeType and encoding come from the replayed response event and may be null; for example,
    // "text/html; charset=utf-8" gives "text/html" and "utf-8".
    return new WebResourceResponse(mimeType, encoding,
        new ByteArrayInputStream(data, 0, data.length));
  }

  /**
   * Listener path. Returns false if the prefetch was already claimed; otherwise it replays the
   * queue into responseHandler and switches CacheCallback to direct dispatch.
   */
  public boolean bindUCEventHandler(ResponseListener responseHandler, SsrParams params) {
    if (!consumed.compareAndSet(false, true)) {
      RVLLog.log(RVLLevel.Error, TAG, "bindUCEventHandler prefetch has been used, can't use it more than once.");
      return false;
    }

    // Setting eventHandler and flushing before replay puts the info gathered so far into the
    // caller's params; later addInfo calls then write there directly.
    this.eventHandler = params;
    flushInfo();
    if (prefetchRequest != null) {
      RVLLog.build(RVLLevel.Info, TAG).event("webViewFetch", null).append("url", prefetchRequest.url)
          .append("time", SystemClock.uptimeMillis() - startTime).done();
    }
    addInfo("PFSource", "bindUCEventHandler");

    // Setting responseListener, replaying, clearing and setting handlerBound in one locked block
    // matters: a callback arriving meanwhile waits, then sees handlerBound true and dispatches
    // after the replayed events, so order is kept.
    synchronized (eventLock) {
      responseListener = responseHandler;
      for (PendingEvent event : pendingEvents) {
        if (event == null) {
          continue;
        }
        switch (event.type) {
          case PendingEvent.EVENT_RESPONSE: {
            int code = (int) event.args[0];
            Map<String, List<String>> headers =
                event.args[1] == null ? null : (Map<String, List<String>>) event.args[1];
            handleResponse(code, headers);
            break;
          }

          case PendingEvent.EVENT_DATA: {
            byte[] data = (byte[]) event.args[0];
            int length = (int) event.args[1];
            handleData(data, length);
            break;
          }

          case PendingEvent.EVENT_ERROR: {
            int errorCode = (int) event.args[0];
            String errorMsg = event.args[1] == null ? null : (String) event.args[1];
            handleError(errorCode, errorMsg);
            break;
          }

          case PendingEvent.EVENT_FINISH: {
            handleFinish();
            break;
          }

          default:
            break;
        }
      }
      pendingEvents.clear();
      // From here on, CacheCallback no longer counts down downloadLatch.
      handlerBound = true;
    }

    return true;
  }

  /**
   * Runs after a finish or an error. It pushes the latest info to the handler, drops the listener
   * and forgets the request, so matchesRequestUrl returns false and later log entries skip the
   * URL.
   */
  public final void reset() {
    flushInfo();
    responseListener = null;
    prefetchRequest = null;
  }

  /**
   * Merges all of prefetchInfo into the handler's params; it does nothing while no handler is
   * bound.
   */
  public final void flushInfo() {
    SsrParams handler = eventHandler;
    if (handler != null) {
      handler.mergeFrom(prefetchInfo);
    }
  }

  /**
   * Records "PFError" as code and message, e.g. 404 with a null msg gives "404/null". It then
   * drops the buffer or tells the listener, logs, and resets.
   */
  public final void handleError(int code, @Nullable String msg) {
    addInfo("PFError", code + "/" + msg);
    if (shouldInterceptStage) {
      if (responseBuffer != null) {
        try {
          responseBuffer.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Dropped, so shouldInterceptRequest serves no response for a failed download.
      responseBuffer = null;
    } else {
      ResponseListener handler = responseListener;
      if (handler != null) {
        handler.error(code, msg);
      }
    }
    if (prefetchRequest != null) {
      RVLLog.build(RVLLevel.Info, TAG).event("onError", null).append("url", prefetchRequest.url)
          .append("code", code).append("msg", msg)
          .append("time", SystemClock.uptimeMillis() - startTime).done();
    }
    reset();
  }

  /**
   * In the intercept path the buffer is closed, which has no effect on a ByteArrayOutputStream and
   * leaves toByteArray usable; otherwise the listener gets endData.
   */
  public final void handleFinish() {
    addInfo("PFFinish", "finish");
    if (shouldInterceptStage) {
      if (responseBuffer != null) {
        try {
          responseBuffer.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      ResponseListener handler = responseListener;
      if (handler != null) {
        handler.endData();
      }
    }
    if (prefetchRequest != null) {
      RVLLog.build(RVLLevel.Info, TAG).event("onFinish", null).append("url", prefetchRequest.url)
          .append("time", SystemClock.uptimeMillis() - startTime).done();
    }
    reset();
  }

  /**
   * Appends length bytes to the buffer or forwards them to the listener; a missing buffer or
   * listener drops the chunk, and write failures are swallowed.
   */
  public final void handleData(byte[] data, int length) {
    if (data == null) {
      return;
    }

    if (shouldInterceptStage) {
      if (responseBuffer != null) {
        try {
          responseBuffer.write(data, 0, length);
        } catch (Exception e) {
          // do nothing.
        }
      }
    } else {
      ResponseListener handler = responseListener;
      if (handler == null) {
        return;
      }
      handler.data(data, length);
    }
  }

  /**
   * The intercept path only extracts mimeType and encoding, while the listener path reports status
   * and headers. Both paths then log the headers and record trace info.
   */
  public final void handleResponse(int code, @Nullable Map<String, List<String>> headers) {
    if (shouldInterceptStage) {
      String mimeType = null;
      String encoding = null;
      String contentType = null;

      if (headers != null) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
          if (entry == null) {
            continue;
          }
          String key = entry.getKey();
          // Only the first Content-Type entry is used; an empty or missing value ends the search
          // and leaves both null.
          boolean isContentType = key != null && key.equalsIgnoreCase("Content-Type");
          if (!isContentType) {
            continue;
          }

          List<String> value = entry.getValue();
          if (value == null || value.size() <= 0) {
            break;
          }

          contentType = value.get(0);
          if (TextUtils.isEmpty(contentType)) {
            break;
          }

          try {
            // "text/html; charset=utf-8" splits into "text/html" and " charset=utf-8"; the trimmed
            // second part splits on "=" into "charset" and "utf-8", so encoding becomes "utf-8".
            // The match on "charset" is case-sensitive.
            String[] values = contentType.split(";");
            mimeType = values[0];
            for (int i = 1; i < values.length; i++) {
              String[] pairs = values[i].trim().split("=");
              if (pairs.length == 2 && pairs[0].equals("charset")) {
                encoding = pairs[1];
                break;
              }
            }
          } catch (Exception e) {
            mimeType = null;
            encoding = null;
          }

          break;
        }
      }

      RVLLog.build(RVLLevel.Info, TAG).event("parseContentType", null)
          .append("mimeType", mimeType)
          .append("encoding", encoding)
          .append("contentType", contentType)
          .done();

      this.mimeType = mimeType;
      this.encoding = encoding;
    } else {
      ResponseListener handler = responseListener;
      // With no headers or no listener, nothing is reported and flushInfo isn't called here.
      if (headers != null && handler != null) {
        // Status's first argument is 0 for an x-protocol of "http" or "https" and 2 for any other
        // x-protocol value. Without x-protocol, it is 2 if a ":status" key exists and 0 otherwise.
        // These key lookups are case-sensitive, unlike getHeader.
        if (headers.containsKey("x-protocol") && headers.get("x-protocol").size() != 0) {
          String protocol = headers.get("x-protocol").get(0);
          if (protocol.equals("http") || protocol.equals("https")) {
            handler.status(0, 0, code, "");
          } else {
            handler.status(2, 0, code, "");
          }
        } else if (headers.containsKey(":status")) {
          handler.status(2, 0, code, "");
        } else {
          handler.status(0, 0, code, "");
        }
        addInfo("PFResponse", code + "/protocol");
        // Headers follow the status; flushInfo then pushes the new "PFResponse" entry to the
        // handler.
        handler.headers(headers);
        flushInfo();
      }
    }

    if (prefetchRequest != null) {
      // Only the first value of each header is logged; a header with no values is logged as null.
      JSONObject displayHeaders = new JSONObject();

      if (headers != null) {
        Set<Map.Entry<String, List<String>>> entrySet = headers.entrySet();
        for (Map.Entry<String, List<String>> entry : entrySet) {
          String key = entry.getKey();
          List<String> value = entry.getValue();
          if (value != null && value.size() > 0) {
            displayHeaders.put(key, value.get(0));
          } else {
            displayHeaders.put(key, null);
          }
        }
      }

      RVLLog.build(RVLLevel.Info, TAG).event("onResponse", null).append("code", code)
          .append("headers", displayHeaders.toJSONString())
          .append("url", prefetchRequest.url)
          .append("time", SystemClock.uptimeMillis() - startTime).done();
    }

    // Runs in both paths, so traceId, connectType and respCode are recorded however the result is
    // consumed.
    recordResponseInfo(code, headers);
  }

  /**
   * Uses the guard's comparator when it has one, with 0 meaning equal, and exact string equality
   * otherwise. Returns false before sendRequest runs and after reset.
   */
  public boolean matchesRequestUrl(@NonNull String url) {
    ProxyGuard current = prefetchRequest;
    if (current == null) {
      return false;
    }
    if (current.comparator != null) {
      return current.comparator.compare(url, current.url) == 0;
    }
    return TextUtils.equals(url, current.url);
  }

  private static final String TAG = "ZenlaRex/Prefetch";

  /**
   * Returns true once the send is scheduled, not when it succeeds. prefetchSent is set only inside
   * sendRequest, so this check catches calls made after a send has started.
   */
  public boolean startPrefetch(final ProxyGuard proxyRequest) {
    if (proxyRequest == null) {
      return false;
    }

    if (prefetchSent) {
      WVLogger.log(TAG, "prefetch has been sent");
      return false;
    }

    startTime = SystemClock.uptimeMillis();
    RVLLog.build(RVLLevel.Info, TAG).event("prefetch", null).append("url", proxyRequest.url)
        .append("header", proxyRequest.headers).append("timestamp", startTime).done();

    // send request, may be request url is ssr or not
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        invokeSendRequest(PrefetchRequestImpl.this, proxyRequest);
      }
    });

    return true;
  }

  /**
   * Marks the prefetch as sent and starts a fresh event queue before sending, so callbacks from
   * this request fill an empty list.
   */
  public final void sendRequest(final ProxyGuard proxyRequest) {
    if (proxyRequest == null) {
      return;
    }

    if (prefetchSent) {
      RVLLog.log(RVLLevel.Error, TAG, "prefetch has been sent");
      return;
    }

    prefetchSent = true;
    pendingEvents = new ArrayList<>();
    prefetchRequest = proxyRequest;
    String url = proxyRequest.url;
    // SSR URLs go to the SSR service; if the service is unavailable, the request falls back to the
    // network path and is flagged as a degrade.
    if (SsrUtils.isSsrUrl(url)) {
      IssrService issrService = SsrProvider.getInstance().getService();
      if (issrService == null) {
        RVLLog.log(RVLLevel.Error, TAG, "service is null");
        addInfo("PFReqValid", "service is null / false");
        fetchWithNetwork(proxyRequest, true);
        return;
      }

      SsrRequest.Builder builder = new SsrRequest.Builder();
      SsrRequest ssrRequest = builder.url(url)
          .headers(proxyRequest.headers)
          .method(proxyRequest.method)
          .build();
      addInfo("PFReqValid", "StreamSsr/true");
      // Both branches use the same callback; with useCallbackHandler on, the service also gets the
      // handler from HandlerProvider, otherwise null.
      if (AppContext.getInstance().useCallbackHandler()) {
        issrService.asyncSend(ssrRequest, new SsrCallback(ssrRequest, cacheCallback, prefetchInfo), HandlerProvider.get());
        return;
      }
      issrService.asyncSend(ssrRequest, new SsrCallback(ssrRequest, cacheCallback, prefetchInfo), null);
    } else {
      fetchWithNetwork(proxyRequest, false);
    }
  }

  /**
   * Records the trace id and protocol headers, which are "" when absent, and the status code as a
   * string, e.g. "200".
   */
  public final void recordResponseInfo(int code, Map<String, List<String>> headers) {
    try {
      String traceId = getHeader("eagleeye-traceid", headers);
      String connectType = getHeader("x-protocol", headers);
      addInfo("traceId", traceId);
      addInfo("connectType", connectType);
      addInfo("respCode", String.valueOf(code));
    } catch (Throwable ignore) {
    }
  }

  // On the main thread the task is handed to the executor; elsewhere it runs in place.
  public final void runOnMainThread(Runnable runnable) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      TaskExecutor.getInstance().execute(runnable);
    } else {
      try {
        runnable.run();
      } catch (Throwable ignore) {
      }
    }
  }

  /**
   * Sends through the plain network stack with a NetworkCallback that feeds the shared
   * cacheCallback; the flag only changes the recorded "PFReqValid" value.
   */
  public final void fetchWithNetwork(ProxyGuard proxyRequest, boolean isDegrageFromSsr) {
    String url = proxyRequest.url;
    final l_2 request = buildRequest(proxyRequest);

    SsrProvider.getInstance().getSsrConfig();
    NetworkCallback callback = new NetworkCallback(request, cacheCallback, prefetchInfo);

    if (isDegrageFromSsr) {
      addInfo("PFReqValid", "Streaming degrade");
    } else {
      addInfo("PFReqValid", "ssr/true");
    }
    new ContextWrapperDefault(AppContext.context).sendAsync(request, url, null, callback);
  }

  /**
   * Static helpers that let the inner CacheCallback and the scheduled Runnable reach this
   * instance; each one just forwards.
   */
  public static void invokeSendRequest(PrefetchRequestImpl instance, final ProxyGuard proxyRequest) {
    instance.sendRequest(proxyRequest);
  }

  public static boolean isHandlerBound(PrefetchRequestImpl instance) {
    return instance.handlerBound;
  }

  public static void addInfoFor(PrefetchRequestImpl instance, String key, String value) {
    instance.addInfo(key, value);
  }

  public static Object getEventLock(PrefetchRequestImpl instance) {
    return instance.eventLock;
  }

  public static CountDownLatch getDownloadLatch(PrefetchRequestImpl instance) {
    return instance.downloadLatch;
  }

  public static List getPendingEvents(PrefetchRequestImpl instance) {
    return instance.pendingEvents;
  }

  public static void invokeHandleError(PrefetchRequestImpl instance, int errorCode, String errorMsg) {
    instance.handleError(errorCode, errorMsg);
  }

  public static void invokeHandleFinish(PrefetchRequestImpl instance) {
    instance.handleFinish();
  }

  public static void invokeHandleData(PrefetchRequestImpl instance, byte[] data, int length) {
    instance.handleData(data, length);
  }

  public static void invokeHandleResponse(PrefetchRequestImpl instance, int code, Map headers) {
    instance.handleResponse(code, headers);
  }

  /**
   * One queued callback whose args depend on its type: response has code and headers, data has
   * bytes and length, error has code and message, and finish has none. The casts during replay
   * rely on this layout.
   */
  public static class PendingEvent {
    static final int EVENT_RESPONSE = 0;
    static final int EVENT_DATA = 1;
    static final int EVENT_ERROR = 2;
    static final int EVENT_FINISH = 3;

    @EventType
    public final int type;
    public final Object[] args;

    public PendingEvent(@EventType int type, Object... args) {
      this.type = type;
      this.args = args;
    }
  }

  public @interface EventType {
  }
}
