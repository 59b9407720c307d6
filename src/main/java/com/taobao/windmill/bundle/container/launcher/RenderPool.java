/*
 * Keeps a pool of prebuilt web renderers, keyed by their render URL with the query removed.
 * preBuildRender picks a URL, either the one given or RenderPredictor's highest-weight URL. It
 * checks the remote switch, the web core, the scheme and the renderer version, then posts a render
 * to the main looper after a delay. A successful render replaces everything in the pool, so at
 * most one renderer is kept. hasRender only checks for a pooled renderer, while getRender takes it
 * out of the pool. The remote switches and the delay are read from the
 * "group_windmill_performance" config group.
 */
package com.taobao.windmill.bundle.container.launcher;

import android.content.Context;
import android.net.Uri;
import android.net.Uri.Builder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.WMLPageObject;
import com.taobao.windmill.rt.web.render.WMLUCWebView;
import com.taobao.windmill.rt.web.render.WVAppRenderer;
import com.taobao.windmill.service.IWMLRemoteConfigService;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于预测渲染 URL 的渲染器池。
 */
public class RenderPool {
    /**
     * Created lazily by getInstance; nothing else in this class assigns it.
     */
    private static RenderPool mInstance;

    /**
     * releaseRender(String) skips any query-stripped URL that contains this URL, so a renderer
     * stored under it stays pooled there.
     */
    private static String RENDER_URL = "https://g.alicdn.com/code/npm/miniapp-framework/0.1.68/dist/native/renderer.html";

    /**
     * Holds at most one entry after each successful prebuild. Keys are URLs with the query
     * removed, so lookups must strip the query the same way.
     */
    private Map<String, WVAppRenderer> mRenderMap = new HashMap<>();

    private static String TAG = "RenderPool";

    private RenderPool() {
    }

    /**
     * 返回延迟加载的时长。
     */
    public static long getDelayTime(long defaultDelayTime) {
        long delayTime = defaultDelayTime;

        /**
         * 获取延迟加载的配置值
         */
        IWMLRemoteConfigService configService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (configService != null) {
            Map<String, String> configs = configService.getConfigsByGroup("group_windmill_performance");
            if (configs != null && !configs.isEmpty()) {
                String delayTimeConfig = configs.get("secondRenderDelay");
                if (!TextUtils.isEmpty(delayTimeConfig)) {
                    try {
                        // Example: a config value of "300" gives 300 ms. A value like "abc"
                        // throws, is logged, and the caller's default is returned.
                        delayTime = Long.parseLong(delayTimeConfig);
                    } catch (Exception e) {
                        Log.e(TAG, "getDelayTime parseLong error", e);
                    }
                }
            }
        }

        return delayTime;
    }

    public static RenderPool getInstance() {
        if (mInstance == null) {
            mInstance = new RenderPool();
        }

        return mInstance;
    }

    public static boolean isCloseRenderPool() {
        boolean isClosePrefetch = false;

        // Below API 21 (Lollipop) the pool is always off, and the remote config is not consulted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            isClosePrefetch = true;

            return isClosePrefetch;
        }

        /**
         * 获取关闭预渲染能力的标识位
         */
        IWMLRemoteConfigService configService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (configService != null) {
            Map<String, String> configs = configService.getConfigsByGroup("group_windmill_performance");
            if (configs != null && !configs.isEmpty()) {
                String closeRenderPoolSwitch = configs.get("closePreBuilder");
                // The match is exact and case-sensitive, so only "true" closes the pool. A missing
                // key or "TRUE" leaves it open.
                isClosePrefetch = "true".equals(closeRenderPoolSwitch);
            }
        }

        return isClosePrefetch;
    }

    private boolean isOnLineUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * 获取渲染器。
     *
     * @param url 渲染URL
     */
    public WVAppRenderer getRender(String url) {
        WVAppRenderer result = null;

        if (TextUtils.isEmpty(url)) {
            return result;
        }

        if (!mRenderMap.isEmpty()) {
            // Strips the query so the lookup matches keys stored by preBuildRender;
            // "…/renderer.html?page=a" looks up "…/renderer.html".
            Builder builder = Uri.parse(url).buildUpon();
            Uri newUri = builder.clearQuery().build();
            String finalUrl = newUri.toString();

            if (mRenderMap.containsKey(finalUrl)) {
                // Removing hands the renderer to the caller. A second call with the same URL
                // returns null until another prebuild succeeds.
                result = mRenderMap.remove(finalUrl);
            }
        }

        return result;
    }

    /**
     * 以指定的url为key，判断池中是否存在预渲染的页面。
     */
    public boolean hasRender(String url) {
        boolean result = false;

        if (TextUtils.isEmpty(url)) {
            return result;
        }

        if (!mRenderMap.isEmpty()) {
            Builder builder = Uri.parse(url).buildUpon();
            Uri newUri = builder.clearQuery().build();
            String finalUrl = newUri.toString();

            // Unlike getRender, this leaves the entry in the pool.
            result = mRenderMap.containsKey(finalUrl);
        }

        return result;
    }

    /**
     * 预渲染。
     */
    public void preBuildRender(Context context) {
        // Prebuilds the predictor's highest-weight URL with no delay.
        preBuildRender(context, 0);
    }

    /**
     * 释放渲染器。
     *<h1>目前只释放指定的渲染器。</h1>
     * @param url 渲染URL
     */
    public void releaseRender(String url) {
        if (!mRenderMap.isEmpty()) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            try {
                Builder builder = Uri.parse(url).buildUpon();
                Uri newUri = builder.clearQuery().build();
                String finalUrl = newUri.toString();
    
                // Only renderers under URLs other than RENDER_URL are removed and destroyed here;
                // the no-argument releaseRender destroys all of them.
                if (!finalUrl.contains(RENDER_URL)) {
                    WVAppRenderer render = mRenderMap.remove(finalUrl);
                    render.destroy();
                }
            } catch (Exception e) {
                Log.e(TAG, "releaseRender(String url) error", e);
            }
            
        }
    }

    /**
     * 预渲染。
     */
    public void preBuildRender(Context context, long delayTime) {
        // RenderPredictor.getMaxWeightUrl falls back to the main render URL when prediction is off
        // or nothing has been measured yet.
        preBuildRender(context, RenderPredictor.getInstance().getMaxWeightUrl(), delayTime);
    }

    /**
     * 预渲染。
     */
    public void preBuildRender(Context context, String renderUrl) {
        preBuildRender(context, renderUrl, 0);
    }

    /**
     * 预渲染。
     */
    public void preBuildRender(Context context, String renderUrl, long delayTime) {

        // The checks run in order: empty URL, remote switch, U4 web core, http(s) scheme, then
        // renderer version. Any failure returns without building anything.
        if (TextUtils.isEmpty(renderUrl)) {
            return;
        }

        /**
         * 若关闭了预渲染开关，则不执行预渲染操作。
         */
        if (isCloseRenderPool()) {
            return;
        }

        if (!WMLUCWebView.isU4Core()) {
            return;
        }

        try {
            Builder builder = Uri.parse(renderUrl).buildUpon();
            Uri newUri = builder.clearQuery().build();
            final String url = newUri.toString();

            if (!isOnLineUrl(url)) {
                return;
            }

            //URL版本号低于0.1.68或未设置时，不进行预渲染
            if (!RenderPredictor.isSupportLazyLoad(url)) {
                return;
            }

            /**
             * 若已有缓存的渲染模板，则移除缓存。
             *
             * TODO : 目前只缓存一个渲染模板。
             */
            if (mRenderMap.containsKey(url)) {
                // 已有此耗时模板，不再预处理
                return;
            } else {
                // Any other pooled renderer is destroyed before building a new one, so two
                // templates never coexist.
                if (mRenderMap.size() > 0) {
                    releaseRender();
                }
            }

            // Gives the page object an empty template; the renderer loads bundleUrl online with
            // lazy loading on.
            WMLPageObject mPageObject = new WMLPageObject() {
                @Override
                public String getTemplate() {
                    return "";
                }
            };

            mPageObject.bundleUrl = url;
            mPageObject.renderLoadType = WMLPageObject.LoadType.LOAD_ONLINE;
            mPageObject.mPerfLog = new WMLPerfLog();
            mPageObject.lazyload = true;

            // The renderer is constructed immediately on the calling thread; only the render()
            // call is delayed.
            final WVAppRenderer render = new WVAppRenderer(context, mPageObject);

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    render.render(new AppRenderer.RenderListener() {
                        @Override
                        public void onRenderSuccess(String s, View view, int i, int i1, Object... objects) {
                            // On success, renderers from an earlier prebuild are destroyed before
                            // this one is stored under url. The identity check skips the release
                            // when this renderer is already the pooled one.
                            if (mRenderMap.size() > 0 && mRenderMap.get(url) != render) {
                                releaseRender();
                            }
                            mRenderMap.put(url, render);
                            String msg = "render " + render.hashCode() + " ready, and add to RenderPool.";
                        }

                        @Override
                        public void onAddView(View view) {

                        }

                        @Override
                        public void onTitleChanged(String s, String s1) {

                        }

                        @Override
                        public void onRenderError(String s, String s1, String s2) {
                            // A failed renderer is destroyed unless it is already pooled, in which
                            // case releaseRender handles its teardown.
                            if (mRenderMap.get(url) != render) {
                                render.destroy();
                            }
                        }

                        @Override
                        public void onException(String s, String s1, String s2) {
                            // Same rule as onRenderError: destroy the renderer unless it is
                            // already pooled.
                            if (mRenderMap.get(url) != render) {
                                render.destroy();
                            }
                        }

                        @Override
                        public void onUCError(String s, String s1, String s2) {
                            // Same rule as onRenderError for web core errors.
                            if (mRenderMap.get(url) != render) {
                                render.destroy();
                            }
                        }

                        @Override
                        public void onRefreshSuccess(String s, int i, int i1) {

                        }

                        @Override
                        public String fetchLocal(String s, AppInstance.WMLocalResType wmLocalResType) {
                            // Supplies no local resources, so everything loads from the online
                            // URL.
                            return null;
                        }
                    });
                }
            };

            Handler handler = new Handler(Looper.getMainLooper());
            // render() runs on the main thread after delayTime ms; with the default of 0 it runs
            // on a later turn of the main loop.
            handler.postDelayed(task, delayTime);

        } catch (Exception exception) {
            Log.e(TAG, "preBuildRender error", exception);
        }
    }

    /**
     * 释放所有渲染器。
     */
    public void releaseRender() {
        // An empty pool returns at once, without logging or iterating.
        if (mRenderMap.isEmpty()) {
            return;
        }

        try {
            for (String key : mRenderMap.keySet()) {
                WVAppRenderer render = mRenderMap.get(key);
                // Every pooled renderer is destroyed before the map is cleared, so none is left
                // referenced but undestroyed.
                render.destroy();
            }
    
            mRenderMap.clear();
        } catch (Exception e) {
            Log.e(TAG, "releaseRender() error", e);
        }
        

    }
}
