/*
 * Keeps an in-memory table that maps message card types to dynamic card template descriptors
 * (engine version, template name, template version and download URL). The table starts from
 * built-in defaults, then takes entries restored from local storage, and is later merged with
 * lists from a network request or a remote config push. Network and config results go through
 * dispatchUpdate or dispatchUpdateWithCallback, which queue a TemplateUpdateHandler on the main
 * thread. That handler merges on a background thread, persists the result, and swaps the shared
 * templateMap back on the main thread. Readers call getTemplate or getAllTemplates after
 * initTemplates has run.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.pelrito;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pelrito.DXEngineConfig;
import com.taobao.android.pelrito.PelriToEngineRouter;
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

import app.chat.TaskQueue;
import app.pelrito.DxMsgTemplatePreDownloader;
import app.pelrito.DxTemplateRepository;
import app.tracking.UtTrackUtils;

import org.json.JSONException;

/**
 * Acts as the process-wide template repository; callers normally reach it through getInstance
 * rather than constructing it.
 */
public class DxMsgCardTemplateManager implements DxTemplateRepository {

    /**
     * Resolved once, at class initialization, from the application context, so Env must already
     * hold the application when this class is first touched.
     */
    public static final String cacheFilePath = Env.getApplication().getApplicationContext().getFilesDir().getAbsolutePath()
            + File.separator + "msg_card_temp_data_v2";

    /**
     * Card type to template lookup; it is replaced wholesale only on the main thread after a
     * successful save.
     */
    public Map<String, DxMsgCardTemplateData> templateMap;
    /**
     * Persists merged tables and restores them at startup.
     */
    public DxMsgCardTemplateStorageHelper templateCache;
    /**
     * Serializes template updates so that two merges never run at the same time.
     */
    public TaskQueue updateDispatcher;
    /**
     * Bound to the main looper; every enqueue, every callback and every swap of templateMap goes
     * through it.
     */
    public Handler mainHandler;

    /**
     * Returns the interface type, so callers see only the repository contract.
     */
    public static DxTemplateRepository getInstance() {
        return SingletonHolder.getInstance();
    }

    public DxMsgCardTemplateManager() {
        templateMap = new HashMap<>();
        templateCache = new DxMsgCardTemplateStorageHelper();
        updateDispatcher = new TaskQueue();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Built-in fallback table used when nothing has been persisted yet; each call builds a fresh
     * map.
     */
    @NonNull
    public static Map<String, DxMsgCardTemplateData> getDefaultTemplates() {
        Map<String, DxMsgCardTemplateData> templates = new HashMap<>();
        // The two numeric card types here map to the same template descriptor.
        templates.put(String.valueOf(200008),
                new DxMsgCardTemplateData("3.5.0", "im_cem_urge_buy", "23.0.0", "https://templates.example/pub/im_cem_urge_buy/1615292204222/im_cem_urge_buy.zip"));
        templates.put(String.valueOf(200009),
                new DxMsgCardTemplateData("3.5.0", "im_cem_urge_buy", "23.0.0", "https://templates.example/pub/im_cem_urge_buy/1615292204222/im_cem_urge_buy.zip"));
        // 发送订单消息
        templates.put("im_send_order_item",
                new DxMsgCardTemplateData("3.5.0", "im_send_order_item", "20.0.0",
                        "https://cdn.example/rapid-oss-bucket/1622623397777/im_send_order_item.zip"));
        // 发送商品消息
        templates.put("im_send_product_item",
                new DxMsgCardTemplateData("3.5.0", "im_send_product_item", "12.0.0",
                        "https://cdn.example/rapid-oss-bucket/1622526304070/im_send_product_item.zip"));
        // 发送Coupon消息
        templates.put("im_send_coupon_item",
                new DxMsgCardTemplateData("3.5.0", "im_send_coupon_item", "4.0.0",
                        "https://cdn.example/rapid-oss-bucket/1618971798599/im_send_coupon_item.zip"));
        return templates;
    }

    @Override
    public void initTemplates() {
        // Order matters: defaults go in first and restored entries go in second, so a persisted
        // entry overrides a default with the same key.
        Map<String, DxMsgCardTemplateData> templates = getDefaultTemplates();
        templateMap.clear();
        if (templates != null) {
            templateMap.putAll(templates);
        }
        // A null result means nothing was restored, and the defaults stand alone.
        Map<String, DxMsgCardTemplateData> tempTemplates = templateCache.restoreTemplateData();
        if (tempTemplates != null) {
            templateMap.putAll(tempTemplates);
        }

        // Only the preload config group is handled; pushes for any other group name are ignored.
        OConfigListener listener = new OConfigListener() {
            @Override
            public void onConfigUpdate(String groupName, Map<String, String> configs) {
                if (TextUtils.equals(groupName, "im_dx_template_preload_config")) {
                    String preloadConfig = OrangeConfig.getInstance().getCustomConfig("im_dx_template_preload_config", "");
                    applyPreloadConfig(preloadConfig);
                }
            }
        };
        // Registers for later pushes of the preload config; the listener calls applyPreloadConfig
        // with the group's current value.
        OrangeConfig.getInstance().registerListener(new String[]{"im_dx_template_preload_config"}, listener, false);
        OrangeConfig.getInstance().getCustomConfig("im_dx_template_preload_config", "");

    }

    /**
     * The list is a new ArrayList, so adding or removing items does not touch templateMap, though
     * the template objects are shared.
     */
    @Override
    public List<DxMsgCardTemplateData> getAllTemplates() {
        List<DxMsgCardTemplateData> templates = new ArrayList<>();
        templates.addAll(templateMap.values());
        return templates;
    }

    @Override
    public void refreshTemplates() {
        // This API name is the one that requestTemplateList sends as its apiName parameter.
        String apiName = "mtop.im.use.app.pelriTo.template";
        requestTemplateList(apiName);
    }

    /**
     * Returns null for unknown card types; no default is substituted.
     */
    @Override
    public DxMsgCardTemplateData getTemplate(String key) {
        return templateMap.get(key);
    }

    /**
     * The instance is created when this holder class is initialized, which first happens on its
     * first access.
     */
    public static class SingletonHolder {
        public static final DxMsgCardTemplateManager INSTANCE = new DxMsgCardTemplateManager();

        public static DxMsgCardTemplateManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Only the leading numeric segment counts, for example "23.0.0" gives 23. Null, "" or "abc"
     * give 0: null skips parsing, and a parse failure is caught and leaves the 0.
     */
    public static long parseVersionMajor(String version) {
        long major = 0;
        try {
            if (version != null) {
                String[] parts = version.split("\\.");
                if (parts.length > 0) {
                    major = Long.parseLong(parts[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return major;
    }

    /**
     * Compares major numbers only. With local "12.0.0" and remote "12.9.0" both majors are 12, so
     * this returns false and the remote entry is not taken; "13.0.0" would be taken.
     */
    public final boolean isNewerVersion(String localVersion, String remoteVersion) {
        long localMajor = parseVersionMajor(localVersion);
        long remoteMajor = parseVersionMajor(remoteVersion);
        return remoteMajor > localMajor;
    }

    /**
     * The request runs off the calling thread; results reach templateMap only through
     * dispatchUpdate, never directly.
     */
    public final void requestTemplateList(final String apiName) {
        if (TextUtils.isEmpty(apiName)) {
            return;
        }
        MessageLog.d("DxMsgCardTemplateManager", "fetchDxTemplateData");

        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                // The request carries an empty JSON object as its payload and asks for no session.
                Map<String, Object> param = new HashMap<>();
                param.put("apiName", apiName);
                param.put("apiVersion", "1.0");
                param.put("needSession", false);
                param.put("requestData", new JSONObject().toJSONString());

                ConnectionAdapterManager.instance().getConnection(1).asyncRequest(param, new IResultListener() {
                    @Override
                    public void onResult(int i, Map<String, Object> result) {
                        // Any status code other than 200 is dropped without logging.
                        if (200 == i) {

                            if (result == null || result.isEmpty()) {
                                MessageLog.e("DxMsgCardTemplateManager", "Get DX Info Error ");
                                return;
                            }

                            // Expects responseData to be a JSON object keyed by card type, each
                            // value holding dxVersion, name, version and templateUrlAndroid
                            // strings.
                            String responseData = String.valueOf(result.get("responseData"));
                            if (TextUtils.isEmpty(responseData)) {
                                MessageLog.e("DxMsgCardTemplateManager", "Get DX Response data is empty ");
                                return;
                            }

                            // Collects only the entries that parsed in full.
                            Map<String, DxMsgCardTemplateData> tempMap = new HashMap<>();

                            try {
                                org.json.JSONObject jsonObject0 = new org.json.JSONObject(responseData);
                                Iterator<String> iterator = jsonObject0.keys();

                                while (iterator.hasNext()) {
                                    String cardType = iterator.next();
                                    // A single malformed entry is logged and skipped, so the other
                                    // card types still go through; a failure parsing the outer
                                    // object drops the whole response.
                                    try {
                                        org.json.JSONObject jsonObject = jsonObject0.getJSONObject(cardType);
                                        String dxVersion = jsonObject.getString("dxVersion");
                                        String templateName = jsonObject.getString("name");
                                        String version = jsonObject.getString("version");
                                        String templateUrl = jsonObject.getString("templateUrlAndroid");
                                        tempMap.put(cardType, new DxMsgCardTemplateData(dxVersion, templateName, version, templateUrl));
                                    } catch (JSONException e) {
                                        MessageLog.e("DxMsgCardTemplateManager", "request msg template data, json parse error", e);
                                    }
                                }
                                //update template async
                                dispatchUpdate(tempMap);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Hops to the main thread before enqueueing, so the queue is only touched from the main
     * looper, whatever thread calls this.
     */
    public final void dispatchUpdate(final Map<String, DxMsgCardTemplateData> templates) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateDispatcher.enqueue(new TemplateUpdateHandler(templates));
            }
        });
    }

    /**
     * Same as dispatchUpdate, except the caller hears whether the update failed, changed nothing,
     * or was saved.
     */
    public final void dispatchUpdateWithCallback(final Map<String, DxMsgCardTemplateData> templates, TemplateLoadCallback loadCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateDispatcher.enqueue(new TemplateUpdateHandler(templates, loadCallback));
            }
        });
    }

    /**
     * One queued merge of an incoming table into templateMap; every branch of execute2 reports
     * back to the queue's taskCallback.
     */
    public class TemplateUpdateHandler implements TaskQueue.Task2 {

        public Map<String, DxMsgCardTemplateData> templates;
        /**
         * No-op default, so the code can call loadCallback without null checks when the caller
         * passed none.
         */
        public TemplateLoadCallback loadCallback = new TemplateLoadCallback() {
            @Override
            public void onFail() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess() {
            }
        };

        public TemplateUpdateHandler(Map<String, DxMsgCardTemplateData> templates) {
            this.templates = templates;
        }

        public TemplateUpdateHandler(Map<String, DxMsgCardTemplateData> templates, TemplateLoadCallback loadCallback) {
            this.templates = templates;
            // A null callback keeps the no-op default.
            if (loadCallback != null) {
                this.loadCallback = loadCallback;
            }
        }

        @Override
        public void execute2(@NonNull TaskQueue.TaskCallback taskCallback) {
            // An empty or null update counts as success, so the queue can move on; loadCallback is
            // not called on this path.
            if (templates == null || templates.isEmpty()) {
                MessageLog.e("DxMsgCardTemplateManager", "handleNetResultGet result is empty");
                taskCallback.onSuccess();
                return;
            }
            // The merge and the storage write run off the main thread.
            Coordinator.doBackGroundTask(new BaseMsgRunnable() {

                @Override
                public void execute() {
                    boolean hasDifference = false;
                    //update version and url
                    boolean hasError = false;
                    try {
                        // Works on a copy of templateMap, so readers keep seeing the old table
                        // until the main-thread swap.
                        Map<String, DxMsgCardTemplateData> mergedTemplates = new HashMap<>();
                        mergedTemplates.putAll(templateMap);
                        for (Map.Entry<String, DxMsgCardTemplateData> dataEntry : templates.entrySet()) {
                            // Unknown card types are always added. Known ones are replaced when
                            // the local entry is null, or when the remote major version is higher
                            // and the remote entry is not null.
                            if (!mergedTemplates.containsKey(dataEntry.getKey())) {
                                mergedTemplates.put(dataEntry.getKey(), dataEntry.getValue());
                                hasDifference = true;
                            } else {
                                DxMsgCardTemplateData localData = mergedTemplates.get(dataEntry.getKey());
                                DxMsgCardTemplateData remoteData = dataEntry.getValue();
                                boolean needUpdate = remoteData != null && (localData == null || isNewerVersion(localData.getVersion(), remoteData.getVersion()));
                                if (needUpdate) {
                                    mergedTemplates.put(dataEntry.getKey(), dataEntry.getValue());
                                    hasDifference = true;
                                }
                            }
                        }
                        // With nothing new there is no write, and the caller gets onCancel rather
                        // than onSuccess.
                        if (!hasDifference) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    taskCallback.onSuccess();
                                    loadCallback.onCancel();
                                }
                            });
                            return;
                        }
                        // Memory is updated only if this save returns true, so memory and storage
                        // hold the same table after a success.
                        final boolean success = templateCache.saveTemplateData(mergedTemplates);
                        //done in main thread
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The swap runs on the main thread, and clear plus putAll replaces
                                // the whole table in one posted step.
                                if (success) {
                                    templateMap.clear();
                                    templateMap.putAll(mergedTemplates);
                                    taskCallback.onSuccess();
                                    loadCallback.onSuccess();
                                } else {
                                    taskCallback.onFailed();
                                    loadCallback.onFail();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Reports the exception text to tracking under a fixed page name and event
                        // name.
                        HashMap<String, String> pageMonitorArgs = new HashMap<>();
                        pageMonitorArgs.put("template_error", e.toString());
                        UtTrackUtils.sendHitWithId19999("Page_IM_detail", "im_dx_template_update_error", pageMonitorArgs);
                        hasError = true;
                    }

                    //update error
                    if (hasError) {
                        // After an exception, only the queue callback is told; loadCallback gets
                        // neither onFail nor onCancel.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                taskCallback.onFailed();
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Handles the remote preload config: it stores the enable flag, skips config versions it has
     * already seen, builds template entries, and hands them to the update queue.
     */
    public final void applyPreloadConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }

        try {
            org.json.JSONObject json = new org.json.JSONObject(config);
            // The flag is saved even when it is false, so disabling takes effect before the early
            // return.
            boolean enable = json.optBoolean("enable", false);
            SharedPreferencesUtil.addBooleanSharedPreference("enable_dx_preload", json.optBoolean("enable"));
            if (!enable) {
                return;
            }
            // A missing version reads as 0. The stored default of -1 means version 0 still passes
            // the first time, while a stored 5 blocks any config whose version is 5 or lower.
            int version = json.optInt("version");
            int localVersion = SharedPreferencesUtil.getIntSharedPreference("dx_preload_version", -1);
            if (localVersion >= version) {
                return;
            }
            // Recorded before the list is read.
            SharedPreferencesUtil.addIntSharedPreference("dx_preload_version", version);
            // Used only to build URLs for entries that are not full URLs.
            String prefixUrl = json.optString("prefix");
            org.json.JSONObject listJson = json.getJSONObject("list");
            Iterator<String> iterator = listJson.keys();
            Map<String, DxMsgCardTemplateData> data = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                org.json.JSONObject templateJson = listJson.getJSONObject(key);
                // Entries without dxVersion default to "3.5.0"; version, name and url are
                // required, and a missing one throws and abandons the whole list.
                String dxVersion = templateJson.optString("dxVersion", "3.5.0");
                String versionName = templateJson.getString("version");
                String name = templateJson.getString("name");
                String downloadUrl = templateJson.getString("url");
                // entries that are not full URLs are built from the configured prefix
                if (!Patterns.WEB_URL.matcher(downloadUrl).matches()) {
                    downloadUrl = "https://" + prefixUrl + name + "/" + downloadUrl + "/" + name + ".zip";
                }
                data.put(key, new DxMsgCardTemplateData(dxVersion, name, versionName, downloadUrl));
            }
            // When pre-download is off or the list is empty, no merge is queued, though the config
            // version has already been stored.
            if (DxMsgTemplatePreDownloader.isPreDownloadEnabled() && !data.isEmpty()) {
                dispatchUpdateWithCallback(data, new TemplateLoadCallback() {
                    @Override
                    public void onFail() {
                        MessageLog.d("DxMsgCardTemplateManager", "Orange Config list download fail");
                    }

                    @Override
                    public void onCancel() {
                        MessageLog.d("DxMsgCardTemplateManager", "Orange Config list download cancel, the template list in memory is already up to date");
                    }

                    @Override
                    public void onSuccess() {
                        // Pre-download happens only after the merged table is saved, and it uses
                        // the card business type with downgrade type 1.
                        DXEngineConfig engineConfig = new DXEngineConfig.Builder("IM_CARD_BIZTYPE").withDowngradeType(1).build();
                        PelriToEngineRouter engineRouter = new PelriToEngineRouter(engineConfig);
                        // Passes only the entries from this config, not the whole merged table.
                        DxMsgTemplatePreDownloader.preDownloadTemplates(new ArrayList<>(data.values()), engineRouter);
                        MessageLog.d("DxMsgCardTemplateManager", "Orange Config list download success");
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exactly one of these methods is called on the main thread for each update that completes,
     * but not after an exception or on an empty update.
     */
    public interface TemplateLoadCallback {
        void onFail();

        void onCancel();

        void onSuccess();
    }

    /**
     * Serializable pair of a card type and its template descriptor.
     */
    public static class FileTempData implements Serializable {
        /**
         * Fixed so that serialized instances stay readable while the class shape is unchanged.
         */
        private static final long serialVersionUID = 1L;
        private String msgCardType;
        private DxMsgCardTemplateData templateData;

        public FileTempData() {
        }

        public FileTempData(String msgCardType, DxMsgCardTemplateData templateData) {
            this.msgCardType = msgCardType;
            this.templateData = templateData;
        }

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
    }
}
