package com.taobao.qianniu.qap;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppManager;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.stack.QAPAppPageStackManager;
import com.taobao.qianniu.qap.stack.QAPStackInstance;

import java.util.List;

/**
 * The plug-in platform's entry: set up once with the application, whose context the platform's
 * pages, store and files use.
 */
public class QAP {

    /** Set by the debug page: the platform then also logs to the console and logcat. */
    public static boolean isDebug = false;

    private static final QAP sInstance = new QAP();
    private static volatile Application sApplication;

    private QAP() {
    }

    public static QAP getInstance() {
        return sInstance;
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static boolean hasBeenInitialized() {
        return sApplication != null;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /** Registers (stores, with its qap.json's pages and capabilities) a plug-in of its space. */
    public void registerApp(QAPApp app) throws RegisterAppException {
        QAPAppManager.getInstance().registerApp(app);
    }

    /** Stores a newer (or, when forced, any) version of a plug-in of that space. */
    public void refreshApp(String spaceId, QAPApp app, boolean force) throws RegisterAppException {
        QAPAppManager.getInstance().refreshApp(spaceId, app, force);
    }

    /**
     * The plug-in of the space that serves a page: the one whose qap.json declares the page (its
     * value without the query), else the one with a jump link that the page starts with; null when
     * none does.
     */
    public QAPApp getMatchedApp(String spaceId, String pageValue) {
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(pageValue)) {
            return null;
        }
        Uri uri = Uri.parse(pageValue);
        String page = uri.getQuery() == null ? pageValue : pageValue.substring(0, pageValue.indexOf('?'));
        QAPRepository store = QAPRepository.getInstance();
        List<QAPAppEntity> plugins = store.queryPlugins(spaceId, null);
        QAPApp.Mapper mapper = new QAPApp.Mapper();
        for (QAPAppEntity plugin : plugins) {
            if (store.queryAppPage(spaceId, plugin.getPluginId(), page) != null) {
                return mapper.fromEntity(plugin);
            }
        }
        for (QAPAppEntity plugin : plugins) {
            List<String> links = QAPAppEntity.string2List(plugin.getJumpLink());
            if (links != null) {
                for (String link : links) {
                    if (!TextUtils.isEmpty(link) && pageValue.startsWith(link.trim())) {
                        return mapper.fromEntity(plugin);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Opens a plug-in page in the platform's page screen: the intent's page of its plug-in, or the
     * plug-in's default page, as its start type asks. Reads the plug-in store, so it is called off
     * the main thread.
     */
    public void startPage(Context context, QAPAppPageIntent intent) throws StartAppException {
        QAPAppPageRecord record = QAPAppPageStackManager.getInstance().getStartPageRecord(null, intent);
        QAPStackInstance.start(context, null, record);
    }

    /**
     * The intent's page as the platform's page fragment, for a screen of the host's own that shows
     * it (the page stack's arguments: the page's record, as the top page).
     */
    public Fragment getPageFragment(Context context, QAPAppPageIntent intent) throws StartAppException {
        QAPAppPageRecord record = QAPAppPageStackManager.getInstance().getStartPageRecord(null, intent);
        Bundle arguments = new Bundle();
        arguments.putParcelable("qapAppPageRecord", record);
        arguments.putBoolean("qapAppPageTop", true);
        return Fragment.instantiate(context, QAPStackInstance.getFragmentClass(record).getName(), arguments);
    }
}
