/*
 * Gets a mini-app package onto local storage, either through the ZCache storage provider or by
 * downloading a zip over HTTP and unpacking it into a private cache folder, and later deletes
 * those folders. downLoadApp picks the path. downLoadZcacheApp blocks on a latch until the
 * asynchronous loadApp callback reports or a timeout passes, and falls back to downLoadSnapApp on
 * most failures. downLoadSnapApp records appId to packageId in mAppIdMapping, which closeApp and
 * setDamage later use to decide which folder to delete. Folder paths all come from getBundlePath,
 * built on a lazily created static base directory.
 */
package com.taobao.windmill.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.common.WMLError;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.FileUtils;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.bundle.container.utils.SwitchUtils;
import com.taobao.windmill.bundle.network.request.info.GetAppInfoClient;
import com.taobao.windmill.bundle.network.request.info.GetAppInfoNLClient;
import com.taobao.windmill.bundle.network.request.info.GetAppInfoParam;
import com.taobao.windmill.bundle.protocol.HttpDownloadProtocol;
import com.taobao.windmill.rt.web.storage.ZCacheStorageProvider;

import d.b.a.m.d.c.a;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * WindmillApp服务实现类
 *
 */

public class WMLAppServiceImpl implements IWMLAppService{

    /**
     * Maps an appId to the packageId whose folder holds its unpacked code. It is filled by
     * downLoadSnapApp only when a packageId is given, and read by closeApp and setDamage.
     */
    private Map<String, String> mAppIdMapping = new HashMap<>();

    /**
     * Base directory shared by all instances, set lazily by initIfNeed to <parent>/wml_cache.
     * PACKAGE_DIR below it holds one folder per app or package id.
     */
    private static File applicationFilePath = null;
    private static final String PACKAGE_DIR = "package_cache";
    private static final String WML_DIR = "wml_cache";

    @Override
    public CommonResponse<File> downLoadApp(Context context, String appId, String zCacheKey, String downloadUrl, String packageId) {
        // ZCache is skipped when its switch is off or no cache key exists, and the HTTP zip path
        // is used directly.
        if(SwitchUtils.closeZcache() || TextUtils.isEmpty(zCacheKey)){
            return downLoadSnapApp(context, appId, downloadUrl, packageId);
        }else{
            return downLoadZcacheApp(context, appId, zCacheKey, downloadUrl, packageId);
        }
    }

    public CommonResponse<File> downLoadZcacheApp(final Context context, String appId, String zCacheKey, String downloadUrl, String packageId) {
        // "storageLoading" and the later "storageLoaded" entry bracket the ZCache wait in the
        // performance log, when the context is an IWMLContext.
        if(context instanceof IWMLContext){
            ((IWMLContext) context).addPerLog("storageLoading");
        }
        final CommonResponse<File> result = new CommonResponse<>();
        // Fails at once only when neither source is given. With an empty key but a URL it still
        // tries ZCache before the HTTP fallback.
        if(TextUtils.isEmpty(zCacheKey) && TextUtils.isEmpty(downloadUrl)){
            result.success = false;
            result.errorMsg = WMLError.ErrorType.INVALID_ZCACHEKEY_AND_APP_URL.errorMsg;
            result.errorCode = WMLError.ErrorType.INVALID_ZCACHEKEY_AND_APP_URL.errorCode;
            return result;
        }else{
            try {
                // A count of one doubles as a "finished" flag. Whichever of a callback or the
                // timeout path counts it down first decides the result, and both callbacks return
                // early under the same lock once it is zero.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                this.loadApp(zCacheKey, new a.b() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        synchronized (result) {
                            if (countDownLatch.getCount() == 0) {
                                return;
                            }
                            result.success = false;
                            result.errorCode = errorCode;
                            result.errorMsg = msg;
                            countDownLatch.countDown();
                        }
                        String error = "message" + ":" + msg;
                    }

                    @Override
                    public void onLoaded(d.b.a.m.d.b.a appInfo) {
                        synchronized (result) {
                            if (countDownLatch.getCount() == 0) {
                                return;
                            }
                            result.success = true;
                            result.data = appInfo.getRootDir();
                            result.storageType = appInfo.getStorage();
                            countDownLatch.countDown();
                        }

                        String loaded = "onLoaded:" + appInfo.getRootDir().getPath();
                    }
                });
                try {
                    // Blocks the calling thread for up to SwitchUtils.getZcacheTimeOut() seconds.
                    // An interrupt is logged and treated like a timeout.
                    countDownLatch.await(SwitchUtils.getZcacheTimeOut(), TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    LogUtils.e("[CachedStorage]", "zCacheKey:" + zCacheKey + " download thread dispatch error",e);
                }
                // Counting down under the lock after the wait shuts out late callbacks, so a
                // result returned on timeout cannot be changed afterwards.
                synchronized (result) {
                    countDownLatch.countDown();
                }
                if(context instanceof IWMLContext){
                    ((IWMLContext) context).addPerLog("storageLoaded");
                }
                // A reported success without a root directory counts as a failure too.
                if (!result.success || result.data == null) {
                    result.success = false;
                    if (CommonUtils.isApkDebug()) {
                        final Context c = context;
                        // Posted to the main looper so the debug toast shows on the UI thread,
                        // whatever thread this method runs on.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(c, "zcache下载失败,将执行http补偿逻辑!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Errors other than "-100", including a timeout that left no code, go to the
                    // HTTP path when a URL exists. With "-100" or no URL, the ZCache result is
                    // returned after the code rewrite below; for example "-100" is returned as
                    // "ZC_-100".
                    if (!"-100".equals(result.errorCode) && !TextUtils.isEmpty(downloadUrl)) {
                        return downLoadSnapApp(context, appId, downloadUrl, packageId);
                    } else {
                        //zcache 错误码加上 ZC_ 前缀，无错误码时按超时处理
                        if (TextUtils.isEmpty(result.errorCode)) {
                            result.errorCode = WMLError.ErrorType.ZCACHE_TIMEOUT_ERROR.errorCode;
                            result.errorMsg = WMLError.ErrorType.ZCACHE_TIMEOUT_ERROR.errorMsg;
                        } else {
                            result.errorCode = "ZC_" + result.errorCode;
                        }
                    }
                }
                return result;
            }catch (Exception e ){
                // An exception thrown while starting the load or waiting is reported with the
                // ZCache load error code and the exception message.
                result.success = false;
                result.errorMsg = e.getMessage();
                result.errorCode = WMLError.ErrorType.ZCACHE_LOAD_APP_ERROR.errorCode;
                LogUtils.e("CachedStorage", "loadApp error",e);
                return result;
            }
        }
    }

    public CommonResponse<File> downLoadSnapApp(Context context, String appId, String downloadUrl, String packageId) {
        // The mapping is recorded even when the cache check or download below fails, so closeApp
        // and setDamage act on the package folder.
        if (!TextUtils.isEmpty(packageId)) {
            mAppIdMapping.put(appId, packageId);
        }
        // With local package caching on, an unpacked, non-empty package folder is reused without
        // any network request and tagged "Backup". An empty packageId never hits this cache.
        if (SwitchUtils.openLocalPackageCache() && checkZipCache(packageId)) {
            CommonResponse<File> response = new CommonResponse<>();
            response.success = true;
            response.data = new File(getBundlePath(packageId));
            response.storageType = "Backup";
            return response;
        }
        // The folder is named by packageId when given, else by appId, so apps sharing a package
        // share one folder.
        String snapAppId = (TextUtils.isEmpty(packageId) ? appId : packageId);
        CommonResponse<File> result = new CommonResponse<>();
        try {
            HttpDownloadProtocol protocol = new HttpDownloadProtocol();
            byte[] data = protocol.request(downloadUrl);
            // A null or empty body is reported as an invalid URL rather than an unzip error.
            if (data != null && data.length > 0) {
                File cacheFile = this.unZipToCache(snapAppId, data);
                if (cacheFile == null) {
                    result.success = false;
                    result.errorCode = WMLError.ErrorType.APP_UNZIP_ERROR.errorCode;
                    result.errorMsg = WMLError.ErrorType.APP_UNZIP_ERROR.errorMsg;
                } else {
                    result.success = true;
                    result.data = cacheFile;
                    result.storageType = "Backup-D";//兜底路径
                }
            } else {
                result.success = false;
                result.errorCode = WMLError.ErrorType.INVALID_APP_URL.errorCode;
                result.errorMsg = WMLError.ErrorType.INVALID_APP_URL.errorMsg;
            }
        } catch (Exception e) {
            // Any exception, including a failed request, is reported with the unzip error code and
            // the exception message.
            result.success = false;
            result.errorCode = WMLError.ErrorType.APP_UNZIP_ERROR.errorCode;
            result.errorMsg = e.getMessage();
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void closeApp(String appId, String zCacheKey) {
        // With no recorded package, the appId folder is removed. A recorded package folder is
        // removed only when local package caching is off; while caching is on it stays for reuse
        // by downLoadSnapApp.
        if (mAppIdMapping.get(appId) == null) {
            deleteApp(appId);
        } else if (!SwitchUtils.openLocalPackageCache()) {
            deleteApp(mAppIdMapping.get(appId));
        }
        if(!TextUtils.isEmpty(zCacheKey)) {
            ZCacheStorageProvider.getInstance().closeApp(zCacheKey);
        }
    }

    @Override
    public void setDamage(String appId, String zCacheKey, String packageId) {
        if(!TextUtils.isEmpty(zCacheKey)) {
            // Marks the ZCache entry damaged. With local caching on, the cached package folder is
            // also deleted, so the next load downloads again instead of reusing it.
            ZCacheStorageProvider.getInstance().setDamage(zCacheKey,true);
        }
        if (SwitchUtils.openLocalPackageCache() && mAppIdMapping.get(appId) != null) {
            this.deleteApp(mAppIdMapping.get(appId));
        }
    }

    @Override
    public void commitVisit(String appId, String zCacheKey) {
        if(!TextUtils.isEmpty(zCacheKey)) {
            ZCacheStorageProvider.getInstance().commitVisit(zCacheKey);
        }
    }

    @Override
    public CommonResponse<AppInfoModel> getAppCodeInfo(String appCode) {
        // getAppCodeInfo and getPreViewAppCodeInfo send the same parameter and differ only in the
        // client: GetAppInfoClient or GetAppInfoNLClient.
        GetAppInfoParam param = new GetAppInfoParam(appCode);
        GetAppInfoClient appInfoClient = new GetAppInfoClient(param);
        return appInfoClient.execute();
    }

    @Override
    public CommonResponse<AppInfoModel> getPreViewAppCodeInfo(String appCode) {
        GetAppInfoParam param = new GetAppInfoParam(appCode);
        GetAppInfoNLClient appInfoClient = new GetAppInfoNLClient(param);
        return appInfoClient.execute();
    }

    public boolean isFileVisiable(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        filePath = filePath.replace("file://", "");
        File file = new File(filePath);
        return file.exists() ? true : false;
    }

    public void clearCache() {
        // Deletes the whole package_cache folder and every unpacked app in it; does nothing when
        // no base directory is available.
        String path = getCachePath();
        if (path == null) {
            return;
        }
        File file = new File(path);
        this.deleteFile(file);
    }

    public void deleteApp(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // The path ends with a separator, for example "<parent>/wml_cache/package_cache/abc/" for
        // "abc". It is null when the cache base is unavailable.
        String path = getBundlePath(appId);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            deleteFile(file);
        }
    }

    private void deleteFile(File file) {
        // Recurses depth-first because File.delete removes a directory only once it is empty.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                deleteFile(child);
            }
            file.delete();
        } else {
            file.delete();
        }
    }

    /**
     * 解压小程序到缓存目录
     * 执行耗时操作，请不要在主线程调用
     *
     * @param appId 小程序id
     * @param data  小程序数据
     * @return 解压后的地址
     * @throws IOException
     */
    public File unZipToCache(String appId, byte[] data) throws IOException {
        // An existing non-empty folder is removed first, so files from an older package do not
        // remain beside the new ones.
        if (checkZipCache(appId)) {
            this.deleteApp(appId);
        }
        String saveApp = getBundlePath(appId);
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ZipInputStream zip = new ZipInputStream(bis);
        try {
        // Reads entries until getNextEntry returns null; the outer finally closes the zip stream
        // both on success and on error.
        while (true) {
            ZipEntry entry = zip.getNextEntry();
            if (entry != null) {
                String fileName = entry.getName();
                //防止路径穿越（'*' 会被替换成 '/'）
                if (!TextUtils.isEmpty(fileName) && !fileName.replaceAll("\\*", "/").contains("../")) {
                    // '*' in entry names is mapped to '/', so "pages*index.js" is written to
                    // saveApp + "pages/index.js". Empty names and names containing "../" were
                    // skipped above.
                    String fullName = (saveApp + fileName).replaceAll("\\*", "/");
                    // The part before the last '/' is the parent folder, created first. An entry
                    // "img/" gives the parent ".../img", and the isDirectory check then skips
                    // writing it as a file.
                    String newPath = fullName.substring(0, fullName.lastIndexOf('/'));
                    File newFile = new File(newPath);
                    if (!newFile.exists()) {
                        newFile.mkdirs();
                    }
                    File file = new File(fullName);
                    if (file.isDirectory()) {
                        continue;
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(fullName);
                    try {
                        byte[] bytes = new byte[BUFFER_SIZE];
                        int count;
                        // Copies the current entry in BUFFER_SIZE chunks; zip.read returns -1 at
                        // the end of this entry, not at the end of the archive.
                        while ((count = zip.read(bytes)) > 0) {
                            fileOutputStream.write(bytes, 0, count);
                        }
                        fileOutputStream.flush();
                        // sync forces the bytes to disk before the stream closes, so each unpacked
                        // file is on disk once the method returns.
                        fileOutputStream.getFD().sync();
                    } finally {
                        fileOutputStream.close();
                    }
                }
            } else {
                break;
            }
        }
        } finally {
            zip.close();
        }
        return new File(saveApp);
    }

    /**
     * A folder counts as cached only when it exists and has at least one child; an empty id is
     * never cached.
     */
    private boolean checkZipCache(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        String unzip = getBundlePath(appId);
        File file = new File(unzip);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                return true;
            }
        }
        return false;
    }

    private String getCachePath() {
        initIfNeed();
        if (applicationFilePath == null) {
            return null;
        }
        return applicationFilePath + File.separator + PACKAGE_DIR;
    }

    private String getBundlePath(String appId) {
        String basePath = getCachePath();
        if (TextUtils.isEmpty(basePath)) {
            return null;
        }
        return basePath + File.separator + appId + File.separator;
    }

    /**
     * Recomputes the base as <parent>/wml_cache when the current one is not writable, then creates
     * it. If no parent path is available it returns and leaves applicationFilePath unchanged.
     */
    private void initIfNeed() {
        if (!FileUtils.checkWriteable(applicationFilePath)) {
            Context context = WML.getInstance().getApplicationContext();
            File file = FileUtils.getParentPath(context);
            if (file == null) {
                return;
            }
            applicationFilePath = new File(file, WML_DIR);
        }
        if (!applicationFilePath.exists()) {
            applicationFilePath.mkdirs();
        }
    }

    /**
     * Chunk size used to copy each zip entry in unZipToCache.
     */
    public static final int BUFFER_SIZE = 2048;

    /**
     * Runs the ZCache load on AsyncTask's shared thread pool, so the caller can wait on its latch
     * with a timeout. An exception from the provider reaches the callback with its message used as
     * both code and message.
     */
    public void loadApp(final String appName, final a.b callback) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    LogUtils.pe("WMLAppServiceImpl loadApp begin");
                    ZCacheStorageProvider.getInstance().loadApp(appName, callback);
                    LogUtils.pe("WMLAppServiceImpl loadApp end");
                } catch (Exception e) {
                    callback.onError(e.getMessage(), e.getMessage());
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
