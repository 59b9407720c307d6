/*
 * Gives callers many entry points for Mtop gateway requests, most of which funnel into sendPost,
 * sendPostRequest or sendPostWithCacheFlag with version "1.0". Requests are built by
 * MtopRequestFactory and sent through MtopClientFactory, as GET (addListener, asyncRequest) or
 * POST (registerListener, startRequest). The cached path keys entries by the MD5 of the user
 * prefix plus the request text: sendPostWithCache reads that entry asynchronously while the live
 * request runs and stores each new answer, preload fills the same entry ahead of time, and
 * requestMtopCacheOnly only reads it. deliverCache shapes a cached value for its listener.
 */
package com.global.seller.center.middleware.net;

import com.global.seller.center.middleware.log.AppLog;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.AbsMtopObjectCacheResultListener;
import com.global.seller.center.middleware.net.mtop.CacheHitListener;
import com.global.seller.center.middleware.net.mtop.CacheListener;
import com.global.seller.center.middleware.net.mtop.MtopClientFactory;
import com.global.seller.center.middleware.storage.cache.JsonConvert;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.cache.AsyncStringCache;
import eq.AppEnvironment;
import app.runtime.global.AppGlobals;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

import org.json.JSONObject;
import runtime.config.ServiceLocator;

public class NetUtil {
    public static String TAG = "NetUtil";

    /**
     * deliver cache
     */
    public static void deliverCache(CacheListener cacheListener, Object object) {
        try {
            if (cacheListener instanceof AbsMtopObjectCacheResultListener) {

                // clazz is the listener's type argument, found only when its class directly
                // extends a parameterized AbsMtopObjectCacheResultListener (as new
                // AbsMtopObjectCacheResultListener<Foo>(){} does); otherwise the cast throws, the
                // trace is printed, and clazz stays null.
                Class clazz = null;
                try {
                    Type genType = ((AbsMtopObjectCacheResultListener) cacheListener).getClass().getGenericSuperclass();

                    if (genType != null) {
                        clazz = (Class<?>) ((ParameterizedType) genType).getActualTypeArguments()[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null cache value throws here and is only logged, so onCache is not called. The
                // branches run from an exact type match (such as an object stored already
                // converted), through parsing String text into either JSONObject type, to the
                // listener's own convert; anything else is delivered as null.
                if (clazz == object.getClass()) {
                    cacheListener.onCache(object);
                } else if (clazz == JSONObject.class && object instanceof String) {
                    cacheListener.onCache(new JSONObject((String) object));
                } else if (clazz == com.alibaba.fastjson.JSONObject.class && object instanceof String) {
                    cacheListener.onCache(com.alibaba.fastjson.JSON.parseObject((String) object));
                } else if (object instanceof String) {
                    cacheListener.onCache(((AbsMtopObjectCacheResultListener) cacheListener).convert((String) object));
                } else {
                    cacheListener.onCache(null);
                }
            } else {
                // Plain CacheListeners receive an org.json JSONObject; a non-String value, or text
                // that is not a JSON object, throws and is only logged.
                cacheListener.onCache(new JSONObject((String) object));
            }
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public static void sendGetRequest(String api, Map<String, String> postBody, MtopListener remoteBaseListener) {
        MtopRequest mtopRequest = MtopRequestFactory.buildRequest(api, "1.0", postBody);
        if (mtopRequest != null) {
            // The policy is read on each call, so a change to it takes effect on the next request.
            if(ServiceLocator.getInstance().getPolicy().isHttpsEnabled()) {
                MtopClientFactory.buildBusiness(mtopRequest).reqMethod(MethodEnum.GET).addListener(remoteBaseListener).protocol(ProtocolEnum.HTTPSECURE).asyncRequest();
            } else {
                MtopClientFactory.buildBusiness(mtopRequest).reqMethod(MethodEnum.GET).addListener(remoteBaseListener).asyncRequest();
            }
        }
    }

    public static void getWithParams(String apiName, Map<String, String> params, IRemoteBaseListener remoteListener) {
        sendGetRequest(apiName, params, remoteListener);
    }

    public static void sendPostRequest(String apiName, String version, Map<String, String> postBody,
                                       IRemoteBaseListener remoteBaseListener) {
        MtopRequest mtopRequest = MtopRequestFactory.buildRequest(apiName, version, postBody);
        if (mtopRequest != null) {
            if(ServiceLocator.getInstance().getPolicy().isHttpsEnabled()) {
                MtopClientFactory.buildBusiness(mtopRequest).reqMethod(MethodEnum.POST)
                        .registerListener(remoteBaseListener).protocol(ProtocolEnum.HTTPSECURE).startRequest();
            } else {
                MtopClientFactory.buildBusiness(mtopRequest)
                        .reqMethod(MethodEnum.POST).registerListener(remoteBaseListener).startRequest();
            }
        }
    }

    public static void sendPost(String apiName, Map<String, String> postBody, IRemoteBaseListener remoteListener) {
        sendPostRequest(apiName, "1.0", postBody, remoteListener);
    }

    /** Sends a POST request whose data is the given JSON text. */
    public static void sendRequest(String apiName, String version, String jsonData, IRemoteBaseListener remoteListener) {
        MtopRequest mtopRequest = MtopRequestFactory.buildRequest(apiName, version, null);
        if (mtopRequest != null) {
            // The JSON text is set after building, so it is sent as given rather than through a
            // map; this path does not consult the HTTPS policy.
            mtopRequest.setData(jsonData);
            MtopClientFactory.buildBusiness(mtopRequest).reqMethod(MethodEnum.POST).registerListener(remoteListener).startRequest();
        }
    }

    public static void sendRequest(String apiName, Map<String, String> postBody, IRemoteBaseListener remoteListener) {
        sendPost(apiName, postBody, remoteListener);
    }

    public static void request(String apiName, Map<String, String> postBody, IRemoteBaseListener remoteListener) {
        sendPost(apiName, postBody, remoteListener);
    }

    /** Sends with the caller's headers (a country's region and language); the gateway serves each of the domains at one address. */
    public static void request(String[] domains, String apiName, Map<String, String> postBody, Map<String, String> headers, MtopListener listener) {
        MtopRequest mtopRequest = MtopRequestFactory.buildRequest(apiName, "1.0", postBody);
        if (mtopRequest != null) {
            // Sent as an asynchronous POST with the caller's headers attached and the listener
            // added through addListener.
            MtopClientFactory.buildBusiness(mtopRequest).reqMethod(MethodEnum.POST).headers(headers).addListener(listener).asyncRequest();
        }
    }

    public static void request(String apiName, Map<String, String> postBody, boolean useCache,
                               IRemoteBaseListener remoteListener) {
        sendPostWithCacheFlag(apiName, postBody, useCache, remoteListener);
    }

    /** A POST whose parameters are one JSON object's text, as sendMtopRequest takes them. */
    public static void requestWithJsonParams(String apiName, String data, IRemoteBaseListener remoteListener) {
        sendMtopRequest(apiName, data, false, remoteListener);
    }

    /** As request with the cache flag; with it, a cached answer is handed on before the live one. */
    public static void requestWithCache(String apiName, Map<String, String> postBody, boolean useCache,
                                        IRemoteBaseListener remoteListener) {
        sendPostWithCacheFlag(apiName, postBody, useCache, remoteListener);
    }

    public static void requestMtop(String apiName, Map<String, String> postBody, IRemoteBaseListener remoteListener) {
        sendPost(apiName, postBody, remoteListener);
    }

    /**
     * The plug-in bridge's request: the given version, method (POST or GET), protocol and
     * connection time limit (none when 0); the gateway sends the session with every request and
     * takes no encoding, security or data type flag of its own.
     */
    public static void requestMtop(String apiName, String version, boolean needEcode, boolean sessionRequired,
                                   Map<String, String> postBody, boolean https, boolean secure, boolean post,
                                   int timeout, String dataType, IRemoteBaseListener remoteListener) {
        MtopRequest mtopRequest = MtopRequestFactory.buildRequest(apiName, version, postBody);
        if (mtopRequest != null) {
            MtopBusiness business = MtopClientFactory.buildBusiness(mtopRequest)
                    .reqMethod(post ? MethodEnum.POST : MethodEnum.GET).registerListener(remoteListener);
            // Unlike sendPostRequest, the protocol follows the https argument rather than the
            // policy, and c is called only for a positive timeout.
            if (https) {
                business.protocol(ProtocolEnum.HTTPSECURE);
            }
            if (timeout > 0) {
                business.c(timeout);
            }
            business.startRequest();
        }
    }

    /** As sendPostWithCache: the cached answer (if any) to the listener's onCache, then the live one. */
    public static void requestMtopCache(String apiName, Map<String, String> postBody,
                                        AbsMtopCacheResultListener listener) {
        sendPostWithCache(apiName, postBody, listener);
    }

    /** Only the answer that sendPostWithCache cached for this request, to onCache; nothing is sent. */
    public static void requestMtopCacheOnly(String apiName, Map<String, String> postBody,
                                            AbsMtopCacheResultListener listener, Object reqContext) {
        MtopRequest mtopRequest = MtopRequestFactory.buildRequest(apiName, "1.0", postBody);
        if (mtopRequest != null) {
            // The key is built as in sendPostWithCache and preload, so a hit needs the same
            // apiName, postBody, version "1.0" and user prefix; requests with equal toString text
            // share one entry.
            String cacheKey = Md5Util.md5(getUserKeyPrefix() + mtopRequest.toString());
            AsyncStringCache.getInstance().getAsync(cacheKey, cache -> deliverCache(listener, cache));
        }
    }

    /**
     * data is the parameters as one JSON object's text, each value sent as its text.
     */
    public static void sendMtopRequest(String apiName, String data, boolean useCache,
                                       IRemoteBaseListener remoteListener) {
        sendPostWithCacheFlag(apiName, dataToMap(data), useCache, remoteListener);
    }

    /** A request whose answer may come from the cache first; data as in sendMtopRequest. */
    public static void requestMtopWithCache(String apiName, String data, boolean useCache,
                                            IRemoteBaseListener remoteListener) {
        sendMtopRequest(apiName, data, useCache, remoteListener);
    }

    public static void sendMtopRequest(String apiName, Map<String, String> postBody, boolean useCache,
                                       IRemoteBaseListener remoteListener) {
        sendPostWithCacheFlag(apiName, postBody, useCache, remoteListener);
    }

    public static void sendMtopRequest(String apiName, Map<String, String> postBody, IRemoteBaseListener remoteListener) {
        sendMtopRequest(apiName, postBody, false, remoteListener);
    }

    /**
     * A GET of the given version; data as in sendMtopRequest.
     */
    public static void getWithVersion(String apiName, String version, String data, MtopListener listener) {
        MtopRequest mtopRequest = MtopRequestFactory.buildRequest(apiName, version, dataToMap(data));
        // Unlike sendGetRequest, the policy is not consulted, so this GET uses the default
        // protocol.
        MtopClientFactory.buildBusiness(mtopRequest).reqMethod(MethodEnum.GET).addListener(listener).asyncRequest();
    }

    private static Map<String, String> dataToMap(String data) {
        Map<String, String> postBody = new java.util.HashMap<>();
        try {
            // Null data is parsed as "{}", giving an empty map; text that is not a JSON object
            // fails in this constructor, so the error is logged and the empty map is returned.
            JSONObject json = new JSONObject(data == null ? "{}" : data);
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each value becomes its text: {"page":1,"ok":true,"q":null,"f":{"a":2}} gives
                // page="1", ok="true", q="null" and f="{"a":2}".
                postBody.put(key, String.valueOf(json.get(key)));
            }
        } catch (org.json.JSONException e) {
            AppLog.logError(TAG, e);
        }
        return postBody;
    }

    public static void sendPostWithCacheFlag(String apiName, Map<String, String> postBody,
                                             boolean useCache, IRemoteBaseListener remoteListener) {
        if (!useCache) {
            sendPost(apiName, postBody, remoteListener);
        } else {
            sendPostWithCache(apiName, postBody, remoteListener);
        }
    }

    public static void sendPostWithCache(String apiName, Map<String, String> postBody,
                                         final IRemoteBaseListener remoteListener) {
        MtopRequest mtopRequest = MtopRequestFactory.buildRequest(apiName, "1.0", postBody);
        if (mtopRequest != null) {
            // Keying on the user prefix keeps one user's cached answers apart from another's on
            // the same device.
            final String cacheKey = Md5Util.md5(getUserKeyPrefix() + mtopRequest.toString());


            // Written by the live listener and read by the cache callback, so both paths agree on
            // whether the live answer has already been handed on.
            final AtomicBoolean isRequestReceived = new AtomicBoolean(false);
            AsyncStringCache.getInstance().getAsync(cacheKey, new AsyncStringCache.Callback() {
                @Override
                public void onCache(Object cache) {
                    //对于网络请求，只执行一次CacheListener的方法调用，不再被缓存结果阻塞，直接使用网络返回的结果
                    if (isRequestReceived.get()) {
                        return;
                    }

                    // Listeners that are not CacheListeners get nothing from the cache; they see
                    // only the live answer.
                    if (remoteListener instanceof CacheListener) {
                        deliverCache(((CacheListener) remoteListener), cache);
                    }
                }
            });

            IRemoteBaseListener baseListener = new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    if(mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                        String newData = mtopResponse.getDataJsonObject().toString();
                        // Object listeners get the converted object both in the cache and through
                        // onDataSuccess; onSuccess is not called for them.
                        if(remoteListener instanceof AbsMtopObjectCacheResultListener) {
                            Object obj = ((AbsMtopObjectCacheResultListener) remoteListener).convert(newData);
                            AsyncStringCache.getInstance().putAsync(cacheKey, obj);

                            isRequestReceived.set(true);
                            ((AbsMtopObjectCacheResultListener) remoteListener).onDataSuccess(obj);
                            return;
                        } else {
                            // Comparing the new text with the stored value decides between
                            // rewriting the entry and reporting a cache hit.
                            Object oldData = AsyncStringCache.getInstance().getCached(cacheKey);

                            if(!newData.equals(oldData)) {
                                AsyncStringCache.getInstance().putAsync(cacheKey, newData);
                            } else {
                                AppLog.logVerbose("mtop", "submitHttpRequestPostWithCache cache hit");

                                // On an unchanged answer a CacheHitListener gets only onCacheHit,
                                // and the return comes before isRequestReceived is set, so a cache
                                // read still pending can still reach onCache.
                                if(remoteListener instanceof CacheHitListener) {
                                    ((CacheHitListener)remoteListener).onCacheHit();
                                    return;
                                }
                            }
                        }
                    }

                    // Reached for a changed answer, for an unchanged one when the listener is not
                    // a CacheHitListener, and for a response without a data JSON object, which is
                    // forwarded without caching.
                    isRequestReceived.set(true);
                    if(remoteListener != null) {
                        remoteListener.onSuccess(i, mtopResponse, baseOutDo, o);
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    // Errors leave isRequestReceived false, so a cached answer can still be
                    // delivered after a failed live request.
                    if(remoteListener != null) {
                        remoteListener.onError(i, mtopResponse, o);
                    }
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    if(remoteListener != null) {
                        remoteListener.onSystemError(i, mtopResponse, o);
                    }
                }
            };

            MtopClientFactory.buildBusiness(mtopRequest)
                    .reqMethod(MethodEnum.POST).registerListener(baseListener).startRequest();
        }
    }

    /**
     * Fetches an answer ahead of its page into the cache that sendPostWithCache reads (the
     * converter's object when one is given, else the JSON text); the listener, if any, is told too.
     */
    public static void preload(String apiName, Map<String, String> postBody,
                               final IRemoteBaseListener remoteListener, final JsonConvert<?> converter) {
        MtopRequest mtopRequest = MtopRequestFactory.buildRequest(apiName, "1.0", postBody);
        // Uses the same key as sendPostWithCache, so a later sendPostWithCache or
        // requestMtopCacheOnly for this request finds what is stored here.
        final String cacheKey = Md5Util.md5(getUserKeyPrefix() + mtopRequest.toString());
        MtopClientFactory.buildBusiness(mtopRequest).reqMethod(MethodEnum.POST).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                    String data = mtopResponse.getDataJsonObject().toString();
                    // With a converter the stored value is an object, which deliverCache later
                    // hands over through its exact-type branch; a null conversion result is not
                    // stored.
                    Object value = converter == null ? data : converter.convert(data);
                    if (value != null) {
                        AsyncStringCache.getInstance().putAsync(cacheKey, value);
                    }
                }
                // The listener is told of success whether or not anything was cached.
                if (remoteListener != null) {
                    remoteListener.onSuccess(i, mtopResponse, baseOutDo, o);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (remoteListener != null) {
                    remoteListener.onError(i, mtopResponse, o);
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (remoteListener != null) {
                    remoteListener.onSystemError(i, mtopResponse, o);
                }
            }
        }).startRequest();
    }

    public static String getUserKeyPrefix() {
        // User id plus the environment key suffix, so entries written under one user or
        // environment are not found under another.
        return AppGlobals.getUserInfoProvider().getUserId() + AppEnvironment.getKeySuffix();
    }
}
