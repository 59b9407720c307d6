/*
 * Deploys plugin packages bundled in the app's assets when the matching installed package is
 * missing. A static list of configs, set through setNativePackageConfig, pairs an app key with the
 * MD5 of its bundled package and an optional incremental-base MD5. unzipPackage and
 * unzipBuiltinPackage match a QAPApp against that list and go through deployAssetsIfNotExist,
 * which copies "<md5>.7z" from assets into the local zip root and hands it to
 * QAPPackageManager.deployFullPackage. On success unzipPackage records the base MD5 on the app and
 * writes it back through QAPRepository, sending usage counters along the way.
 */
package com.taobao.qianniu.qap.plugin.download;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.utils.IOUtils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 处理内置小程序
 */
public class QapNativePackageManager {

    /**
     * Page and module names for every counter sent by packageTrack.
     */
    private static final String UT_PAGE = "QAP";
    private static final String UT_MODULE = "nativePackage";

    /**
     * One bundled package. Fields start as "" so the equals calls in unzipPackage do not throw
     * unless a constructor is given null.
     */
    public static class NativePackageConfig {
        public String newPackageMd5 = "";
        public String newIncrPackageMd5 = "";
        public String appKey = "";

        public NativePackageConfig(String appKey, String newPackageMd5, String newIncrPackageMd5) {
            this.appKey = appKey;
            this.newPackageMd5 = newPackageMd5;
            this.newIncrPackageMd5 = newIncrPackageMd5;
        }

        /**
         * Leaves newIncrPackageMd5 as "".
         */
        public NativePackageConfig(String appKey, String newPackageMd5) {
            this.appKey = appKey;
            this.newPackageMd5 = newPackageMd5;
        }
    }

    /**
     * Null until setNativePackageConfig is called; while null both unzip methods return false. The
     * caller's list is kept by reference.
     */
    private static List<NativePackageConfig> nativePackageConfig;

    /**
     * Returns null both when the package is already installed and when registration throws, so a
     * null result alone does not mean failure; unzipPackage rechecks the file for that reason.
     */
    private static QAPPackageManager.UnzipResult deployAssetsIfNotExist(QAPApp qapApp) {
        File installedPackage = QAPPackageManager.getInstance().getInstalledPackage(qapApp.getSpaceId(),
                qapApp.getId(),
                qapApp.getPackageMD5()
        );
        if (installedPackage == null || !installedPackage.exists()) {
            try {
                return unzipFromAssetsAndRegister(qapApp);
            } catch (RegisterAppException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * For example, MD5 "abc" gives "abc/package.7z", relative to the local zip root.
     */
    private static String getZipPackageFilePath(String packageMD5) {
        return packageMD5 + File.separator + "package.7z";
    }

    /**
     * Sends a counter with value "1" and the given arg, or nothing when no adapter is registered.
     * unzipPackage uses "0" for an exact MD5 match, "1" for no base MD5 yet, "2" for a base
     * package still on disk and "3" for a recorded base whose package is gone.
     */
    private static void packageTrack(String arg) {
        IQAPUserTrackAdapter iqapUserTrackAdapter = QAPSDKManager.getInstance().getUserTrackAdapter();
        if (iqapUserTrackAdapter != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("value", "1");
            jsonObject.put("arg", arg);
            iqapUserTrackAdapter.trackCounter(UT_PAGE, UT_MODULE, jsonObject);
        }
    }

    public static void setNativePackageConfig(List<NativePackageConfig> config) {
        nativePackageConfig = config;
    }

    /**
     * Walks the configs in order and acts on the first one whose MD5 equals the app's package MD5
     * or whose app key equals the app's key. In the MD5 branch a null or failed deploy lets the
     * loop go on to later configs.
     */
    public static synchronized boolean unzipPackage(QAPApp qapApp) {
        if (qapApp != null && nativePackageConfig != null) {
            for (NativePackageConfig config : nativePackageConfig) {
                if (config.newPackageMd5.equals(qapApp.getPackageMD5())) {
                    QAPLogUtils.e("md5 euqals, unzip nest package from assets:" + qapApp.toString());
                    packageTrack("0");
                    QAPPackageManager.UnzipResult unzipResult = deployAssetsIfNotExist(qapApp);
                    if (unzipResult != null && unzipResult.success) {
                        // The app's own package becomes its base, the incremental base comes from
                        // the config, and the app is persisted so later runs see both.
                        qapApp.setBasePackageMD5(qapApp.getPackageMD5());
                        qapApp.setIncrBasePackageMD5(config.newIncrPackageMd5);
                        QAPApp.Mapper mapper = new QAPApp.Mapper();
                        List<QAPAppEntity> entityList = new ArrayList<>();
                        entityList.add(mapper.toEntity(qapApp));
                        QAPRepository.getInstance().updatePlugins(qapApp.getSpaceId(), entityList);
                        return true;
                    }
                } else if (config.appKey.equals(qapApp.getAppKey())) {
                    QAPLogUtils.e("md5 not euqals, unzip old nest package from assets:" + qapApp.toString());
                    // When a base MD5 is recorded and its package is still installed, nothing is
                    // deployed and the call succeeds.
                    if (qapApp.getBasePackageMD5() != null && !qapApp.getBasePackageMD5().isEmpty()) {
                        File lastBasePackage = QAPPackageManager.getInstance().getInstalledPackage(qapApp.getSpaceId(), qapApp.getId(), qapApp.getBasePackageMD5());
                        if (lastBasePackage != null && lastBasePackage.exists()) {
                            packageTrack("2");
                            QAPLogUtils.e("md5 not euqals, has base md5:" + qapApp.getAppKey());
                            return true;
                        } else {
                            packageTrack("3");
                        }
                    } else {
                        QAPLogUtils.e("md5 not euqals, first install" + qapApp.getAppKey());
                        packageTrack("1");
                    }
                    QAPLogUtils.e("md5 not euqals, unzip assets package:" + qapApp.getAppKey());
                    // A copy holding only identity fields and the bundled MD5, so the bundled
                    // package is deployed under its own MD5 while qapApp keeps its package MD5.
                    QAPApp assetsApp = new QAPApp();
                    assetsApp.setAppKey(qapApp.getAppKey());
                    assetsApp.setSpaceId(qapApp.getSpaceId());
                    assetsApp.setId(qapApp.getId());
                    assetsApp.setName(qapApp.getName());
                    assetsApp.setPackageMD5(config.newPackageMd5);
                    QAPPackageManager.UnzipResult assetsResult = deployAssetsIfNotExist(assetsApp);
                    // Since null also comes back when the package was already there, the file
                    // check decides: false only if no bundled package is on disk after the
                    // attempt.
                    if (assetsResult == null || !assetsResult.success) {
                        File assetsPackage = QAPPackageManager.getInstance().getInstalledPackage(assetsApp.getSpaceId(), assetsApp.getId(), assetsApp.getPackageMD5());
                        if (assetsPackage == null || !assetsPackage.exists()) {
                            return false;
                        }
                    }
                    //把旧的基准值改成包里面的值
                    qapApp.setBasePackageMD5(assetsApp.getPackageMD5());
                    // Only the base MD5 changed; the incremental base is left as it was.
                    QAPApp.Mapper mapper = new QAPApp.Mapper();
                    List<QAPAppEntity> entityList = new ArrayList<>();
                    entityList.add(mapper.toEntity(qapApp));
                    QAPRepository.getInstance().updatePlugins(qapApp.getSpaceId(), entityList);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches by app key only, with no tracking and no repository update. True only when a deploy
     * actually ran and succeeded, so an already installed package gives false.
     */
    public static synchronized boolean unzipBuiltinPackage(QAPApp qapApp) {
        if (qapApp != null && nativePackageConfig != null) {
            for (NativePackageConfig config : nativePackageConfig) {
                if (config.appKey.equals(qapApp.getAppKey())) {
                    QAPPackageManager.UnzipResult unzipResult = deployAssetsIfNotExist(qapApp);
                    if (unzipResult != null && unzipResult.success) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Copies asset "<md5>.7z" to "<zip root>/<md5>/package.7z" and deploys it as a full package.
     * An IOException is logged and yields null.
     */
    private static QAPPackageManager.UnzipResult unzipFromAssetsAndRegister(QAPApp plugin) throws RegisterAppException {
        QAPLogUtils.e("unzip nest package from assets");
        BufferedSink sink = null;
        BufferedSource assetsSource = null;
        try {
            AssetManager assetManager = QAP.getApplication().getAssets();
            File tempTargetFile = new File(QAPPackageManager.getInstance().getLocalZipPackageRootDirectory(), getZipPackageFilePath(plugin.getPackageMD5()));
            if (!tempTargetFile.exists()) {
                // Directories are created only when the file is missing; an existing file is
                // overwritten by the sink.
                tempTargetFile.getParentFile().mkdirs();
            }
            sink = Okio.buffer(Okio.sink(tempTargetFile));
            assetsSource = Okio.buffer(Okio.source(assetManager.open(plugin.getPackageMD5() + ".7z")));
            sink.writeAll(assetsSource);
            // Flushed before deploying so the file on disk holds every copied byte.
            sink.flush();
            return QAPPackageManager.getInstance().deployFullPackage(plugin, tempTargetFile);
        } catch (IOException e) {
            QAPLogUtils.e("Can not unzip nest package from assets:", e);
        } finally {
            // Runs on every path, including after the return above, so both streams are closed.
            IOUtils.closeQuietly(sink);
            IOUtils.closeQuietly(assetsSource);
        }
        return null;
    }
}
