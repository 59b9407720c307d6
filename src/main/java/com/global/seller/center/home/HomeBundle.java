/*
 * Starts work for the home module once the app reaches init task 5, preloading responses for six
 * home-page APIs on a background task. Only the homepage API gets a converter that parses its
 * response into a WidgetEntityModel, and it returns null for a null or unparsable response.
 */
package com.global.seller.center.home;

import android.util.Log;

import app.shared.core.modules.framework.bundle.base.BaseBundle;
import app.shared.core.modules.framework.params.ParamBuilder;
import app.shared.core.modules.utils.task.TaskExecutor2;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetEntityModel;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.storage.cache.JsonConvert;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeBundle extends BaseBundle {
    private void preLoad() {
        // Submitting the work to TaskExecutor2 keeps the network preloads out of the task-init
        // call.
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // List positions matter: the loop picks parameters and the converter by index, so
                // reordering these names changes which API receives them.
                List<String> alist = new ArrayList<>(6);
                alist.add("mtop.global.merchant.mobile.homepage");
                alist.add("mtop.global.merchant.mobile.homepage.dashboard");
                alist.add("mtop.lazada.lsms.growthcenter.topchallenges.get");
                alist.add("mtop.lazada.lsms.index.widgets.get");
                alist.add("mtop.lazada.lsms.campaign.banner.list");
                alist.add("mtop.global.merchant.mobile.homepage.plugins");
                JsonConvert mCacheEntityConverter = new JsonConvert<WidgetEntityModel>() {
                    @Override
                    public WidgetEntityModel convert(String response) {
                        if (response != null) {
                            try {
                                return JSON.parseObject(response, WidgetEntityModel.class);
                            } catch (Exception ex) {
                                // A parse failure is only logged and yields null instead of
                                // propagating.
                                ex.printStackTrace();
                            }
                        }
                        return null;
                    }
                };
                int size = alist.size();
                for (int i = 0; i < size; ++i) {
                    Map<String, String> params = null;
                    // Only the homepage, dashboard and plugins APIs take common params
                    if (i == 0 || i == 1 || i == 5)
                        params = ParamBuilder.build(null);
                    // Only index 0, the homepage API, gets the entity converter; every other API
                    // is preloaded without one.
                    NetUtil.preload(alist.get(i), params, null, i == 0 ? mCacheEntityConverter : null);
                    Log.d("home.HomeBundle", "preload: " + alist.get(i));
                }
            }
        }, "preLoad", true);
    }

    @Override
    public void onAppCreate() {

    }

    @Override
    public void attachBaseContext() {
    }


    @Override
    public void onTaskInit(int task) {
        super.onTaskInit(task);
        // Only init task 5 triggers the preload; every other task gets just the base handling.
        if (task == 5) {
            preLoad();
        }
    }

    @Override
    public String getName() {
        return "HomeBundle";
    }
}
