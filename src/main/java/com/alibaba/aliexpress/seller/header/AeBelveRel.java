/*
 * Wraps one MTOP API call, named by API name plus version, together with its parameters, headers,
 * upload files and extras, and turns the response into a typed result stored in data. A request
 * goes out through AEMtopUtils.sendRequest either without blocking through requestAsync, which
 * forwards the callbacks to a caller's listener, or blocking through requestSync, which waits on a
 * SyncLock until a callback fires. On success the response's data JSON passes through unwrapData,
 * which lifts the model node up one level, then through parseData, which uses fastjson with the
 * class from getDataClass. createObservable and createLoader wrap the blocking call in a
 * DataStream, so the request runs on subscription.
 */
package com.alibaba.aliexpress.seller.header;

import lib.base.core.common.framework.util.locale.LanguageUtil;
import lib.base.core.common.framework.log.LogUtil;

import com.alibaba.aliexpress.seller.utils.AEMtopUtils;
import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import lib.app.core.common.data.loader.base.DataLoader;
import lib.app.core.common.monitor.ApiRequestMonitor;
import lib.app.core.common.monitor.ApiResultMonitor;

import reactive.core.DataStream;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * Desc:  base class for everything using net. <br/>
 *
 * 网络请求基类。
 */
public class AeBelveRel<T> {

    public static final String TAG = "AeBelveRel";
    /**
     * These maps are public and the getters hand out the same live objects, so entries added
     * anywhere after construction all land in this request's state.
     */
    public Map<String, String>   params;
    public Map<String, String>   headers;
    public Map<String, File>     files;
    public HashMap<String, Object> extras;

    public boolean secure;

    public MtopRequest request;

    public boolean retryable;

    public String apiName;
    public String apiVersion;

    /**
     * 请求成功后解析出的内容
     */
    public T data;

    public AeBelveRel(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;

        this.params = new HashMap<String, String>();
        headers = new HashMap<String, String>();
        files = new HashMap<String, File>();
        extras = new HashMap<>();

        // Every request starts with a _lang header taken from the app locale's language code;
        // putHeader with the same key replaces it.
        headers.put("_lang", LanguageUtil.getAppLocale().getLanguage());

        // Defaults are not secure and retryable; these are public flags that subclasses or callers
        // can change.
        secure = false;
        retryable = true;
    }

    /**
     * This only works when the runtime class directly extends AeBelveRel with a concrete type
     * argument. For class X extends AeBelveRel<Foo> it returns Foo.class; a plain new
     * AeBelveRel<Foo>(...) gives null because the type argument is erased.
     */
    public Class<T> getDataClass() {
        // 通过反射取得子类声明的泛型参数
        if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
            // Only a direct concrete argument works: if the argument is itself generic, such as
            // List<Foo>, it is a ParameterizedType rather than a Class, and this cast throws
            // ClassCastException.
            ParameterizedType superclass = (ParameterizedType) getClass().getGenericSuperclass();
            return (Class<T>) superclass.getActualTypeArguments()[0];
        }
        //没有解析成功
        return null;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getHeader(String key) {
        return headers.get(key);
    }


    /**
     * Returns the object under the top-level body key, or null when body is null, has no body key,
     * holds a non-object there, or is not valid JSON; parse errors are logged, not thrown.
     */
    public JSONObject parseBody(String body) {
        LogUtil.info(TAG, "parse body from response");
        if (body != null) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                if (jsonObject.has("body")) {
                    return jsonObject.getJSONObject("body");
                }
            } catch (Throwable e) {
                LogUtil.exception(TAG, e);
            }
        }
        return null;
    }


    /**
     * 把 model 节点下的内容提升到上一层
     */
    private JSONObject unwrapModel(JSONObject jsonObject) {
        // Edits the given object in place and returns it: for {"model":{"a":1},"b":2} the result
        // is {"b":2,"a":1}. A model entry with the same name as a top-level key overwrites that
        // key.
        try {
            if (jsonObject.has(getModelKey())) {
                // If model exists but is not an object, this throws before remove runs, so the
                // catch returns the input unchanged.
                JSONObject model = jsonObject.getJSONObject(getModelKey());
                jsonObject.remove(getModelKey());
                Iterator<String> keys = model.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object content = model.get(key);
                    jsonObject.put(key, content);
                }
            }
        } catch (Exception ex) {
            LogUtil.exception(TAG, ex);
        }
        return jsonObject;
    }



    public T parseData(JSONObject content) {
        // Turns the org.json tree back into text and parses it with fastjson; when getDataClass
        // returns null, the target class passed here is null too.
        return JSON.parseObject(content.toString(), getDataClass());
    }

    public static class SyncLock {
        /**
         * Lets requestSync skip the wait when the callback already ran before wait was reached; a
         * notifyAll sent before that point would otherwise be missed.
         */
        public boolean ready = false;

        /**
         * The private constructor means only AeBelveRel itself creates locks.
         */
        private SyncLock() {
        }
    }

    private T requestSync() {
        LogUtil.info(TAG, "sync request " + apiName);
        ApiRequestMonitor.commitStart(apiName, apiVersion);
        final SyncLock lock = new SyncLock();
        AEMtopUtils.sendRequest(this, new IRemoteBaseListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                synchronized (lock) {
                    // The waiter is released before the failure is logged, so requestSync may
                    // return before the failure is recorded.
                    lock.ready = true;
                    lock.notifyAll();
                }
                if (null != mtopResponse) {
                    LogUtil.info(TAG, "sync request error " + mtopResponse.getRetCode() + mtopResponse.getRetMsg());
                    ApiResultMonitor.commitFailure(apiName, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                }

            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // The finally releases the waiter even when unwrapping or parsing throws; data is
                // written before the release, so requestSync returns the parsed value.
                try {
                    if (mtopResponse != null && mtopResponse.isApiSuccess()) {
                        JSONObject dataContent = unwrapData(AeBelveRel.this, mtopResponse.getDataJsonObject());
                        data = parseData(dataContent);
                    }
                } finally {
                    synchronized (lock) {
                        lock.ready = true;
                        lock.notifyAll();
                    }
                }
                // Success is logged and committed even when isApiSuccess was false and nothing was
                // parsed.
                LogUtil.info(TAG, "sync request success " + apiName);
                ApiResultMonitor.commitSuccess(apiName);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                synchronized (lock) {
                    lock.ready = true;
                    lock.notifyAll();
                }
                if (null != mtopResponse) {
                    LogUtil.info(TAG, "sync request error " + mtopResponse.getRetCode() + mtopResponse.getRetMsg());
                    ApiResultMonitor.commitFailure(apiName, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                }
            }
        });

        // Blocks the calling thread until one of the three callbacks sets ready; after an error or
        // system error, data keeps whatever value it held before this call.
        synchronized (lock) {
            try {
                if (!lock.ready) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Catching InterruptedException clears the thread's interrupt flag, so it is set
                // again before giving up with null.
                Thread.currentThread().interrupt();
                return null;
            }
        }

        return data;
    }

    /**
     * Static entry point to the private unwrapModel; both callback paths call it with the
     * request's own instance.
     */
    public static JSONObject unwrapData(AeBelveRel belveRel, JSONObject content) {
        return belveRel.unwrapModel(content);
    }


    public void requestAsync(final IRemoteBaseListener listener) {
        LogUtil.info(TAG, "async request " + apiName);
        ApiRequestMonitor.commitStart(apiName, apiVersion);

        AEMtopUtils.sendRequest(this, new IRemoteBaseListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // The caller's listener is notified before the failure is logged and recorded.
                if (listener != null) {
                    listener.onError(i, mtopResponse, o);
                }
                if (null != mtopResponse) {
                    LogUtil.info(TAG, "async request error " + mtopResponse.getRetCode() + mtopResponse.getRetMsg());
                    ApiResultMonitor.commitFailure(apiName, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Parsing happens before the caller's onSuccess, so the listener can read data;
                // when the API is not successful, data is left unchanged but onSuccess is still
                // forwarded.
                if (mtopResponse != null && mtopResponse.isApiSuccess()) {
                    JSONObject dataContent = unwrapData(AeBelveRel.this, mtopResponse.getDataJsonObject());
                    data = parseData(dataContent);
                }
                if (listener != null) {
                    LogUtil.info(TAG, "async request success " + apiName);
                    listener.onSuccess(i, mtopResponse, baseOutDo, o);
                }
                ApiResultMonitor.commitSuccess(apiName);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (listener != null) {
                    listener.onSystemError(i, mtopResponse, o);
                }
                if (null != mtopResponse) {
                    LogUtil.info(TAG, "async request error " + mtopResponse.getRetCode() + mtopResponse.getRetMsg());
                    ApiResultMonitor.commitFailure(apiName, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                }
            }
        });
    }


    ///////////////////////////////////////////////////////////
    // for sub class
    ////////////////////////////////////////////////////////////
    /**
     * here override it for using cache. make it return null for no using cache;
     * @return cache's key
     */
    public String getCacheKey() {
        return null;
    }

    /**
     * @return true or false to show if this request will use cache feature.
     */
    public boolean isCacheEnabled(){
        return true;
    }

    public String getModelKey() {
        // Key that unwrapModel lifts into its parent object; override it to unwrap a different
        // node.
        return "model";
    }

    public void putHeader(String key, String headerFromNet) {
        // Overwrites any header with the same key, including the _lang set in the constructor.
        headers.put(key, headerFromNet);
    }

    /**
     * 执行同步请求，产生T类型的内容。
     * @return 产生的内容
     */
    public DataStream<T> createObservable() {

        DataStream<T> observable = DataStream.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {

                T data;
                // Any exception from the blocking call becomes a null result rather than an error,
                // and that null is passed on to onNext.
                try {
                    data = AeBelveRel.this.requestSync();
                } catch (Exception ex) {
                    LogUtil.exception(TAG,ex);
                    data = null;
                }
                try {
                    // Only exceptions thrown while emitting or completing are routed to onError.
                    emitter.onNext(data);
                    emitter.onComplete();
                } catch (Exception ex) {
                    LogUtil.error(TAG, String.format("exception apiName: %s", apiName));
                    LogUtil.exception(TAG,ex);
                    emitter.onError(ex);
                }

            }

        });
        return observable;

    }


    public DataLoader createLoader() {

        DataLoader loader = new DataLoader<T>() {


            @Override
            public DataStream<T> loadData() {
                // Each loadData call returns a new stream, and the request itself runs again every
                // time such a stream is subscribed.
                return createObservable();
            }

        };

        return loader;

    }


}
