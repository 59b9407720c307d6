/*
 * setMtopApi and setMtopParams must be called before loadData, which sends whatever they stored
 * through NetUtil. Cached and fresh data both go through show on the main thread. Only a fresh
 * success or an error calls onFinishNetJob, so a cache hit alone does not end the job. show parses
 * the data into PluginData and hands its result to the view.
 */
package lib.seller.core.base.home.plugin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.IPresenter;
import com.global.seller.center.home.ae_store_management.AEStoreManagementContract;
import com.global.seller.center.home.ae_store_management.PluginData;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

/**
 * The seller tools widget's presenter: asks the widget's API for its tools and hands them to the
 * view, then tells it that its request has finished (on the main thread, where views are changed).
 */
public class WidgetPresenter implements IPresenter {
    /**
     * A single Handler on the main looper, shared by all instances.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final AEStoreManagementContract.AEStoreManagementView view;
    /**
     * Stays null until setMtopApi is called; loadData sends whatever is held at that time.
     */
    private String apiName;
    private String apiParams;

    public WidgetPresenter(AEStoreManagementContract.AEStoreManagementView view) {
        this.view = view;
    }

    @Override
    public void setMtopApi(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public void setMtopParams(String apiParams) {
        this.apiParams = apiParams;
    }

    @Override
    public void loadData(boolean useCache) {
        NetUtil.sendMtopRequest(apiName, apiParams, useCache, new AbsMtopCacheResultListener() {
            @Override
            public void onCache(JSONObject data) {
                // Cached tools are shown without finishing the job, and a later success replaces
                // them.
                MAIN.post(() -> show(data));
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                MAIN.post(() -> {
                    show(data);
                    view.onFinishNetJob();
                });
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                // On error only the job is finished, so the view keeps whatever it last showed,
                // including cached tools.
                MAIN.post(view::onFinishNetJob);
            }
        });
    }

    private void show(JSONObject data) {
        // The org.json data is turned back into text and parsed with fastjson into PluginData; a
        // null data object shows nothing.
        PluginData pluginData = data == null ? null : JSON.parseObject(data.toString(), PluginData.class);
        if (pluginData != null) {
            view.updateView(pluginData.result);
        }
    }
}
