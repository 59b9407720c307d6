/*
 * Downloads, checks and deploys plugin offline packages, choosing between a full package and an
 * incremental patch on top of the installed package. The public downloadPackage lets only one
 * download run per app key: callers wait in a shared map of callback queues guarded by one lock.
 * It then runs downloadPackageInternal, which decides whether the installed package is enough,
 * whether a full download is needed, or whether an increment should be applied, sometimes after
 * first fetching the full package. The private downloadPackage picks the URL and MD5 and calls
 * download, which reuses a cached archive with a matching MD5 or hands off to QAPDownloader. It
 * then deploys the file, saves the updated MD5 fields through QAPRepository and reports the
 * outcome to the user-track adapter.
 */
package com.taobao.qianniu.qap.plugin.download;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.utils.MD5Utils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.qianniu.qap.utils.StringEmptyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件离线包自动更新
 */
public class QAPPackageDownloader {

    private static String mTAG = QAPPackageDownloader.class.getSimpleName();

    private static final int STATUS_START = 1;
    private static final int STATUS_SUCCESS = 2;
    private static final int STATUS_FAIL = 3;

    /**
     * Lock object for simpleCallbackMap; every read or change of the map below happens inside a
     * synchronized block on this object.
     */
    private Object downLoadSync;


    /**
     * Created eagerly when the class loads, so getInstance always returns this one instance and
     * never needs its own locking.
     */
    private static QAPPackageDownloader sInstance = new QAPPackageDownloader();

    public static QAPPackageDownloader getInstance(){
        return sInstance;
    }

    /**
     * Maps each app key to the callbacks waiting on that plugin's running download. An entry
     * exists only while a download runs. It is removed on unzip success, download failure or unzip
     * failure, but not on start or download success, because more events still follow.
     */
    private Map<String, List<UpdateCallback>> simpleCallbackMap;

    private QAPPackageDownloader() {
        simpleCallbackMap = new HashMap<>();
        downLoadSync = new Object();
    }

    /**
     * Returns false when the file is missing, unreadable or not a regular file. Otherwise it
     * compares the given md5 with the file's computed MD5. On a mismatch the file is deleted, so
     * the next download writes a fresh copy. If hashing throws, the result is false and the file
     * is left in place.
     */
    private boolean checkPackageFileMD5(@NonNull String md5, File packageFile) {
        if(!packageFile.exists() || !packageFile.canRead() || !packageFile.isFile()) return false;
        boolean result = true;
        try {
            if(!StringEmptyUtils.equals(md5,MD5Utils.getFileMD5String(packageFile))){
                packageFile.delete();
                QAPLogUtils.e(mTAG,"Download qap package failed, file md5 not same! file: "+packageFile+" ,md5: "+md5);
                result = false;
            }
        } catch (Exception e) {
            QAPLogUtils.e(mTAG,"checkPackageFileMD5() failed !", e);
            result = false;
        }

        return result;
    }

    /**
     * Picks one of three paths. If the installed package for the current full MD5 exists and no
     * increment is pending, that package is returned through onUnzipSuccess with no network use.
     * If it exists and an increment is pending, only the increment is downloaded. With no
     * installed package, the full package is downloaded first, then the increment if one exists.
     * Example: installed package present, incremental URL and MD5 set, incremental base MD5 "a"
     * and incremental MD5 "b" give isPackageUpdate = true and an incremental download.
     */
    @WorkerThread
    private void downloadPackageInternal(final String uuid,final QAPApp qapApp, @Nullable final UpdateCallback updateCallback){
        QapNativePackageManager.unzipPackage(qapApp);
        //已安装包存在且需要增量更新
        boolean isPackageUpdate = false;
        //是否需要增量包更新
        boolean isIncrementUpdate = false;
        String accountId = qapApp.getSpaceId();
        String appKey = qapApp.getId();
        // Both the incremental URL and its MD5 must be non-empty; if either is missing, the
        // incremental path is never taken.
        if(!TextUtils.isEmpty(qapApp.getIncrPackageUrl()) && !TextUtils.isEmpty(qapApp.getIncrPackageMD5())){
            isIncrementUpdate = true;
        }
        // The lookup includes the full package MD5, so an installed package from an older full
        // version does not count as installed here.
        File installedPackage = QAPPackageManager.getInstance().getInstalledPackage(accountId, appKey, qapApp.getPackageMD5());
        if(installedPackage != null && installedPackage.exists()){
            // Equal MD5s mean the increment has already been applied: after a successful
            // incremental deploy, the incremental base MD5 is set to the incremental MD5.
            if(TextUtils.equals(qapApp.getIncrBasePackageMD5(),qapApp.getIncrPackageMD5())) {
                if(updateCallback != null){
                    updateCallback.onUnzipSuccess(installedPackage);
                }
                return ;
            }else{
                if(!isIncrementUpdate){
                    if(updateCallback!=null){
                        updateCallback.onUnzipSuccess(installedPackage);
                    }
                    return ;
                }
                isPackageUpdate=true;
            }
        }
        if(isPackageUpdate){
            downloadPackage(uuid, qapApp,true, updateCallback);
        }else if(isIncrementUpdate){
            // 先下载完整包，解压成功后再下载增量包
            downloadPackage(uuid, qapApp,false, new UpdateCallback(){

                // The full-package stage does not pass start or download-success on to the caller;
                // the caller gets those events only from the later incremental stage.
                @Override
                public void onDownloadStart() {

                }

                @Override
                public void onDownloadSuccess(File packageFile) {

                }

                @Override
                public void onDownloadFail(String error, String errorMessage) {
                    if(updateCallback != null){
                        updateCallback.onDownloadFail(error,errorMessage);
                    }
                }

                @Override
                public void onUnzipSuccess(File packageFile) {
                    // Chaining happens here, so the caller's onUnzipSuccess fires only after the
                    // incremental stage, not with the full package's path.
                    downloadPackage(uuid,qapApp,true, updateCallback);
                }

                @Override
                public void onUnzipFail(String error, String reason) {
                    if(updateCallback != null){
                        updateCallback.onUnzipFail(error,reason);
                    }
                }
            });
        }else{
            // No usable installed package and no incremental info, so only the full package is
            // fetched.
            downloadPackage(uuid, qapApp,false, updateCallback);
        }
    }
    /**
     * 下载插件
     */
    public void download(Context context, String appKey, String url, String md5, @Nullable UpdateCallback downloadCallback) {
        // Cached archives are named by MD5. For example, md5 "abc" with a URL ending in ".7z"
        // gives "abc_package.7z", and any other URL gives "abc_package.zip".
        File zipDir = PackageUtils.getZipRootCategory(context);
        String fileName = md5 + "_package";
        if(url.endsWith(".7z")) {
            fileName = fileName + ".7z";
        }else{
            fileName = fileName + ".zip";
        }
        File zipFile = new File(zipDir, fileName);
        // A cached file with the right MD5 skips the network and reports onDownloadSuccess at
        // once. A file with the wrong MD5 has already been deleted by checkPackageFileMD5 before
        // QAPDownloader downloads it again.
        if(zipFile.exists() && checkPackageFileMD5(md5, zipFile)){
            if(downloadCallback!=null){
                downloadCallback.onDownloadSuccess(zipFile);
            }
        }else{
            QAPLogUtils.d(mTAG,"--->Start downloadPackage plugin package url:"+url);
            // The caller's callback is passed straight through, so all further events for this
            // path come from QAPDownloader.
            QAPDownloader.getInstane().download(context, appKey, url, md5, zipDir.getAbsolutePath(),fileName,downloadCallback);
        }
    }
    /**
     * Entry point that lets only one download run per plugin. A null qapApp is reported as a
     * download failure at once and never touches the map.
     */
    public void downloadPackage(final String uuid, final QAPApp qapApp,@Nullable final UpdateCallback updateCallback){
        if(qapApp == null){
            if(updateCallback != null){
                updateCallback.onDownloadFail("qapApp null","");
            }
            return ;
        }
        // 同一插件同时只下载一次，其余回调排队等待结果
        synchronized (downLoadSync){
            // A download for this app key is already running: the callback joins its queue and
            // gets that download's events instead of starting a second one.
            if(simpleCallbackMap.containsKey(qapApp.getAppKey())){
                List<UpdateCallback> list = simpleCallbackMap.get(qapApp.getAppKey());
                if(list == null){
                    list = new ArrayList<>();
                }
                if(updateCallback != null){
                    list.add(updateCallback);
                }
                return ;
            }else{
                List<UpdateCallback> list = new ArrayList<>();
                if(updateCallback != null){
                    list.add(updateCallback);
                }
                // The entry is created before the lock is released, so any call that arrives while
                // this download runs joins the queue above.
                simpleCallbackMap.put(qapApp.getAppKey(), list);
            }
        }

        // Runs on the calling thread, outside the lock. The wrapper below sends each event to
        // every queued callback while holding the lock, so those callbacks also run under it. Only
        // non-null callbacks are ever queued.
        downloadPackageInternal(uuid, qapApp, new UpdateCallback() {
            @Override
            public void onUnzipSuccess(File packageFile) {
                synchronized (downLoadSync){
                    List<UpdateCallback> list = simpleCallbackMap.get(qapApp.getAppKey());
                    for (UpdateCallback item:list){
                        item.onUnzipSuccess(packageFile);
                    }
                    // Removing the key after a terminal event lets the next call for this plugin
                    // start a new download.
                    simpleCallbackMap.remove(qapApp.getAppKey());
                }
            }

            @Override
            public void onDownloadStart() {
                synchronized (downLoadSync){
                    List<UpdateCallback> list = simpleCallbackMap.get(qapApp.getAppKey());
                    for (UpdateCallback item:list){
                        item.onDownloadStart();
                    }
                }
            }

            @Override
            public void onDownloadSuccess(File packageFile) {
                synchronized (downLoadSync){
                    List<UpdateCallback> list = simpleCallbackMap.get(qapApp.getAppKey());
                    for (UpdateCallback item:list){
                        item.onDownloadSuccess(packageFile);
                    }
                }
            }

            @Override
            public void onDownloadFail(String error, String reason) {
                synchronized (downLoadSync){
                    List<UpdateCallback> list = simpleCallbackMap.get(qapApp.getAppKey());
                    for (UpdateCallback item:list){
                        item.onDownloadFail(error,reason);
                    }
                    simpleCallbackMap.remove(qapApp.getAppKey());
                }
            }

            @Override
            public void onUnzipFail(String error, String reason) {
                synchronized (downLoadSync){
                    List<UpdateCallback> list = simpleCallbackMap.get(qapApp.getAppKey());
                    for (UpdateCallback item:list){
                        item.onUnzipFail(error,reason);
                    }
                    simpleCallbackMap.remove(qapApp.getAppKey());
                }
            }
        });


    }

    /**
     * Downloads and deploys one package: the incremental one when finalIsUseIncrement is true,
     * otherwise the full one. It also sends alarms, troubleshooting results and timing stats for
     * each outcome. The reported arg records type "1" for incremental and "0" for full.
     */
    private void downloadPackage(final String uuid, final QAPApp qapApp, boolean finalIsUseIncrement,@Nullable final UpdateCallback updateCallback){
        String accountId = qapApp.getSpaceId();
        String appKey = qapApp.getId();
        JSONObject arg = new JSONObject();
        if (qapApp != null){
            arg.put("appKey", qapApp.getAppKey());
            arg.put("qapAppVersion", qapApp.getVersionName());
        }
        /**上报异常*/
        final BridgeResult resultParams = new BridgeResult();
        JSONObject urlObject = new JSONObject();
        // Starts as success; on each failure path the error code is overwritten before the result
        // is reported.
        resultParams.setErrorCode("QAP_SUCCESS");
        final String downloadPackageUrl;
        final String downloadPackageMd5;
        if(finalIsUseIncrement){
            urlObject.put("url",qapApp.getIncrPackageUrl());
            arg.put("type", "1");
            arg.put("url", qapApp.getIncrPackageUrl());
            downloadPackageUrl =  qapApp.getIncrPackageUrl();
            downloadPackageMd5 =  qapApp.getIncrPackageMD5();
        }else{
            arg.put("type", "0");
            urlObject.put("url",qapApp.getPackageUrl());
            arg.put("url", qapApp.getPackageUrl());
            downloadPackageUrl =  qapApp.getPackageUrl();
            downloadPackageMd5 =  qapApp.getPackageMD5();
        }
        // Taken before the download, so the reported package_time covers both the download and the
        // deployment, in milliseconds.
        final long startTime = SystemClock.elapsedRealtime();
        // With an empty URL this reports a download failure to updateCallback and returns.
        if(TextUtils.isEmpty(downloadPackageUrl)){
            if(updateCallback != null){
                updateCallback.onDownloadFail("url_empty", "");
            }
            return;
        }
        // Here the app key passed on is qapApp.getId(), while the map in the public
        // downloadPackage is keyed by getAppKey().
        download(QAP.getApplication(), appKey, downloadPackageUrl, downloadPackageMd5, new UpdateCallback() {
            @Override
            public void onDownloadFail(String error, String reason) {
                // The caller is told first. After that the failure goes to an alarm (except for
                // code "-23"), a troubleshooting entry under uuid, and a download-error stat.
                if(updateCallback!= null){
                    updateCallback.onDownloadFail(error,reason);
                }
                /**错误码 -23 不上报告警*/
                if(!error.equals("-23")){
                    JSONObject remark = new JSONObject();
                    remark.put("isSuccess",false);
                    remark.put("increment",finalIsUseIncrement);
                    remark.put("arg",arg);
                    remark.put("errorCode",error);
                    remark.put("errorMsg",reason);
                    QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap","package",remark);
                }

                /**设置异常结果*/
                resultParams.setErrorCode(error);
                resultParams.setErrorMsg(reason);
                resultParams.setData(urlObject);
                QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(uuid,
                        QAP.getApplication().
                                getString(R.string.qappackage_updater_offline_package_download),
                        false, resultParams.getResult());

                // 统计失败详情
                IQAPUserTrackAdapter.UTParams params = new IQAPUserTrackAdapter.UTParams();
                if (qapApp != null) {
                    params.appKey = qapApp.getAppKey();
                    params.page = qapApp.getAppType();
                }
                QAPSDKManager.getInstance().getUserTrackAdapter().onPackageDownloadError(String.valueOf(error), reason, params);
            }

            @Override
            public void onDownloadStart() {
                if(updateCallback != null){
                    updateCallback.onDownloadStart();
                }
            }

            @Override
            public void onDownloadSuccess(File file) {
                if(updateCallback!=null){
                    updateCallback.onDownloadSuccess(file);
                }
                // Download success has already been passed on, but a null or missing file is then
                // reported as a "file_not_exist" failure and nothing is deployed.
                if(file == null || !file.exists()){
                    if(updateCallback!=null){
                        updateCallback.onDownloadFail("file_not_exist", "");
                    }
                    return ;
                }
                QAPPackageManager.UnzipResult unzipResult;
                //完整包
                if(finalIsUseIncrement == false) {
                    unzipResult = QAPPackageManager.getInstance().deployFullPackage(qapApp, file);
                    //增量包
                }else {
                    // An incremental deploy needs the base MD5, the target full MD5 and the
                    // increment's own MD5 to rebuild the package from the installed one.
                    unzipResult = QAPPackageManager.getInstance().deployIncrementPackage(accountId, appKey, qapApp.getBasePackageMD5(),qapApp.getPackageMD5(),qapApp.getIncrPackageMD5(), file);
                    //增量包更新失败
                    if(unzipResult == null || !unzipResult.success || !unzipResult.absPath.exists()){
                        // A failed incremental deploy is not reported as an unzip failure. It
                        // falls back to a full download with the same callback, so the caller sees
                        // a second download cycle.
                        downloadPackage(uuid, qapApp,false, updateCallback);
                        return ;
                    }else{
                        //更新本地数据
                        qapApp.setIncrBasePackageMD5(qapApp.getIncrPackageMD5());
                        QAPApp.Mapper mapper = new QAPApp.Mapper();
                        List<QAPAppEntity> list = new ArrayList<>();
                        list.add(mapper.toEntity(qapApp));
                        QAPRepository.getInstance().updatePlugins(qapApp.getSpaceId(), list);
                    }
                }
                //完整包或增量包更新成功
                if(unzipResult !=null&&unzipResult.success&& unzipResult.absPath != null&&unzipResult.absPath.exists()){
                    // Recording the full MD5 as the base and saving it means later update checks
                    // treat this version as installed.
                    qapApp.setBasePackageMD5(qapApp.getPackageMD5());
                    QAPApp.Mapper mapper = new QAPApp.Mapper();
                    List<QAPAppEntity> list = new ArrayList<>();
                    list.add(mapper.toEntity(qapApp));
                    QAPRepository.getInstance().updatePlugins(qapApp.getSpaceId(), list);
                    if(finalIsUseIncrement){
                        resultParams.setErrorMsg(QAP.getApplication().getString(R.string.qappackage_updater_increment_package_downloaded));
                    }else{
                        resultParams.setErrorMsg(QAP.getApplication().getString(R.string.qappackage_updater_full_package_downloaded));
                    }
                    resultParams.setData(urlObject);
                    QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(uuid,QAP.getApplication().getString(R.string.qappackage_updater_offline_package_download), true, resultParams.getResult());

                    JSONObject remark = new JSONObject();
                    remark.put("isSuccess",true);
                    remark.put("increment",finalIsUseIncrement);
                    remark.put("arg",arg);
                    QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap","package",remark);

                    // 统计成功率
                    IQAPUserTrackAdapter.UTParams params = new IQAPUserTrackAdapter.UTParams();
                    if (qapApp != null) {
                        params.appKey = qapApp.getAppKey();
                        params.page = qapApp.getAppType();
                    }
                    QAPSDKManager.getInstance().getUserTrackAdapter().onPackageDownloadSuccess(params);
                    // 统计时长
                    JSONObject dimensionValues = new JSONObject();
                    dimensionValues.put("appKey", qapApp.getId());
                    dimensionValues.put("increment",String.valueOf(finalIsUseIncrement));
                    JSONObject measureValues = new JSONObject();
                    // Time in milliseconds since startTime, reported under the appKey and
                    // increment dimensions.
                    measureValues.put("time", SystemClock.elapsedRealtime() - startTime);
                    JSONObject extra = new JSONObject();
                    extra.put("dimensionValues", dimensionValues);
                    extra.put("measureValues", measureValues);
                    QAPSDKManager.getInstance().getUserTrackAdapter().trackStat("qn-qap","package_time",extra);
                    QAPLogUtils.d(appKey, "downloadPackageAndRegQAP() 成功 !");
                    // The caller gets the deployed directory as the final result, after all stats
                    // have been sent.
                    if(updateCallback!=null&&unzipResult != null){
                        updateCallback.onUnzipSuccess(unzipResult.absPath);
                    }
                }
                //完整包或增量包更新失败
                else{
                    if(updateCallback!= null){
                        // Only the caller's unzip-failure callback is used here, with a fixed
                        // code, so the public wrapper removes its map entry.
                        updateCallback.onUnzipFail("ERR_UNZIP_FAILED", "Unzip package failed!");
                    }

                    JSONObject remark = new JSONObject();
                    remark.put("isSuccess",false);
                    remark.put("increment",finalIsUseIncrement);
                    remark.put("arg",arg);
                    remark.put("errorMsg","UNZIP_FAIL");
                    if(unzipResult != null&&unzipResult.stackPrint != null){
                        // The error code joins the deploy error message and the first 30
                        // characters of the stack text, for example "msg_" followed by that
                        // prefix.
                        remark.put("errorCode",unzipResult.errorMsg+"_"+ TextUtils.substring(unzipResult.stackPrint,0,30));
                    }else{
                        remark.put("errorCode","_");
                    }
                    QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap","package",remark);

                    // 统计失败详情
                    IQAPUserTrackAdapter.UTParams params = new IQAPUserTrackAdapter.UTParams();
                    if (qapApp != null) {
                        params.appKey = qapApp.getAppKey();
                        params.page = qapApp.getAppType();
                    }
                    QAPSDKManager.getInstance().getUserTrackAdapter().onPackageDownloadError("QAP_UNZIP_FAIL","UNZIP_FAIL", params);

                    resultParams.setErrorCode("QAP_UNZIP_FAIL");
                    resultParams.setErrorMsg(QAP.getApplication().getString(R.string.qappackage_updater_unzipping_full_package_failed)+ "UNZIP_FAIL");
                    resultParams.setData(urlObject);
                    QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(uuid,QAP.getApplication().getString(R.string.qappackage_updater_offline_package_download), false, resultParams.getResult());


                    QAPLogUtils.e(appKey,"downloadPackageAndRegQAP() zip package解压失败 !");
                }
            }

            // Deployment is done inside onDownloadSuccess, so any unzip events from the downloader
            // are ignored here.
            @Override
            public void onUnzipFail(String error, String reason) {

            }

            // Ignored for the same reason: the deployed path is reported through updateCallback
            // from onDownloadSuccess.
            @Override
            public void onUnzipSuccess(File packageFile) {

            }
        });

    }

}
