/*
 * Keeps an in-memory map from message card type to DX template data, seeded by init with the
 * built-in defaults and then overlaid with whatever DxTemplateStore loads. New template lists
 * arrive either from a background network request (fetchDxTemplateData) or from an Orange config
 * listener registered in init. Both paths post an UpdateAction onto the main thread's
 * ActionQueueManager. Each action merges into a copy of the map on a background thread and saves
 * the copy. Only after a successful save does it swap the copy into templateMap on the main thread
 * and report the outcome. Reads see an empty map until init has run.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;

import shared.im.msg.ui.card.flow.message.template.DxTemplatePreloader;
import shared.im.msg.ui.card.flow.message.template.DxTemplateStore;
import shared.im.msg.ui.config.DxCardSwitch;
import shared.render.dx.engine.DxRenderEngine;

import org.json.JSONObject;
import com.zalnotra.msg.ui.util.ActionQueueManager;
import com.taobao.android.pelrito.DXEngineConfig;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Singleton: the constructor is private and the single instance lives in InstanceHolder, reached
 * through getInstance.
 */
public class DxMsgCardTemplateManager implements IDxMsgCardTemplateManager {

    /**
     * Shared-preferences key under which applyPreloadConfig records the config's "enable" flag on
     * every non-empty config it parses.
     */
    public static final String ENABLE_DX_PRELOAD = "enable_dx_preload";
    /**
     * dxVersion given to every default template and to config entries that omit "dxVersion".
     */
    public static final String DX_VERSION = "3.5.0";


    /**
     * Card type to template, read by the getters; replaced wholesale on the main thread only after
     * the merged map has been saved.
     */
    private Map<String, DxMsgCardTemplateData> templateMap;
    private DxTemplateStore templateStore;
    /**
     * UpdateActions are enqueued here only from runnables posted to mainHandler, so the queue is
     * touched on the main thread.
     */
    private ActionQueueManager actionQueueManager;
    private Handler mainHandler;

    public static final String TAG = "DxMsgCardTemplateManager";
    /**
     * Holds the last config "version" that was applied; -1 when none has been stored yet.
     */
    private static final String DX_PRELOAD_VERSION_KEY = "dx_preload_version";
    /**
     * Orange namespace that init listens to and that applyPreloadConfig reads its JSON from.
     */
    private static final String ORANGE_CONFIG_KEY = "im_dx_template_preload_config";

    // 本地缓存的所有模版
    public static final String TEMPLATE_CACHE_PATH =
            "" + Env.getApplication().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "msg_card_temp_data_v2";

    /**
     * Serializable pair of a card type and its template data.
     */
    public static class FileTempData implements Serializable {
        private String msgCardType;
        private DxMsgCardTemplateData templateData;
        private static final long serialVersionUID = 1L;

        public String getMsgCardType() {
            return msgCardType;
        }

        public DxMsgCardTemplateData getTemplateData() {
            return templateData;
        }

        public void setMsgCardType(String msgCardType) {
            this.msgCardType = msgCardType;
        }

        public void setTemplateData(DxMsgCardTemplateData templateData) {
            this.templateData = templateData;
        }

        @Override
        public String toString() {
            return "FileTempData{" +
                    "msgCardType='" + msgCardType + '\'' +
                    ", templateData=" + templateData +
                    '}';
        }

        public FileTempData() {
        }


        public FileTempData(String msgCardType, DxMsgCardTemplateData templateData) {
            this.msgCardType = msgCardType;
            this.templateData = templateData;
        }
    }

    private DxMsgCardTemplateManager() {
        this.templateMap = new HashMap<>();
        this.templateStore = new DxTemplateStore();
        this.actionQueueManager = new ActionQueueManager();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Compares only the part before the first dot, e.g. "23.0.0" to "24.1.0" gives 23 < 24, so
     * true, while "23.0.0" to "23.9.0" gives false.
     */
    private boolean isNewerMajorVersion(String oldVersion, String newVersion) {
        int oldVersionInt = parseMajorVersion(oldVersion);
        int newVersionInt = parseMajorVersion(newVersion);
        return newVersionInt > oldVersionInt;
    }

    /**
     * A null version parses as -1, so any numeric version counts as newer than a missing one; a
     * non-numeric first part makes Integer.parseInt throw NumberFormatException, which is not
     * caught here.
     */
    private int parseMajorVersion(String version) {
        if (version != null) {
            String[] split = version.split("\\.");
            if (split.length > 0) {
                return Integer.parseInt(split[0]);
            }
        }
        return -1;
    }

    /**
     * An empty api name returns without any request; otherwise the request is built and sent off
     * the calling thread.
     */
    private void requestTemplateData(final String apiName) {
        if (TextUtils.isEmpty(apiName)) {
            return;
        }
        MessageLog.d(TAG, "fetchDxTemplateData");
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                Map<String, Object> requestMap = new HashMap<>();
                requestMap.put("apiName", apiName);
                requestMap.put("apiVersion", "1.0");
                // The request body is an empty JSON object serialized with fastjson.
                requestMap.put("needSession", false);
                com.alibaba.fastjson.JSONObject requestData = new com.alibaba.fastjson.JSONObject();
                requestMap.put("requestData", requestData.toJSONString());
                // The result listener handles only code 200; any other code is dropped without
                // logging.
                ConnectionAdapterManager.instance().getConnection(1).asyncRequest(requestMap, new IResultListener() {
                    @Override
                    public void onResult(int code, Map<String, Object> data) {
                        if (200 == code) {
                            if (data == null || data.isEmpty()) {
                                MessageLog.e(TAG, "Get DX Info Error ");
                                return;
                            }
                            String responseData = (String) data.get("responseData");
                            if (TextUtils.isEmpty(responseData)) {
                                MessageLog.e(TAG, "Get DX Response data is empty ");
                                return;
                            }
                            // The response is expected to be a JSON object whose keys are card
                            // types, each mapping to an object with dxVersion, name, version and
                            // templateUrlAndroid.
                            Map<String, DxMsgCardTemplateData> resData = new HashMap<>();
                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                Iterator<String> keys = jsonObject.keys();
                                while (keys.hasNext()) {
                                    String cardType = keys.next();
                                    // A malformed entry is logged and skipped, and the remaining
                                    // card types are still collected.
                                    try {
                                        JSONObject tempJson = jsonObject.getJSONObject(cardType);
                                        String dxVersion = tempJson.getString("dxVersion");
                                        String name = tempJson.getString("name");
                                        String version = tempJson.getString("version");
                                        String templateUrl = tempJson.getString("templateUrlAndroid");

                                        DxMsgCardTemplateData dxMsgCardTemplateData = new DxMsgCardTemplateData(dxVersion, name, version, templateUrl);
                                        resData.put(cardType, dxMsgCardTemplateData);
                                    } catch (JSONException exception) {
                                        MessageLog.e(TAG, "request msg template data, json parse error", exception);
                                    }
                                }
                                // Enqueued even when every entry failed; UpdateAction then treats
                                // the empty map as a no-op success.
                                enqueueTemplates(resData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    public static IDxMsgCardTemplateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * One queued merge step: it must call exactly one of actionCallback.onSuc or onFailed on each
     * path so the queue learns the action finished.
     */
    public class UpdateAction implements ActionQueueManager.Action {

        /**
         * No-op default, kept when no callback or a null callback is passed.
         */
        private DxTemplateUpdateCallback callback = new DxTemplateUpdateCallback() {
            @Override
            public void updateSuccess() {

            }

            @Override
            public void updateFail() {

            }

            @Override
            public void updateCancel() {

            }
        };
        private Map<String, DxMsgCardTemplateData> templates;

        public UpdateAction(Map<String, DxMsgCardTemplateData> templates) {
            this.templates = templates;
        }

        public UpdateAction(Map<String, DxMsgCardTemplateData> templates, DxTemplateUpdateCallback callback) {
            this.templates = templates;
            if (callback != null) {
                this.callback = callback;
            }
        }

        @Override
        public void run(@NonNull final ActionQueueManager.ActionCallback actionCallback) {
            if (templates != null && !templates.isEmpty()) {
                Coordinator.doBackGroundTask(new BaseMsgRunnable() {
                    @Override
                    public void execute() {
                        // Working on a copy leaves templateMap unchanged if the save fails.
                        Map<String, DxMsgCardTemplateData> hashMap = new HashMap<>();
                        hashMap.putAll(DxMsgCardTemplateManager.this.templateMap);
                        boolean updateFlag = false;
                        // 不存在则插入，存在的话如果主版本更新则替换

                        for (Map.Entry<String, DxMsgCardTemplateData> item : templates.entrySet()) {
                            if (!hashMap.containsKey(item.getKey())) {
                                hashMap.put(item.getKey(), item.getValue());
                                updateFlag = true;
                            } else {
                                DxMsgCardTemplateData dxMsgCardTemplateData = hashMap.get(item.getKey());
                                DxMsgCardTemplateData value = item.getValue();
                                // 主版本运行更新
                                boolean canUpdate = value != null && (dxMsgCardTemplateData == null || isNewerMajorVersion(dxMsgCardTemplateData.getVersion(), value.getVersion()));
                                if (canUpdate) {
                                    hashMap.put(item.getKey(), item.getValue());
                                    updateFlag = true;
                                }
                            }
                        }

                        // When nothing changed, nothing is saved, and the action reports success
                        // to the queue and cancel to the caller.
                        if (!updateFlag) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    actionCallback.onSuc();
                                    callback.updateCancel();
                                }
                            });
                            return;
                        }

                        // The whole merged map is saved, not just the changed entries.
                        final boolean success = templateStore.saveTemplates(hashMap);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The swap happens here on the main thread, after the save result
                                // is known.
                                if (success) {
                                    templateMap.clear();
                                    templateMap.putAll(hashMap);
                                    actionCallback.onSuc();
                                    callback.updateSuccess();
                                } else {
                                    actionCallback.onFailed();
                                    callback.updateFail();
                                }
                            }
                        });
                    }
                });
            } else {
                // Null or empty input finishes at once on the caller's thread, reported as
                // success.
                MessageLog.e(TAG, "handleNetResultGet result is empty");
                actionCallback.onSuc();
                return;
            }
        }
    }

    /**
     * Posting to the main thread keeps all enqueue calls on that thread, even when called from the
     * network callback's thread.
     */
    private void enqueueTemplates(final Map<String, DxMsgCardTemplateData> newTemplates) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                actionQueueManager.enqueue(new UpdateAction(newTemplates));
            }
        });
    }

    /**
     * Same as enqueueTemplates, but the caller learns whether the merge saved, failed or changed
     * nothing.
     */
    private void enqueueTemplatesWithCallback(final Map<String, DxMsgCardTemplateData> newTemplates, final DxTemplateUpdateCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                actionQueueManager.enqueue(new UpdateAction(newTemplates, callback));
            }
        });
    }

    @Override
    public void fetchDxTemplateData() {
        requestTemplateData("mtop.im.use.app.pelriTo.template");
    }

    @Override
    public DxMsgCardTemplateData getTemplateDataInfo(String type) {
        return templateMap.get(type);
    }

    @Override
    public List<DxMsgCardTemplateData> getTemplateList() {
        List<DxMsgCardTemplateData> temp = new ArrayList<>();
        temp.addAll(this.templateMap.values());
        return temp;
    }

    @Override
    public void init() {
        // 默认配置 / 本地已下载文件缓存
        Map<String, DxMsgCardTemplateData> templates = defaultTemplates();
        this.templateMap.clear();
        if (templates != null) {
            this.templateMap.putAll(templates);
        }

        Map<String, DxMsgCardTemplateData> map = this.templateStore.loadTemplates();
        if (map != null) {
            this.templateMap.putAll(map);
        }
        // 只监听一个 key 的更新
        OConfigListener listener = new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                if (TextUtils.equals(namespace, ORANGE_CONFIG_KEY)) {
                    String customConfig = OrangeConfig.getInstance().getCustomConfig(ORANGE_CONFIG_KEY, "");
                    applyPreloadConfig(customConfig);
                }
            }
        };
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_CONFIG_KEY}, listener, false);
        OrangeConfig.getInstance().getCustomConfig(ORANGE_CONFIG_KEY, "");
    }

    /**
     * Empty input is ignored. Otherwise the enable flag is saved, and when enabled the config is
     * applied only if its version is newer than the stored one.
     */
    private void applyPreloadConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject configObject = new JSONObject(json);
            boolean enable = configObject.optBoolean("enable", false);
            SharedPreferencesUtil.addBooleanSharedPreference(ENABLE_DX_PRELOAD, configObject.optBoolean("enable"));
            if (!enable) {
                return;
            }
            // A missing "version" reads as 0, and the stored default is -1, so a config without a
            // version is applied once. For example, stored 3 with config 3 returns here, while
            // config 4 proceeds and stores 4.
            int version = configObject.optInt("version");
            int local = SharedPreferencesUtil.getIntSharedPreference(DX_PRELOAD_VERSION_KEY, -1);
            if (local >= version) {
                return;
            }
            // The version is stored before "list" is parsed, so a JSONException later in this
            // method still marks this version as handled.
            SharedPreferencesUtil.addIntSharedPreference(DX_PRELOAD_VERSION_KEY, version);
            String prefix = configObject.optString("prefix");
            JSONObject list = configObject.getJSONObject("list");
            Iterator<String> iterator = list.keys();
            final Map<String, DxMsgCardTemplateData> templates = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject object = list.getJSONObject(key);
                String dxVersion = object.optString("dxVersion", DX_VERSION);
                String dxFileVersion = object.getString("version");
                String name = object.getString("name");
                String fileUrl = object.getString("url");
                if (Patterns.WEB_URL.matcher(fileUrl).matches()) {
                    // no-ops
                } else {
                    fileUrl = "https://" + prefix + name + "/" + fileUrl + "/" + name + ".zip";
                }
                DxMsgCardTemplateData data = new DxMsgCardTemplateData(dxVersion, name, dxFileVersion, fileUrl);
                templates.put(key, data);
            }
            // Nothing is enqueued unless DxTemplatePreloader allows preloading and at least one
            // entry was parsed.
            if (DxTemplatePreloader.isPreloadEnabled() && !templates.isEmpty()) {
                enqueueTemplatesWithCallback(templates, new DxTemplateUpdateCallback() {
                    @Override
                    public void updateSuccess() {
                        // On a successful merge, a new render engine is built and every template
                        // from this config is preloaded with it.
                        DXEngineConfig dxEngineConfig = new DXEngineConfig.Builder("IM_CARD_BIZTYPE")
                                .k(1)
                                .build();
                        DxRenderEngine msgDxEngine = new DxRenderEngine(dxEngineConfig);
                        ArrayList<DxMsgCardTemplateData> downloadList = new ArrayList<>(templates.values());
                        DxTemplatePreloader.preload(downloadList, msgDxEngine);
                        MessageLog.d(TAG, "Orange Config list download success");
                    }

                    @Override
                    public void updateFail() {
                        MessageLog.d(TAG, "Orange Config list download fail");
                    }

                    @Override
                    public void updateCancel() {
                        // Called when no entry was new or had a higher major version than the one
                        // in memory.
                        MessageLog.d(TAG, "Orange Config list download cancel, the template list in memory is already up to date");
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提供默认模板数据
     */
    @NonNull
    public static Map<String, DxMsgCardTemplateData> defaultTemplates() {
        Map<String, DxMsgCardTemplateData> defaultTemplates = new HashMap<>();
        defaultTemplates.put(
                String.valueOf(200008),
                new DxMsgCardTemplateData(DxMsgCardTemplateManager.DX_VERSION, "im_cem_urge_buy",
                        "23.0.0", "https://pelrito.alibabausercontent.com/pub/im_cem_urge_buy/1615292204222/im_cem_urge_buy.zip"));
        defaultTemplates.put(
                String.valueOf(200009),
                new DxMsgCardTemplateData(DxMsgCardTemplateManager.DX_VERSION, "im_cem_urge_buy",
                        "23.0.0", "https://pelrito.alibabausercontent.com/pub/im_cem_urge_buy/1615292204222/im_cem_urge_buy.zip"));
        defaultTemplates.put(
                "im_send_order_item",
                new DxMsgCardTemplateData(DxMsgCardTemplateManager.DX_VERSION, "im_send_order_item",
                        "20.0.0", "https://ossgw.alicdn.com/rapid-oss-bucket/1622623397777/im_send_order_item.zip"));
        defaultTemplates.put(
                "im_send_coupon_item",
                new DxMsgCardTemplateData(DxMsgCardTemplateManager.DX_VERSION, "im_send_coupon_item",
                        "4.0.0",
                        "https://ossgw.alicdn.com/rapid-oss-bucket/1618971798599/im_send_coupon_item.zip"));
        defaultTemplates.put(
                "im_send_product_item",
                new DxMsgCardTemplateData(DxMsgCardTemplateManager.DX_VERSION, "im_send_product_item",
                        "12.0.0",
                        "https://ossgw.alicdn.com/rapid-oss-bucket/1622526304070/im_send_product_item.zip"));
        return defaultTemplates;
    }

    @Override
    public boolean isEnableDxCard() {
        return DxCardSwitch.isDxCardEnabled();
    }

    /**
     * Outcome of one UpdateAction; each method is called on the main thread.
     */
    public interface DxTemplateUpdateCallback {
        void updateSuccess();

        void updateFail();

        void updateCancel();
    }

    /**
     * The JVM creates INSTANCE when InstanceHolder is first initialized, which happens once, on
     * the first getInstance call.
     */
    public static class InstanceHolder {
        private static final DxMsgCardTemplateManager INSTANCE = new DxMsgCardTemplateManager();

        private InstanceHolder() {
        }

        public static DxMsgCardTemplateManager getInstance() {
            return INSTANCE;
        }
    }
}
