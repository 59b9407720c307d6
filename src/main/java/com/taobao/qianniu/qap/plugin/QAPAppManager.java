/*
 * Keeps each space's plugin rows in QAPRepository in step with incoming QAPApp descriptions, and
 * tells the host's update adapter which apps are new, changed or unchanged. Single registrations
 * store the row through updateOrCreatePlugin and, for QAP-type apps, parse the QAP JSON into pages
 * and capabilities. refreshApps compares a whole incoming list with the stored rows, then inserts,
 * updates and, when asked, deletes. Unregistering deletes the row and, for QAP apps, the offline
 * package directory. The one shared instance caches the app with app key "1_1", and several
 * mutating methods synchronize on it.
 */
package com.taobao.qianniu.qap.plugin;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.adapter.IQAPAppUpdateAdapter;
import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.exceptions.QAPJsonException;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.plugin.packages.Capability;
import com.taobao.qianniu.qap.plugin.packages.CapabilityRouter;
import com.taobao.qianniu.qap.plugin.packages.QAPAppPage;
import com.taobao.qianniu.qap.plugin.packages.QAPJson;
import com.taobao.qianniu.qap.plugin.packages.QAPJsonParser;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.utils.FileUtils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class QAPAppManager {
    public static final String LSA_DEFAULT_PLUGIN_APPKEY = "1_1";
    private static final String TAG = "QAPAppManager";
    @SuppressLint("StaticFieldLeak")
    private static QAPAppManager sInstance = new QAPAppManager();
    /**
     * Cached app for LSA_DEFAULT_PLUGIN_APPKEY. Each successful registration with that key
     * overwrites it, and nothing here clears it.
     */
    private QAPApp defaultQAPApp;

    private QAPAppManager() {
    }

    public static QAPAppManager getInstance() {
        return sInstance;
    }

    /**
     * Returns the router's register result; registerApp and refreshQAPJSON treat false as a
     * failure.
     */
    private boolean refreshCapabilities(String str, String str2, List<Capability> list) {
        return new CapabilityRouter().register(str, str2, list);
    }

    /**
     * Maps each page to an entity, then hands the whole list to the repository in one
     * refreshPluginPages call.
     */
    private boolean refreshPages(String str, String str2, List<QAPAppPage> list) {
        QAPRepository qAPRepository = QAPRepository.getInstance();
        ArrayList arrayList = new ArrayList();
        QAPAppPage.Mapper mapper = new QAPAppPage.Mapper();
        for (QAPAppPage qAPAppPage : list) {
            arrayList.add(mapper.toEntity(qAPAppPage));
        }
        return qAPRepository.refreshPluginPages(str, str2, arrayList);
    }

    /**
     * Reports the app as new when there is no stored row or the version names differ (stored
     * "1.0", incoming "1.1" gives updateNewQAP). Equal versions give updateSameQAP, and no adapter
     * means no notification.
     */
    private void updateApp(QAPApp qAPApp, QAPAppEntity qAPAppEntity) {
        IQAPAppUpdateAdapter appUpdateAdapter = QAPSDKManager.getInstance().getAppUpdateAdapter();
        if (appUpdateAdapter != null) {
            if (qAPAppEntity == null) {
                appUpdateAdapter.updateNewQAP(qAPApp);
            } else if (!TextUtils.equals(qAPAppEntity.getVersionName(), qAPApp.getVersionName())) {
                appUpdateAdapter.updateNewQAP(qAPApp);
            } else {
                appUpdateAdapter.updateSameQAP(qAPApp);
            }
        }
    }

    /**
     * Passes the adapter the new-or-changed list and the same-version list built by refreshApps.
     */
    private void updateApps(String str, List<QAPApp> list, List<QAPApp> list2) {
        IQAPAppUpdateAdapter appUpdateAdapter = QAPSDKManager.getInstance().getAppUpdateAdapter();
        if (appUpdateAdapter != null) {
            appUpdateAdapter.updateQAPs(str, list, list2);
        }
    }

    public QAPApp getDefaultQAPApp(String str) {
        // A null query result leaves the cache empty, so the next call queries again.
        if (this.defaultQAPApp == null) {
            this.defaultQAPApp = queryPluginByAppKey(str, LSA_DEFAULT_PLUGIN_APPKEY);
        }
        return this.defaultQAPApp;
    }

    /**
     * Any failure in the lookup or the mapping is swallowed and returned as null.
     */
    @WorkerThread
    public QAPApp queryApp(String str, String str2) {
        try {
            return new QAPApp.Mapper().fromEntity(QAPRepository.getInstance().queryPlugin(str, str2));
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Unlike queryApp, exceptions from the repository or the mapper reach the caller.
     */
    @WorkerThread
    public QAPApp queryPluginByAppKey(String str, String str2) {
        return new QAPApp.Mapper().fromEntity(QAPRepository.getInstance().queryPluginByAppKey(str, str2));
    }

    @WorkerThread
    public synchronized void refreshApp(String sapce, QAPApp plugin, boolean z) throws RegisterAppException {
        if (plugin == null) {
            return;
        }
        QAPRepository cloudAppRepository = QAPRepository.getInstance();
        String id = plugin.getId();
        QAPAppEntity queryPlugin2 = cloudAppRepository.queryPlugin(sapce, id);
        QAPApp.Mapper mapper = new QAPApp.Mapper();
        if (queryPlugin2 != null) {
            // An incoming H5 or OLD app overwrites the row only when z is set or the stored row is
            // also H5 or OLD, so a stored row of another type is otherwise kept. This branch sends
            // no adapter notification.
            if (TextUtils.equals(plugin.getAppType(), "H5") || TextUtils.equals(plugin.getAppType(), "OLD")) {
                if (z || TextUtils.equals(queryPlugin2.getAppType(), "H5") || TextUtils.equals(queryPlugin2.getAppType(), "OLD")) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(mapper.toEntity(plugin));
                    QAPRepository.getInstance().updatePlugins(sapce, arrayList);
                }
            } else {
                // Copies the stored base package MD5 onto the incoming app before mapping, so the
                // written row keeps the stored value.
                plugin.setBasePackageMD5(queryPlugin2.getBasePackageMD5());
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(mapper.toEntity(plugin));
                QAPRepository.getInstance().updatePlugins(sapce, arrayList2);
                // Pages and capabilities are parsed again only when the raw QAP JSON string has
                // changed.
                if (!TextUtils.equals(plugin.getQAPJson(), queryPlugin2.getQAPJson())) {
                    refreshQAPJSON(plugin.getSpaceId(), plugin.getId(), plugin.getQAPJson());
                }
                // Passes the stored row, so the adapter hears about a new version only when the
                // version name differs.
                updateApp(plugin, queryPlugin2);
            }
        } else {
            // With no stored row, the app is inserted and reported as new.
            ArrayList arrayList3 = new ArrayList();
            arrayList3.add(mapper.toEntity(plugin));
            QAPRepository.getInstance().insertPlugins(sapce, arrayList3);
            updateApp(plugin, null);
        }
    }

    @WorkerThread
    public synchronized List<QAPApp> refreshApps(String sapceId, List<QAPApp> list, boolean z) throws RegisterAppException {
        // A null list returns null, and an empty list is returned as is without touching the
        // repository.
        List<QAPApp> arrayList;
        if (list == null) {
            arrayList = null;
        } else if (list.isEmpty()) {
            arrayList = list;
        } else {
            // Loads every stored plugin of the space for comparison with the incoming list.
            List<QAPAppEntity> queryPlugins = QAPRepository.getInstance().queryPlugins(sapceId, null);
            // Indexed by id, so with duplicate ids the last one wins. Matched entries are removed
            // below, leaving only apps that have no stored row.
            HashMap<String, QAPApp> hashMap = new HashMap<>();
            for (QAPApp qAPApp : list) {
                hashMap.put(qAPApp.getId(), qAPApp);
            }
            QAPApp.Mapper mapper = new QAPApp.Mapper();
            // arrayList2 is the returned list, arrayList3 holds rows to update, arrayList4 rows to
            // insert, arrayList5 apps whose QAP JSON changed, arrayList6 new or version-changed
            // apps and arrayList7 same-version apps.
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            ArrayList arrayList4 = new ArrayList();
            ArrayList arrayList5 = new ArrayList();
            ArrayList arrayList6 = new ArrayList();
            ArrayList arrayList7 = new ArrayList();
            // With nothing stored yet, every incoming app is inserted, reported as new and
            // returned.
            if (queryPlugins == null || queryPlugins.isEmpty()) {
                for (QAPApp qAPApp2 : list) {
                    arrayList4.add(mapper.toEntity(qAPApp2));
                }
                arrayList6.addAll(list);
                arrayList2.addAll(list);
            } else {
                HashSet hashSet = new HashSet();
                // With z true, stored {A QAP 1.0, B H5} and incoming {A QAP 1.1, C H5}: A is
                // updated and reported as changed, B is deleted, C is inserted as new, and [A, C]
                // is returned.
                for (QAPAppEntity qAPAppEntity2 : queryPlugins) {
                    String pluginId = qAPAppEntity2.getPluginId();
                    if (hashMap.containsKey(pluginId)) {
                        QAPApp qAPApp3 = hashMap.remove(pluginId);
                        // H5 and OLD apps follow refreshApp's overwrite rule. When the stored row
                        // is kept, its mapped copy is returned instead of the incoming app, and in
                        // neither case is the adapter told.
                        if (TextUtils.equals(qAPApp3.getAppType(), "H5") || TextUtils.equals(qAPApp3.getAppType(), "OLD")) {
                            if (z || TextUtils.equals(qAPAppEntity2.getAppType(), "H5") || TextUtils.equals(qAPAppEntity2.getAppType(), "OLD")) {
                                arrayList3.add(mapper.toEntity(qAPApp3));
                                arrayList2.add(qAPApp3);
                            } else {
                                arrayList2.add(mapper.fromEntity(qAPAppEntity2));
                            }
                        } else {
                            // Other types are always updated and keep the stored base package MD5,
                            // then are sorted by QAP JSON change and by version change.
                            arrayList2.add(qAPApp3);
                            qAPApp3.setBasePackageMD5(qAPAppEntity2.getBasePackageMD5());
                            arrayList3.add(mapper.toEntity(qAPApp3));
                            if (!TextUtils.equals(qAPApp3.getQAPJson(), qAPAppEntity2.getQAPJson())) {
                                arrayList5.add(qAPApp3);
                            }
                            if (!TextUtils.equals(qAPApp3.getVersionName(), qAPAppEntity2.getVersionName())) {
                                arrayList6.add(qAPApp3);
                            } else {
                                arrayList7.add(qAPApp3);
                            }
                        }
                    } else if (z) {
                        // With z set, stored plugins missing from the incoming list are collected
                        // and then deleted right after the loop, before any insert or update.
                        hashSet.add(pluginId);
                    }
                }
                if (!hashSet.isEmpty()) {
                    Iterator it = hashSet.iterator();
                    while (it.hasNext()) {
                        QAPRepository.getInstance().deletePlugin(sapceId, (String) it.next());
                    }
                }
                // Entries still in the map have no stored row, so they are inserted, reported as
                // new and appended after the matched apps in HashMap order.
                for (QAPApp qAPApp4 : hashMap.values()) {
                    arrayList4.add(mapper.toEntity(qAPApp4));
                    arrayList2.add(qAPApp4);
                    arrayList6.add(qAPApp4);
                }
            }
            // The adapter is told before any insert or update is tried, so it also hears about
            // apps whose write then fails.
            updateApps(sapceId, arrayList6, arrayList7);
            // An insert or update count of zero or less aborts with code 6. A failed insert skips
            // the update, and deletions already made stay done.
            if (!arrayList4.isEmpty() && QAPRepository.getInstance().insertPlugins(sapceId, arrayList4) <= 0) {
                throw new RegisterAppException(6);
            } else if (arrayList3.isEmpty() || QAPRepository.getInstance().updatePlugins(sapceId, arrayList3) > 0) {
                Iterator it2 = arrayList5.iterator();
                while (it2.hasNext()) {
                    QAPApp qAPApp5 = (QAPApp) it2.next();
                    // Pages and capabilities are parsed again only for apps of type "QAP", and
                    // only after both writes have succeeded.
                    if (TextUtils.equals(qAPApp5.getAppType(), "QAP")) {
                        refreshQAPJSON(qAPApp5.getSpaceId(), qAPApp5.getId(), qAPApp5.getQAPJson());
                    }
                }
                arrayList = arrayList2;
            } else {
                throw new RegisterAppException(6);
            }
        }
        return arrayList;
    }

    /**
     * Parse errors are printed and ignored. An empty string, a failed parse or an empty page list
     * leaves stored pages as they are. Capabilities are registered only after the pages are saved,
     * and no failure reaches the caller.
     */
    public void refreshQAPJSON(String sapce, String id, String str) {
        QAPJsonParser qAPJsonParser = new QAPJsonParser(QAP.getApplication(), sapce, id);
        QAPJson qAPJson = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                qAPJson = qAPJsonParser.parse(str);
            } catch (QAPJsonException e) {
                e.printStackTrace();
            }
        }
        if (qAPJson != null) {
            List<QAPAppPage> qAPAppPages = qAPJson.getQAPAppPages();
            if (qAPAppPages == null || qAPAppPages.isEmpty() || !refreshPages(sapce, id, qAPAppPages) || !refreshCapabilities(sapce, id, qAPJson.getCapabilities())) {
                return;
            }
            QAPLogUtils.d(id, "保存QAP插件成功 when register qapApp: ");
        }
    }

    @WorkerThread
    public void registerApp(String space, String id, @NonNull QAPApp qAPApp, @NonNull QAPJson qAPJson) throws RegisterAppException {
        // A blank app key or version name is filled from the parsed QAP JSON before the row is
        // written.
        if (TextUtils.isEmpty(qAPApp.getAppKey())) {
            qAPApp.setAppKey(qAPJson.getAppKey());
        }
        if (TextUtils.isEmpty(qAPApp.getVersionName())) {
            qAPApp.setVersionName(qAPJson.getVersion());
        }
        if (qAPApp.isQAPApp()) {
            // The row is written before the pages are checked, so it stays stored when code 4 or 6
            // is thrown below.
            updateOrCreatePlugin(qAPApp);
            List<QAPAppPage> qAPAppPages = qAPJson.getQAPAppPages();
            if (qAPAppPages == null || qAPAppPages.isEmpty()) {
                throw new RegisterAppException(4);
            } else if (!refreshPages(space, id, qAPAppPages) || !refreshCapabilities(space, id, qAPJson.getCapabilities())) {
                QAPLogUtils.e(id, "保存QAP插件失败 when register qapApp!");
                throw new RegisterAppException(6);
            } else {
                QAPLogUtils.d(id, "保存QAP插件成功 when register qapApp: " + qAPJson.getAppKey() + " ," + qAPJson.getVersion());
            }
        } else if (qAPApp.isH5App()) {
            updateOrCreatePlugin(qAPApp);
        } else {
            QAPLogUtils.e(id, "保存QAP插件失败 when register qapApp!");
            throw new RegisterAppException(6);
        }
        // Reached only on success, so the cache holds the last app registered with key "1_1".
        if (LSA_DEFAULT_PLUGIN_APPKEY.equals(qAPApp.getAppKey())) {
            this.defaultQAPApp = qAPApp;
        }
    }

    @WorkerThread
    public void registerApps(List<QAPApp> list) throws RegisterAppException {
        // Each app goes through the single-argument registerApp; an exception is logged and the
        // loop moves on to the next app.
        for (QAPApp qAPApp : list) {
            try {
                registerApp(qAPApp);
            } catch (Exception e) {
                QAPLogUtils.e(TAG, "" + e.getMessage(), e);
            }
        }
    }

    @WorkerThread
    public synchronized void unregisterApp(String sapceId, String id) {
        // queryApp returns null on lookup failure, which falls into the last branch and only logs.
        QAPApp queryApp = queryApp(sapceId, id);
        if (queryApp != null && queryApp.isQAPApp()) {
            // The offline package directory is removed only when at least one row was deleted.
            if (QAPRepository.getInstance().deletePlugin(sapceId, id) > 0) {
                File appDirectory = QAPPackageManager.getInstance().getAppDirectory(sapceId, id);
                QAPLogUtils.d(id, "移除qap离线包 dir:" + appDirectory);
                if (appDirectory != null && appDirectory.exists()) {
                    FileUtils.removeFile(appDirectory);
                }
            }
        } else if (queryApp != null && queryApp.isH5App()) {
            if (QAPRepository.getInstance().deletePlugin(sapceId, id) > 0) {
                QAPLogUtils.d(id, "移除qap success");
            } else {
                QAPLogUtils.d(id, "移除qap failed with type = " + queryApp.getAppType());
            }
        } else {
            QAPLogUtils.d(id, "移除qap failed with app = " + queryApp);
        }
    }

    /**
     * Notifies the adapter before writing, then inserts a new row or updates the stored one.
     * Returns false when the repository reports zero or fewer affected rows.
     */
    public boolean updateOrCreatePlugin(QAPApp qAPApp) {
        QAPRepository instance = QAPRepository.getInstance();
        QAPAppEntity queryPlugin = instance.queryPlugin(qAPApp.getSpaceId(), qAPApp.getId());
        QAPApp.Mapper mapper = new QAPApp.Mapper();
        ArrayList arrayList = new ArrayList(1);
        updateApp(qAPApp, queryPlugin);
        if (queryPlugin == null) {
            arrayList.add(mapper.toEntity(qAPApp));
            if (instance.insertPlugins(qAPApp.getSpaceId(), arrayList) <= 0) {
                return false;
            }
        } else {
            QAPAppEntity entity = mapper.toEntity(qAPApp);
            // Copies the stored row's _id so the update targets that row.
            entity.set_id(queryPlugin.get_id());
            arrayList.add(entity);
            if (instance.updatePlugins(qAPApp.getSpaceId(), arrayList) <= 0) {
                return false;
            }
        }
        return true;
    }

    @WorkerThread
    public synchronized void unregisterApp(String sapceId, Set<String> set) {
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            unregisterApp(sapceId, it.next());
        }
    }

    @WorkerThread
    public synchronized void registerApp(QAPApp qAPApp) throws RegisterAppException {
        String registerMessage = "registerApp:" + qAPApp.getAppKey();
        // A missing id fails with code 2 before any repository access.
        if (TextUtils.isEmpty(qAPApp.getId())) {
            throw new RegisterAppException(2, "QAPApp missing properties: 'id'");
        }
        try {
            String spaceId = qAPApp.getSpaceId();
            String id = qAPApp.getId();
            // A blank space falls back to the default space for parsing and page storage, while
            // updateOrCreatePlugin still reads the space from the app itself.
            if (TextUtils.isEmpty(spaceId)) {
                spaceId = QAPSpace.DEFAULT.getSpaceId();
            }
            if (qAPApp.isQAPApp()) {
                String qAPJson = qAPApp.getQAPJson();
                QAPJson qAPJson2 = null;
                QAPJsonParser qAPJsonParser = new QAPJsonParser(QAP.getApplication(), spaceId, id);
                if (!TextUtils.isEmpty(qAPJson)) {
                    // A parse failure throws, and the outer catch wraps it into code 1.
                    qAPJson2 = qAPJsonParser.parse(qAPJson);
                    if (TextUtils.isEmpty(qAPApp.getAppKey())) {
                        qAPApp.setAppKey(qAPJson2.getAppKey());
                    }
                    if (TextUtils.isEmpty(qAPApp.getVersionName())) {
                        qAPApp.setVersionName(qAPJson2.getVersion());
                    }
                }
                // The plugin row is written before the null-JSON check, so a QAP app with empty
                // JSON is stored and then rejected with code 6.
                if (!updateOrCreatePlugin(qAPApp) || qAPJson2 == null) {
                    QAPLogUtils.e(id, "保存QAP插件失败 when register qapApp!");
                    throw new RegisterAppException(6);
                }
                List<QAPAppPage> qAPAppPages = qAPJson2.getQAPAppPages();
                if (qAPAppPages == null || qAPAppPages.isEmpty()) {
                    throw new RegisterAppException(4);
                } else if (!refreshPages(spaceId, id, qAPAppPages) || !refreshCapabilities(spaceId, id, qAPJson2.getCapabilities())) {
                    QAPLogUtils.e(id, "保存QAP插件失败 when register qapApp!");
                    throw new RegisterAppException(6);
                } else {
                    QAPLogUtils.d(id, "保存QAP插件成功 when register qapApp: " + qAPApp.getName() + " ," + qAPApp.getVersionName());
                }
            } else if (qAPApp.isH5App()) {
                if (!updateOrCreatePlugin(qAPApp)) {
                    QAPLogUtils.e(id, "保存QAP插件失败 when register qapApp with type = " + qAPApp.getAppType());
                    throw new RegisterAppException(6);
                }
                QAPLogUtils.d(id, "保存QAP插件成功 when register qapApp: " + qAPApp.getName() + " ," + qAPApp.getVersionName());
            } else {
                QAPLogUtils.e(TAG, "保存QAP插件失败! QAP 类型不支持！");
                // Apps that are neither QAP nor H5 fail with code 1 without being stored.
                throw new RegisterAppException(1);
            }
            if (LSA_DEFAULT_PLUGIN_APPKEY.equals(qAPApp.getAppKey())) {
                this.defaultQAPApp = qAPApp;
            }
        } catch (RegisterAppException e) {
            throw e;
        } catch (Exception e2) {
            QAPLogUtils.e(TAG, "保存QAP插件失败!", e2);
            throw new RegisterAppException(1, e2.getMessage(), e2);
        }
    }
}
