/*
 * Keeps the QAP JavaScript service files in a "qapjs" folder under the app cache directory and
 * registers them with Weex. Built-in assets are copied there when their package.json version ranks
 * above the local one, and downloaded archives are unzipped over them. reload() fills the expected
 * checksums from package.json, then registers module-service.js as "qap_module_service", but only
 * when its MD5 matches the expected value; otherwise the built-in asset is registered. All state
 * is static: expected MD5s, last-known local MD5s, and version caches that the deploy methods
 * clear so the getters re-read package.json.
 */
package com.taobao.qianniu.qap.js;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.utils.FileUtils;
import com.taobao.qianniu.qap.utils.IOUtils;
import com.taobao.qianniu.qap.utils.MD5Utils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.qianniu.qap.utils.VersionUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.utils.WXFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class JSServiceManager {
    private static final String S_TAG = "JSServiceManager";

    /**
     * 新的MD5值
     */
    private static String sMainMD5;
    /**
     * An empty expected checksum makes the loaders accept any local file, or skip reloading when a
     * local checksum is already known.
     */
    private static String sModuleMd5;

    //本地文件的MD5，和新的MD5不一致时需要重新加载此文件
    private static String sOldMainMD5;
    /**
     * Local checksums are set only while loading: the module value comes from shared preferences
     * or the file hash, and the main value comes from hashing main.js on each call.
     */
    private static String sOldModuleMd5;

    private static boolean sFlag = false;

    /**
     * Values set here take priority over package.json, because reload() reads checksums only while
     * the module checksum is empty; they apply at the next load.
     */
    public static void resetMD5(String mainMD5, String moduleMD5,String overwrite){

        sMainMD5 = mainMD5;
        sModuleMd5 = moduleMD5;
    }

    private static void loadGlobalService(Context context, boolean force){
    }

    /**
     * 重新加载模块服务，forceRefresh 为 true 时忽略MD5比对
     * @param application
     */
    public static void reload(Context application, boolean forceRefresh) {

        QAPLogUtils.d("JSServiceManager",
                "reload() called with: application = ["
                        + application
                        + "], forceRefresh = ["
                        + forceRefresh + "]");

        // listFiles() returns null when the folder does not exist yet, so a fresh install deploys
        // the built-in files before anything is read.
        File rootDir  = getRootDir(application);
        File files[] = rootDir.listFiles();
        if (files == null || files.length == 0){
            deployBuildIn(application);
        }

        //md5值和package需要去赋值下，不然后面的新旧MD5值才匹配不上。
        if(TextUtils.isEmpty(sModuleMd5)){
            try {
                // If package.json has no checkSum object, both MD5s stay empty and the comparisons
                // below accept whatever is on disk; a parse failure is only logged.
                String packageJsonStr = loadPackageJson(application);
                JSONObject config = JSON.parseObject(packageJsonStr);
                JSONObject checkSum = config.getJSONObject("checkSum");
                if (checkSum != null) {
                    sModuleMd5 = checkSum.getString("module-service");
                    sMainMD5 = checkSum.getString("main");
                }
                // The version caches are refreshed in the same pass.
                sVersion = config.getString("version");
                sOverWriteVersion = config.getString("overwriteVersion");
                sFileVersion = config.getJSONObject("fileVersion");
                QAPLogUtils.d(S_TAG, "QAP initialized with jsservice version:" + sVersion);
            } catch (Exception e){
                QAPLogUtils.w(S_TAG, "loadGlobalService file empty" + e);
                e.printStackTrace();
            }
        }

        // forceRefresh bypasses the MD5 early exits in the module loader.
        loadGlobalService(application, forceRefresh);
        loadModuleService(application, forceRefresh);
    }

    /**
     * 初始化部署jsService，读取内置的包json文件，然后去读取固定的文件
     *
     */
    public static void deployBuildIn(final Context context) {
        QAPLogUtils.i(S_TAG, "deployBuildIn");

        // Without a built-in package.json, the built-in version stays null.
        String packageJson = WXFileUtils.loadAsset("built-in/package.json", context);

        String buildInVersion = null;

        if(!TextUtils.isEmpty(packageJson)){
            buildInVersion = JSON.parseObject(packageJson).getString("version");
        }

        // Stays null when the local package.json is missing or unreadable; read errors are
        // swallowed.
        String localVersion = null;
        File rootDir = getRootDir(context);
        if (rootDir != null){

            try {
                File version = new File(rootDir,"package.json");
                if (version.exists()){
                    JSONObject localPackage = JSON.parseObject(FileUtils.readUtf8File(version));
                    localVersion = localPackage.getString("version");
                    JSONObject fileVersion = localPackage.getJSONObject("fileVersion");

                    if(null != fileVersion){
                        if(TextUtils.equals(fileVersion.getString("nuke"),"0.6.45")){
                            //nuke版本为0.6.45时删除本地目录，重新部署内置文件
                            localVersion = null;
                            FileUtils.removeFile(rootDir);
                        }
                    }
                }


            } catch (Exception e){

                e.printStackTrace();
            }

        }

        // Files are copied only when VersionUtils ranks the built-in version above the local one;
        // otherwise the existing folder is left as it is.
        if (VersionUtils.compareVersion(buildInVersion, localVersion) > 0){
            AssetManager assetManager = context.getAssets();
            try {
                // Each top-level entry under built-in is written to a file of the same name in the
                // root folder, overwriting any earlier copy.
                String[] assetFiles = assetManager.list("built-in");
                if(assetFiles != null && assetFiles.length > 0) {
                    for (String file : assetFiles) {
                        InputStream open = assetManager.open("built-in/" + file);
                        OutputStream fileOutputStream = null;
                        try {
                            // Created on demand, because the folder may have just been removed
                            // above or may never have existed.
                            if (!rootDir.exists()) {
                                rootDir.mkdirs();
                            }
                            fileOutputStream = new FileOutputStream(new File(rootDir,file).getAbsolutePath());
                            byte[] buffer = new byte[1024 * 100];
                            int count;
                            // read() returns -1 at end of stream, which ends this copy through the
                            // 100 KB buffer.
                            while ((count = open.read(buffer)) > 0){
                                fileOutputStream.write(buffer,0,count);
                            }
                        } finally {
                            // The nested finally closes the output stream even if closing the
                            // input throws.
                            try {
                                open.close();
                            } finally {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            }
                        }
                    }
                }else {
                    QAPLogUtils.w(S_TAG, "assetFiles not exist");
                }
            } catch (IOException e) {
                e.printStackTrace();
                QAPLogUtils.w(S_TAG, "assetFiles not exist" + e);
                //拷贝失败时删除不完整的文件，下次重新部署
                FileUtils.removeFile(rootDir);
            }
            // Cleared so the getters re-read the freshly copied package.json; the checksum fields
            // are left untouched.
            sVersion = null;
            sOverWriteVersion = null;
            sFileVersion = null;
        }else {
            QAPLogUtils.w(S_TAG, "service exist");
        }


    }

    /**
     * Unzips a downloaded archive over the root folder and clears the version caches; services
     * stay as registered until reload() runs.
     */
    public static void deployNewFile(Context context, File file){
        IOUtils.unzip(file, getRootDir(context));
        sVersion = null;
        sOverWriteVersion = null;
        sFileVersion = null;
    }


    /**
     * Fallback registration from the built-in module-service.js; unregistering first lets the new
     * script replace any earlier one under the same name.
     */
    private static void loadDefaultModuleService(Context context){
        //使用内置的模块js文件重新注册
        String mCacheJsService =  WXFileUtils.loadAsset("built-in/module-service.js", context);
        WXSDKEngine.unRegisterService("qap_module_service");
        WXSDKEngine.registerService("qap_module_service", mCacheJsService, new HashMap<String, Object>());
        return;
    }

    /**
     * 加载模块化js的部分
     *
     */
    private static void loadModuleService(Context context,boolean force){
        String mCacheJsServicePath = null;
        String mCacheJsService = null;

        // Unforced calls skip work when the known local MD5 equals the expected one, or when there
        // is no expected MD5 but a local one is known; on the first call the local MD5 is still
        // null, so loading goes ahead.
        if (!force && !TextUtils.isEmpty(sOldModuleMd5) && TextUtils.equals(sOldModuleMd5, sModuleMd5)) {
            QAPLogUtils.w(S_TAG, "loadModuleService same md5");
            return;
        } else if (!force && TextUtils.isEmpty(sModuleMd5) && !TextUtils.isEmpty(sOldModuleMd5)) {
            QAPLogUtils.w(S_TAG, "loadModuleService new empty md5");
            return;
        }

        File rootDir = getRootDir(context);

        if (null != rootDir) {
            QAPLogUtils.d(S_TAG, "loadModuleService file" + rootDir.getAbsolutePath());
            try {
                File file = new File(rootDir,"module-service.js");
                mCacheJsServicePath = file.getAbsolutePath();
                // Without a local file, the built-in script is registered instead.
                if (!file.exists()){
                    loadDefaultModuleService(context);
                    QAPLogUtils.i(S_TAG,"module service register default");
                    return;
                }else {
                    // The last known hash is kept in multi-process shared preferences, so it
                    // survives restarts without rehashing the file on every load.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("module-service", Context.MODE_MULTI_PROCESS);
                    sOldModuleMd5 = sharedPreferences.getString("moduleServiceMd5", "");
                    if(TextUtils.isEmpty(sOldModuleMd5)){
                        //sp里没有md5值时，根据文件计算并保存
                        sOldModuleMd5 = MD5Utils.getFileMD5String(file);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("moduleServiceMd5", sOldModuleMd5);
                        edit.commit();
                    }

                    // A stored hash that differs from the expected one may be stale, for example
                    // after new files are unzipped, so the file is rehashed and saved. With
                    // expected "A" and stored "B", a file that now hashes to "A" passes, and one
                    // that still hashes to "B" falls back to the built-in script.
                    if (!TextUtils.isEmpty(sModuleMd5) && !TextUtils.equals(sOldModuleMd5, sModuleMd5)) {
                        //重新计算文件的md5，再和预设的md5值比对
                        sOldModuleMd5 = MD5Utils.getFileMD5String(file);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("moduleServiceMd5", sOldModuleMd5);
                        edit.commit();

                        if (!TextUtils.isEmpty(sModuleMd5) && !TextUtils.equals(sOldModuleMd5, sModuleMd5)) {
                            loadDefaultModuleService(context);
                            QAPLogUtils.d(S_TAG,"module service register md5 wrong");
                            return;
                        }
                    }

                    QAPLogUtils.d("qap-app","com.taobao.qianniu.qap.js.JSServiceManager.loadModuleService");
                    // A matching or unchecked file has its text registered, replacing any earlier
                    // registration.
                    mCacheJsService = FileUtils.readUtf8File(file);
                    WXSDKEngine.unRegisterService("qap_module_service");
                    WXSDKEngine.registerService("qap_module_service", mCacheJsService, new HashMap<String, Object>());
                    QAPLogUtils.d(S_TAG,"module service register");
                }

            } catch (Exception e){
                e.printStackTrace();
                loadDefaultModuleService(context);
                QAPLogUtils.w(S_TAG,"module service register error", e);

            }
        }else {
            loadDefaultModuleService(context);
            QAPLogUtils.w(S_TAG,"loadMoudleService file null");
        }

    }


    /**
     * Reloads the Weex framework from main.js with the same MD5 gating as the module service,
     * except that the file is hashed on every call instead of read from preferences. Returns true
     * once main.js has been handled, whether it exists or not, and false on an early exit, a null
     * root or an exception.
     */
    private static boolean loadMain(Context context,boolean force){
        String mCacheFrameworkJs = null;
        if (!force && !TextUtils.isEmpty(sOldMainMD5)  && TextUtils.equals(sOldMainMD5, sMainMD5)){
            //如果旧文件和新文件的MD5值相同（说明没有发生变化，不对其进行重新加载）
            return false;
        }
        //旧MD5存在而新MD5为空时，不重新加载
        if (!force && !TextUtils.isEmpty(sOldMainMD5) && TextUtils.isEmpty(sMainMD5)){
           return false;
        }
        File rootDir  = getRootDir(context);
        if (rootDir != null) {
            try {
                File mainJs = new File(rootDir, "main.js");
                // When the local main.js is missing, the built-in asset is used; if that is empty
                // too, the default runtime is reloaded only when forced, yet true is returned
                // either way.
                if (!mainJs.exists()){
                    mCacheFrameworkJs = WXFileUtils.loadAsset("built-in/main.js", context);
                    if(!TextUtils.isEmpty(mCacheFrameworkJs)){
                        //本地文件不存在时，回落到内置文件
                        WXSDKEngine.reload(context,mCacheFrameworkJs,false);
                    } else if (force) {
                        WXSDKEngine.reload(context,false);
                    }
                    return true;
                }else {

                    //和线上下发的md5进行比对
                    sOldMainMD5 = MD5Utils.getFileMD5String(mainJs);
                    // An empty expected MD5 accepts any local file.
                    if (!TextUtils.isEmpty(sMainMD5) && !TextUtils.equals(sOldMainMD5, sMainMD5)){
                        //md5不相同时，启用默认的js
                        WXSDKEngine.reload(context,false);
                    }else {
                        mCacheFrameworkJs = FileUtils.readUtf8File(mainJs);
                        if(TextUtils.isEmpty(mCacheFrameworkJs)){
                            //文件为空时，默认使用runtime
                            WXSDKEngine.reload(context,false);
                        }else {
                            WXSDKEngine.reload(context,mCacheFrameworkJs,false);
                        }
                    }
                    return true;
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            QAPLogUtils.w(S_TAG,"loadMain file null");
        }
        return false;
    }

    /**
     * Lazy caches filled from package.json: getVersion and getOverWriteVersion re-read while their
     * value is empty, and getFileVersion re-reads only while its value is null.
     */
    private static String sVersion;
    private static String sOverWriteVersion;
    private static JSONObject sFileVersion;

    public static String getVersion(){
        if(!TextUtils.isEmpty(sVersion)){
            return sVersion;
        }
        try {
            // Any failure, such as having no package text to parse, is logged and leaves the cache
            // unset, so the next call tries again.
            String s = loadPackageJson(QAP.getApplication());
            sVersion = JSONObject.parseObject(s).getString("version");
        }catch (Exception e){
            e.printStackTrace();
        }
        return sVersion;
    }

    public static String getOverWriteVersion(){
        if(!TextUtils.isEmpty(sOverWriteVersion)){
            return sOverWriteVersion;
        }
        try {
            String s = loadPackageJson(QAP.getApplication());
            sOverWriteVersion = JSONObject.parseObject(s).getString("overwriteVersion");
        }catch (Exception e){
            e.printStackTrace();
        }
        return sOverWriteVersion;
    }

    public static JSONObject getFileVersion(){
        if(null != sFileVersion){
            return sFileVersion;
        }
        try {
            String s = loadPackageJson(QAP.getApplication());
            sFileVersion = JSON.parseObject(s).getJSONObject("fileVersion");
        }catch (Exception e){
            e.printStackTrace();
        }
        return sFileVersion;
    }

    /**
     * Always a new File for "qapjs" under the app cache folder, whether or not the folder exists
     * yet.
     */
    public static File getRootDir(Context context){
        return new File(FileUtils.getAppCacheDir(), "qapjs");
    }


    /**
     * 如果下发了新文件就读取下发的文件，否则使用内置的文件
     */
    public static String loadPackageJson(Context context){
        // A local file that is empty or fails to read also falls back to the built-in asset, which
        // is returned as WXFileUtils loads it.
        File rootDir  = getRootDir(context);
        String packageJson = null;
        if (null != rootDir) {
            try {
                File packageJsonFile = new File(rootDir,"package.json");
                if (packageJsonFile.exists()){
                    packageJson = FileUtils.readUtf8File(packageJsonFile);
                    if(!TextUtils.isEmpty(packageJson)) {
                        return packageJson;
                    }else {
                        QAPLogUtils.w(S_TAG,"loadGlobalService file empty");
                    }
                }
            }catch (Exception e){
                QAPLogUtils.w(S_TAG,"loadGlobalService file empty" + e);
                e.printStackTrace();
            }
        }else {
            QAPLogUtils.w(S_TAG,"loadGlobalService file null");
        }
        return WXFileUtils.loadAsset("built-in/package.json", context);
    }

}
