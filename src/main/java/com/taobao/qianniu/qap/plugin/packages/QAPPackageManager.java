/*
 * Manages app packages on disk: it copies built-in zip packages out of the app assets into a
 * versioned zip cache, extracts full or incremental archives into per-space, per-app, per-version
 * directories, and deletes stale sibling versions. Deployed directories live under <app cache
 * dir>/packages/<md5(spaceId)>/<md5(appId)>/<md5Version or "debug">, while asset zips are cached
 * under <root>/.pkg/<md5(appId)>/<version>/package.zip. Integrity checks read
 * META-INF/QAP_INDEX.LIST, decrypt it through the security guard adapter and keep the parsed map
 * in a per-path cache guarded by the instance lock. Full deployment extracts, checks that indexed
 * scripts exist, retries once from a copy of the archive, and then caches icon fonts.
 */
package com.taobao.qianniu.qap.plugin.packages;

import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.adapter.IQAPSecurityGuardAdapter;
import com.taobao.qianniu.qap.debug.QAPDebugger;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppManager;
import com.taobao.qianniu.qap.plugin.QAPSpace;
import com.taobao.qianniu.qap.plugin.download.QAPPackageDownloader;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;
import com.taobao.qianniu.qap.utils.FileUtils;
import com.taobao.qianniu.qap.utils.IOUtils;
import com.taobao.qianniu.qap.utils.MD5Utils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.qianniu.qap.utils.StringEmptyUtils;
import com.taobao.qianniu.qap.utils.VersionUtils;
import com.taobao.weex.devtools.common.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Process-wide singleton. The zip cache root is resolved lazily on first use, and the index-list
 * cache is the only state shared between the verification and deployment methods.
 */
public class QAPPackageManager {

    /**
     * Name of the zip cache subdirectory created under the chosen storage root by lazyInit.
     */
    private static final String BUNDLE_DIRECTORY = ".pkg";
    public static final String DEBUG_PACKAGE_PATH = "debug";
    public static final String DEPLOYED_H5_ROOT = "h5";
    /**
     * Joined under an extracted package directory to locate its index list. The decrypted list
     * holds lines of the form relative-path=MD5.
     */
    public static final String DEPLOYED_PACKAGE_INDEX_FILE_RELATIVE_PATH = "/META-INF/QAP_INDEX.LIST";
    /**
     * Expands to <app cache dir>/packages/<md5 of spaceId>/ in getSpaceDirectory.
     */
    public static final String DEPLOYED_PACKAGE_SPACE_PATH_FORMAT = "%1$s/packages/%2$s/";
    public static final String JS_ENDWITH = ".js";
    public static final String QAP_DIRECTORY = "/qap";
    public static final String QAP_PREFIX = "qap/";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static QAPPackageManager sInstance = new QAPPackageManager();
    private File mLocalZipPackageRootDirectory;
    /**
     * Maps each index file's absolute path to its parsed relative-path-to-MD5 table. All reads and
     * writes happen while holding this object's lock, and deployAndClean drops the entry for a
     * directory before re-extracting into it.
     */
    private WeakHashMap<String /* QAP_INDEX.LIST文件绝对路径 */,
            Map<String, String>> mIndexListCache = new WeakHashMap<>();
    // 持有缓存键，避免缓存项被回收
    private final Set<String> mIndexListKeys = new HashSet<>();
    private String mTAG = QAPPackageManager.class.getSimpleName();

    private QAPPackageManager() {

    }

    public static QAPPackageManager getInstance() {
        return sInstance;
    }

    /**
     * Returns the highest version name among the subdirectories of this app's zip cache folder,
     * chosen by VersionUtils. It returns null when the folder is missing or empty.
     */
    @Nullable
    private String getLastedLocalZipPackageVersion(long appId) {
        if (mLocalZipPackageRootDirectory == null) {
            lazyInit();
        }

        final File packageIdDirectory = new File(mLocalZipPackageRootDirectory, getZipPackageFileGrandpaPath(String.valueOf(appId)));
        if (packageIdDirectory.exists()) {
            final String[] strings = packageIdDirectory.list();
            if (strings != null && strings.length > 0) {
                return VersionUtils.getMaxVersion(strings);
            }
        }
        return null;
    }

    /**
     * Builds the per-app zip cache folder name as the MD5 of the app id plus a trailing separator,
     * so that callers can append a version name directly.
     */
    private String getZipPackageFileGrandpaPath(String appId) {
        StringBuilder sb = new StringBuilder();
        sb.append(MD5Utils.getMD5String(appId));
        sb.append(File.separator);
        return sb.toString();
    }

    /**
     * Produces "<md5(appId)>/<appVersion>", the folder that holds one cached package.zip.
     */
    private String getZipPackageFileParentPath(String appId, String appVersion) {
        final StringBuilder sb = new StringBuilder();
        sb.append(getZipPackageFileGrandpaPath(appId));
        sb.append(appVersion);
        return sb.toString();
    }

    /**
     * Picks the zip cache root in this order: the external cache dir when an SD card is present,
     * the external storage root if that dir is null, and otherwise the internal files dir. It
     * appends ".pkg" and creates the folder. Every accessor calls this while the field is still
     * null.
     */
    private void lazyInit() {
        //sd卡路径
        if (FileUtils.hasSDCard()) {
            File externalCacheDir = FileUtils.getExternalCacheDir(QAP.getApplication());
            if (externalCacheDir == null) {
                externalCacheDir = FileUtils.getExternalStorageDirectory();
            }
            mLocalZipPackageRootDirectory = new File(externalCacheDir, BUNDLE_DIRECTORY);
        } else {
            mLocalZipPackageRootDirectory = new File(QAP.getApplication().getFilesDir(), BUNDLE_DIRECTORY);
        }

        if (!mLocalZipPackageRootDirectory.exists()) {
            mLocalZipPackageRootDirectory.mkdirs();
        }
    }

    /**
     * Parses the decrypted index text line by line and splits each line at its last '='. For
     * example, "qap/a=b.js=9f" gives the key "qap/a=b.js" and the value "9f". Blank lines and
     * lines without '=' are skipped, and a repeated key keeps its last value. It returns null only
     * if reading throws an IOException.
     */
    @Nullable
    private Map<String, String> readQAPIndexList(String content) {
        Map<String, String> QAPIndexList = new HashMap<>();
        BufferedReader in = null;
        String line;
        int index;
        try {
            in = new BufferedReader(new StringReader(content));
            while ((line = in.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    index = line.lastIndexOf('=');
                    if (index != -1) {
                        QAPIndexList.put(line.substring(0, index), line.substring(index + 1));
                    }
                }
            }
            return QAPIndexList;
        } catch (IOException e) {
            QAPLogUtils.e(mTAG, "readQAPIndexList() 失败!", e);
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Copies a bundled asset zip into the zip cache, reads its top-level qap.json, registers a
     * QAPApp built from it, and deploys the copy as a full package. It returns false when copying
     * the asset fails with an IOException. It throws a type-5 RegisterAppException when the zip
     * cannot be read, and rethrows registration failures with their original type.
     */
    @SuppressWarnings("UnusedReturnValue")
    private boolean unzipFromAssetsAndRegister(final String spaceId,
                                               final String appId,
                                               final String appVersion,
                                               final String packageMD5,
                                               String assetsPath) throws RegisterAppException {
        BufferedSource source = null;
        BufferedSink localPkgSink = null;

        try {
            final AssetManager assets = QAP.getApplication().getAssets();
            assetsPath = StringEmptyUtils.removeStart(assetsPath, "assets://");

            // The target is <root>/.pkg/<md5(appId)>/<appVersion>/package.zip, and its parent
            // folders are created before Okio opens the sink.
            File localPkgFile = new File(getLocalZipPackageRootDirectory(), getZipPackageFilePath(String.valueOf(appId), appVersion));
            if (!localPkgFile.exists()) {
                localPkgFile.getParentFile().mkdirs();
            }
            // The whole asset is streamed and then flushed before any zip reading starts, because
            // ZipFile needs the complete file on disk. After the copy, every other version folder
            // of this app in the zip cache is deleted.
            localPkgSink = Okio.buffer(Okio.sink(localPkgFile));
            source = Okio.buffer(Okio.source(assets.open(assetsPath)));
            localPkgSink.writeAll(source);
            localPkgSink.flush();

            //删除无关版本
            cleanZipPackageDirectory(appId, appVersion);

            LogUtil.d(mTAG, "---> register **assets** package file to QAP !");

            final String localPath = localPkgFile.getAbsolutePath();
            if (!TextUtils.isEmpty(localPath)) {
                File zipFile = new File(localPath);
                ZipFile zf = null;
                BufferedInputStream in = null;
                ZipInputStream inZip = null;
                StringBuilder qapJsonString = new StringBuilder();
                try {
                    // The archive is opened twice. ZipInputStream walks the entries in order, and
                    // ZipFile supplies a readable stream for the matching entry.
                    zf = new ZipFile(zipFile);
                    in = new BufferedInputStream(new FileInputStream(zipFile));
                    inZip = new ZipInputStream(in);
                    ZipEntry zipEntry;
                    while ((zipEntry = inZip.getNextEntry()) != null) {
                        final String qapJsonFile = "qap.json";
                        // Only an entry named exactly qap.json, ignoring case, matches, so a
                        // qap.json inside a subfolder is not read. Lines are appended without
                        // separators, which leaves the JSON text on one line.
                        if (qapJsonFile.equalsIgnoreCase(zipEntry.getName())) {
                            BufferedReader br = new BufferedReader(new InputStreamReader(zf.getInputStream(zipEntry)));
                            String lineS;
                            while ((lineS = br.readLine()) != null) {
                                qapJsonString.append(lineS);
                            }
                            br.close();
                        }
                    }
                    inZip.closeEntry();
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        inZip.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        zf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    // Any read failure here becomes a RegisterAppException of type 5, which is the
                    // same type used when the local path is empty.
                    throw new RegisterAppException(5);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inZip != null) {
                        try {
                            inZip.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (zf != null) {
                        try {
                            zf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                QAPApp qapApp = new QAPApp();
                qapApp.setAppType("QAP");
                qapApp.setId(String.valueOf(appId));
                qapApp.setSpaceId(spaceId);
                qapApp.setQAPJson(qapJsonString.toString());
                // Asset-installed apps get version code "0". The base package MD5 is set equal to
                // the package MD5, so the cleanup in deployAndClean keeps only this directory and
                // "debug".
                qapApp.setVersionCode("0");
                qapApp.setVersionName(appVersion);
                qapApp.setPackageMD5(packageMD5);
                qapApp.setBasePackageMD5(qapApp.getPackageMD5());
                try {
                    // Registration must succeed before extraction. If it throws, the catch below
                    // rethrows it and nothing is deployed.
                    QAP.getInstance().registerApp(qapApp);
                    if (zipFile.exists()) {
                        // Goes through the full-package path, which also deletes this cached zip
                        // once it has been extracted (see deployAndClean).
                        getInstance().deployFullPackage(qapApp, zipFile);
                    } else {
                        QAPLogUtils.w(qapApp.getId(), "注册离线包失败，zip file not exist");
                    }
                } catch (RegisterAppException rae) {
                    throw new RegisterAppException(rae.getType());
                }
            } else {
                throw new RegisterAppException(5);
            }
        } catch (IOException e) {
            QAPLogUtils.e(mTAG, "Can not unzip nest package from assets:", e);
            return false;
        } finally {
            IOUtils.closeQuietly(localPkgSink);
            IOUtils.closeQuietly(source);
        }

        return true;
    }

    /**
     * Ensures that the parsed index for unzipPath is cached, and reports whether the package has a
     * usable index. It returns false if the file is missing or zero-length, if reading or
     * decryption throws, or if parsing yields an empty or null map. When no security guard adapter
     * is configured, it returns true without caching anything, and callers then find no map and
     * skip verification.
     */
    public synchronized boolean cacheIndexListFile(@NonNull final File unzipPath) {
        File qapIndex = new File(unzipPath, DEPLOYED_PACKAGE_INDEX_FILE_RELATIVE_PATH);

        //检查完整性，校验文件是否存在
        if (!qapIndex.exists() || qapIndex.length() < 1) {
            QAPLogUtils.e(unzipPath == null ? mTAG : unzipPath.getAbsolutePath(), "QAP_INDEX.LIST file not exists or is empty!");
            return false;
        }

        final String qapIndexAbsolutePath = qapIndex.getAbsolutePath();
        // A cache hit skips the read and the decryption entirely. Entries stay valid until
        // deployAndClean removes them for a directory it is about to overwrite.
        Map<String, String> qapIndexList = mIndexListCache.get(qapIndexAbsolutePath);
        if (qapIndexList == null) {

            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(qapIndex));
                String source2 = source.readUtf8();
                IQAPSecurityGuardAdapter securityGuardAdapter = QAPSDKManager.getInstance().getSecurityGuardAdapter();
                if (securityGuardAdapter == null) {
                    return true;
                }
                // The index file on disk is encrypted. The adapter turns it into plain "path=md5"
                // lines before it is parsed.
                String decryptQAPIndexList = securityGuardAdapter.decryptQAPIndexList(source2);

                qapIndexList = readQAPIndexList(decryptQAPIndexList);
                // The key is also stored in the strong set so that the WeakHashMap entry survives
                // collection for the lifetime of the process.
                mIndexListCache.put(qapIndexAbsolutePath, qapIndexList);
                mIndexListKeys.add(qapIndexAbsolutePath);
            } catch (Exception e) {
                QAPLogUtils.e(unzipPath.getAbsolutePath(), "Check security failed:", e);
                return false;
            } finally {
                IOUtils.closeQuietly(source);
            }
        }

        //检查完整性，校验索引是否存在
        if (qapIndexList == null || qapIndexList.isEmpty()) {
            QAPLogUtils.e(unzipPath.getAbsolutePath(), "QAP_INDEX.LIST file is invalid !");
            return false;
        }

        return true;
    }

    /**
     * Checks one extracted page file against its MD5 in the index. It returns false when no usable
     * index exists or when the digests differ, comparing them without regard to case. It returns
     * true when no map is cached (no security adapter) or when the page's relative path has no
     * entry.
     */
    public boolean checkPageIsSecurity(@NonNull QAPAppPage qapAppPage, @NonNull final File unzipPath, @NonNull final File pageFile) throws IOException {
        //检查完整性，校验文件是否存在
        if (!cacheIndexListFile(unzipPath)) {
            return false;
        }

        File qapIndex = new File(unzipPath, DEPLOYED_PACKAGE_INDEX_FILE_RELATIVE_PATH);
        final String qapIndexAbsolutePath = qapIndex.getAbsolutePath();
        Map<String, String> qapIndexList;
        synchronized (this) {
            qapIndexList = mIndexListCache.get(qapIndexAbsolutePath);
        }
        if (qapIndexList == null) {
            return true;
        }

        // The lookup key is the page path relative to the package root, so it must match the way
        // the index lists paths.
        String md5 = qapIndexList.get(FileUtils.getRelativePath(pageFile, unzipPath));
        if (TextUtils.isEmpty(md5)) {
            QAPLogUtils.w(qapAppPage.getAppId(), "Can not found page's MD5 value in QAP_INDEX.LIST! " + qapAppPage.getValue());
            return true;
        }

        return md5.equalsIgnoreCase(MD5Utils.getFileMD5String(pageFile));
    }

    /**
     * Verifies that every index entry starting with "qap/" and ending with ".js" exists under
     * unzipDir, and throws FileNotFoundException on the first one that is missing. It returns
     * quietly when no index could be cached, so deployFullPackage does not retry in that case.
     */
    public void checkUnzipDir(@NonNull File unzipDir) throws FileNotFoundException {
        long start = System.currentTimeMillis();
        if (!cacheIndexListFile(unzipDir)) {
            return;
        }

        final String qapIndexAbsolutePath = new File(unzipDir, DEPLOYED_PACKAGE_INDEX_FILE_RELATIVE_PATH).getAbsolutePath();
        Map<String, String> qapIndexList;
        synchronized (this) {
            qapIndexList = mIndexListCache.get(qapIndexAbsolutePath);
        }

        if (qapIndexList == null) {
            return;
        }

        //检查完整性
        String unzipAbsolutePath = unzipDir.getAbsolutePath() + "/";

        for (Map.Entry<String, String> item : qapIndexList.entrySet()) {
            // Other indexed files, such as images or H5 resources, are not checked. For example,
            // the key "qap/pages/index.js" is checked as <unzipDir>/qap/pages/index.js.
            if (item.getKey() != null && item.getKey().startsWith(QAP_PREFIX) && item.getKey().endsWith(JS_ENDWITH)) {
                File file = new File(unzipAbsolutePath + item.getKey());
                if (!file.exists()) {
                    throw new FileNotFoundException("文件" + item.getKey() + "不存在");
                }
            }
        }
        QAPLogUtils.d(mTAG, "检查完整性耗时：" + (System.currentTimeMillis() - start));
    }

    /**
     * Deletes the whole app folder, including every deployed version and the debug copy. An empty
     * spaceId makes getSpaceDirectory throw, and that case is reported here as false.
     */
    public boolean cleanAppDir(String spaceId, String appId) {
        try {
            File qapPackageDir = getAppDirectory(spaceId, appId);
            if (qapPackageDir != null) {
                FileUtils.removeFile(qapPackageDir);
            }
        } catch (Exception e) {
            Log.e(mTAG, "cleanPackageDir failed:", e);
            return false;
        }
        return true;
    }

    /**
     * Deletes every entry in this app's zip cache folder except the one named excludeAppVersion.
     * With a null exclude, nothing matches the filter, so every version is removed. A failed
     * delete is logged and the loop continues.
     */
    public void cleanZipPackageDirectory(String appId, @Nullable final String excludeAppVersion) {
        if (mLocalZipPackageRootDirectory == null) {
            lazyInit();
        }

        if (mLocalZipPackageRootDirectory.exists()) {
            final File packageIdDirectory = new File(mLocalZipPackageRootDirectory, getZipPackageFileGrandpaPath(appId));
            if (packageIdDirectory.exists()) {
                File[] files = packageIdDirectory.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (TextUtils.equals(name, excludeAppVersion)) { //过滤保留当前请求的版本
                            return false;
                        }
                        return true;
                    }
                });

                if (files != null && files.length > 0) {
                    for (File file : files) {
                        boolean deleteResult = false;
                        try {
                            deleteResult = file.isFile() ? FileUtils.delFile(file) : FileUtils.delDir(file);
                        } catch (IOException e) {
                            QAPLogUtils.w(mTAG, "", e);
                        }
                        LogUtil.v(mTAG, "Delete non [%1$s] version file: %2$s, delete result: %3$s",
                                excludeAppVersion, file.getPath(), deleteResult);
                    }
                }
            }
        }
    }

    /**
     * Extracts a full archive into the debug folder or into the folder named by packageMD5,
     * deletes the archive, and then prunes stale siblings on success or removes the target on
     * failure. The result is never null. On bad input, only errorMsg is set.
     */
    public UnzipResult deployAndClean(String spaceId, String appId, String packageMD5,
                                      String basePackageMD5, File bundleFile, boolean debug) {

        //unzip .zip to directory named by version
        UnzipResult result = new UnzipResult();

        // The archive must be an existing, readable regular file. Otherwise no directory is
        // touched and the result carries the "not correct" message.
        if (bundleFile != null && bundleFile.exists() && bundleFile.isFile() && bundleFile.canRead()) {
            final File debugPackageDirectory;
            if (debug) {
                //for debug package
                debugPackageDirectory = getDebugPackageDirectory(spaceId, appId);
            } else {
                //for release package
                debugPackageDirectory = getPackageDirectory(spaceId, appId, packageMD5);
            }
            QAPLogUtils.d(appId, "Start unzip QAP App package:" + appId + "[" + bundleFile + "] 到:[" + debugPackageDirectory + "]...");
            String ret = "false";
            try {
                //检查是否存在目录 ，不存在创建
                if (debugPackageDirectory != null) {
                    if (!debugPackageDirectory.exists()) {
                        debugPackageDirectory.mkdirs();
                    } else {
                        //目录已存在时不清空
                        File[] files = debugPackageDirectory.listFiles();
                        if (files != null) {
                            int length = files.length;
                        }
                    }
                    //重新部署时丢弃该目录旧的索引缓存
                    String qapIndexAbsolutePath = new File(debugPackageDirectory, DEPLOYED_PACKAGE_INDEX_FILE_RELATIVE_PATH).getAbsolutePath();
                    // The cached index for this directory is dropped before extraction, so the
                    // next cacheIndexListFile call re-reads the newly written QAP_INDEX.LIST
                    // instead of the old one.
                    synchronized (this) {
                        mIndexListCache.remove(qapIndexAbsolutePath);
                        mIndexListKeys.remove(qapIndexAbsolutePath);
                    }
                }
                if (debugPackageDirectory != null && !debugPackageDirectory.exists()) {
                    debugPackageDirectory.mkdirs();
                }

                // Archives ending in ".7z" go to the 7z extractor, and all others go to the zip
                // extractor. Both return the string "true" on success and an error text otherwise.
                if (null != bundleFile && bundleFile.getAbsolutePath().endsWith(".7z")) {
                    ret = IOUtils.extractSevenZ(bundleFile, debugPackageDirectory);
                }else {
                    ret = IOUtils.unzip(bundleFile, debugPackageDirectory);
                }
                // The archive is deleted whether or not extraction succeeded. This is why
                // deployFullPackage makes a retry copy beforehand.
                bundleFile.delete();

                // errorMsg always receives the extractor's return string, so on success it reads
                // "true".
                result.success = TextUtils.equals("true", ret);
                result.absPath = debugPackageDirectory;
                result.errorMsg = ret;

            } catch (Exception e) {
                result.success = false;
                result.errorMsg = e.getClass().getSimpleName() + "_" + e.getMessage() + "_" + e.getCause();
                result.stackPrint = Log.getStackTraceString(e);
                QAPLogUtils.e(appId, "unzip file 失败:", e);
            } finally {
                QAPLogUtils.d(appId, "Unzip 成功, result is：" + ret);
            }

            try {
                if (TextUtils.equals("true", ret)) {

                    //release版本才需要清理旧版本,debug只有一个版本
                    if (!debug) {

                        //老包信息
                        final File packageDirectory = debugPackageDirectory;
                        // A null base MD5 becomes "", which never matches a folder name, so only
                        // the new folder and "debug" are kept.
                        String targetPackageMD5 = basePackageMD5;
                        if (targetPackageMD5 == null) {
                            targetPackageMD5 = "";
                        }
                        final String finalTargetPackageMD5 = targetPackageMD5;
                        // Scans the app folder for sibling versions. The new package, the base
                        // package needed by later incremental updates, and the debug package are
                        // excluded, and every other sibling is removed recursively.
                        File[] files = debugPackageDirectory.getParentFile().listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                if (packageDirectory.getName().equals(filename)) { //过滤保留当前请求的新包
                                    return false;
                                }
                                if (finalTargetPackageMD5.equals(filename)) { //过滤保留增量包主版本
                                    return false;
                                }

                                if (DEBUG_PACKAGE_PATH.equals(filename)) { //debug包不能删
                                    return false;
                                }

                                return true;
                            }
                        });

                        if (files != null && files.length > 0) {
                            for (File file : files) {
                                FileUtils.removeFile(file);
                            }
                        }

                    }
                } else {
                    // On failure the partly extracted target is deleted, so getInstalledPackage
                    // will not see an incomplete package as installed.
                    QAPLogUtils.e(appId, "Unzip file 失败，remove dir: " + debugPackageDirectory);
                    if (debugPackageDirectory.exists()) {
                        FileUtils.removeFile(debugPackageDirectory);
                    }
                }

            } catch (Exception e) {
                QAPLogUtils.e(appId, "Remove old qap directories 失败:", e);
            }
        } else {
            result.errorMsg = "ZipFile:" + bundleFile + " not correct!";
        }

        return result;
    }

    //解压assets文件
    public UnzipResult deployAssetsIfNotExist(QAPApp qapApp) {
        // Extracts and registers the asset zip named by the app's package URL, but only when no
        // installed folder exists for its package MD5. If the package is already installed, the
        // result is returned with success false and no message.
        UnzipResult result = new UnzipResult();
        String spaceId = qapApp.getSpaceId();
        File packageInstalledDir = getInstalledPackage(spaceId, qapApp.getId(), qapApp.getPackageMD5());
        if (packageInstalledDir == null || !packageInstalledDir.exists()) {
            try {
                //尝试解压assets zip包
                result.success = unzipFromAssetsAndRegister(spaceId, qapApp.getId(), qapApp.getVersionName(), qapApp.getPackageMD5(), qapApp.getPackageUrl());
            } catch (RegisterAppException e) {
                e.printStackTrace();
                result.errorMsg = e.getClass().getSimpleName() + "_" + e.getMessage();
            }
        }
        return result;
    }


    /**
     * 部署assets中内置的包，assets中的版本较旧时改为下载
     */
    @Nullable
    public UnzipResult deployAssetsPackage(QAPApp qapApp) {
        // Chooses between the asset copy and a download by comparing versions. The asset version
        // is the first folder name under assets/package/<appId>. The result is null-free, and on
        // the download path it returns without setting success.
        UnzipResult result = new UnzipResult();
        if (qapApp != null && !TextUtils.equals(qapApp.getAppType(), "H5") &&
                !TextUtils.equals(qapApp.getAppType(), "OLD")) {
            try {
                String assetsPackagePath = getAssetsPackagePath(qapApp.getId());
                String assetsAppVersion = null;

                if (!TextUtils.isEmpty(assetsPackagePath)) {
                    assetsAppVersion = getAssetsPackageVersion(qapApp.getId());
                    QAPLogUtils.d(mTAG, "---> found **assets** package file: " + assetsPackagePath);
                }

                String qapSpaceId = qapApp.getSpaceId();
                String qapAppVersion = null;
                File qapCachePackageDir = null;
                if (qapApp != null) {
                    qapAppVersion = qapApp.getVersionName();
                    qapCachePackageDir = getInstance().getInstalledPackage(qapApp.getSpaceId(), qapApp.getId(), qapApp.getPackageMD5());
                    QAPLogUtils.d(mTAG, "---> found qap deployed package file: " + qapCachePackageDir);
                }

                boolean assetsIsNew = false;
                // The assets win when they exist and either the app has no version or the asset
                // version is at least the app version. For example, assets 1.2.0 against an app at
                // 1.1.0 gives a comparison of 0 or more, so assetsIsNew is true.
                if (assetsAppVersion != null
                        && (qapAppVersion == null
                        || VersionUtils.compareVersion(assetsAppVersion, qapAppVersion) >= 0)) {
                    assetsIsNew = true;
                }

                boolean qapCacheExist = (qapCachePackageDir != null) && qapCachePackageDir.exists();
                // The app version counts as deployed only when its installed folder exists. This
                // stays null otherwise, so a version match below implies a present directory.
                String deployedAppVersion = qapCacheExist ? qapAppVersion : null;

                if (assetsIsNew) {
                    //针对小程序bundle的离线包，assets中的版本不低于pass的版本
                    if (TextUtils.equals(assetsAppVersion, deployedAppVersion)) {
                        //一致意味着已经下载过assets/zip中的包，并且没有更新过
                        //已经解压过，已解压的文件不需要重复解压
                        result.success = true;
                        // The asset version equals the deployed version, so the assets were
                        // already extracted and installed, and nothing is redone.
                        return result;
                    } else {
                        //不一致，意味着需要解压assets中的包
                        result.success = unzipFromAssetsAndRegister(qapSpaceId, qapApp.getId(), assetsAppVersion,
                                MD5Utils.getMD5String(assetsAppVersion), assetsPackagePath);
                        // The MD5 of the version string serves as the package MD5. The deployed
                        // folder is therefore named md5(assetsAppVersion), and getInstalledPackage
                        // finds it under that name.
                        return result;
                    }
                } else {
                    // The assets are older or absent. If the app's own version is already
                    // installed there is nothing to do. When both versions are null this also
                    // holds, since TextUtils.equals treats two nulls as equal.
                    if (TextUtils.equals(qapAppVersion, deployedAppVersion)) {
                        //已经解压过，已解压的文件不需要重复解压
                        result.success = true;
                        return result;
                    }
                    final String finalAssetsAppVersion = assetsAppVersion;
                    // Starts a download of the app's package. After a successful unzip, the app's
                    // stored QAP JSON is refreshed. If the download or the unzip fails, it falls
                    // back to the asset copy when one was found.
                    QAPPackageDownloader.getInstance().downloadPackage("", qapApp, new UpdateCallback() {

                        @Override
                        public void onUnzipSuccess(File packageDirectory) {
                            QAPAppManager.getInstance().refreshQAPJSON(qapApp.getSpaceId(), qapApp.getId(), qapApp.getQAPJson());
                        }

                        @Override
                        public void onDownloadFail(String msg, String detail) {
                            // Without an asset version or asset path there is nothing to fall back
                            // on, so the failure is left as it is.
                            if (finalAssetsAppVersion == null || TextUtils.isEmpty(assetsPackagePath)) {
                                return;
                            }
                            try {
                                unzipFromAssetsAndRegister(qapSpaceId, qapApp.getId(),
                                        finalAssetsAppVersion,
                                        MD5Utils.getMD5String(finalAssetsAppVersion), assetsPackagePath);
                            } catch (RegisterAppException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onUnzipFail(String msg, String detail) {
                            if (finalAssetsAppVersion == null || TextUtils.isEmpty(assetsPackagePath)) {
                                return;
                            }
                            try {
                                unzipFromAssetsAndRegister(qapSpaceId, qapApp.getId(),
                                        finalAssetsAppVersion,
                                        MD5Utils.getMD5String(finalAssetsAppVersion), assetsPackagePath);
                            } catch (RegisterAppException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDownloadStart() {

                        }

                        @Override
                        public void onDownloadSuccess(File downloaded) {

                        }
                    });
                }
            } catch (Exception e) {
                QAPLogUtils.e(mTAG, e);
            }
        } else {
            result.errorMsg = "app type not correct!";
        }
        return result;
    }

    @Nullable
    @WorkerThread
    public UnzipResult deployFullDebugPackage(QAPApp qapApp, File bundleFile) {
        // Deploys into the single "debug" folder of the app, and ignores its package MD5 for the
        // location.
        return deployFullPackage(qapApp, bundleFile, true);
    }

    @Nullable
    @WorkerThread
    public UnzipResult deployFullPackage(QAPApp qapApp, File bundleFile) {
        // Deploys into the folder named by the app's package MD5 and prunes older release folders.
        return deployFullPackage(qapApp, bundleFile, false);
    }

    /**
     * Applies a patch archive. The old version's files are first copied into the new version
     * folder, and then the archive is extracted over them so that its entries replace or add
     * files. On success every sibling except the new folder and "debug" is removed, including the
     * old version. On failure the new folder is deleted.
     */
    public UnzipResult deployIncrementAndClean(final String spaceId, final String appId, String oldCVersion, String newCVersion, File bundleFile) {
        //unzip .zip to directory named by version
        UnzipResult result = new UnzipResult();
        if (bundleFile != null && bundleFile.exists() && bundleFile.isFile() && bundleFile.canRead()) {
            // Both folders are named by the given version strings under the same app folder, so
            // newDir's siblings are that app's other versions.
            File oldDir = getPackageDirectory(spaceId, appId, oldCVersion);
            File newDir = getPackageDirectory(spaceId, appId, newCVersion);

            QAPLogUtils.d(appId, "Start unzip QAP App package:" + appId + "[" + bundleFile + "] 到:[" + newDir + "]...");
            String ret = "false";
            try {
                //复制文件
                IOUtils.copyFiles(oldDir, newDir);
                //更新文件
                if (null!=bundleFile && bundleFile.getAbsolutePath().endsWith(".7z")) {
                    ret = IOUtils.extractSevenZ(bundleFile,newDir);
                }else {
                    ret = IOUtils.unzip(bundleFile, newDir);
                }
                // As in deployAndClean, the patch archive is deleted whether or not extraction
                // succeeded.
                bundleFile.delete();

                result.success = TextUtils.equals("true", ret);
                result.absPath = newDir;
                result.errorMsg = ret;

            } catch (Exception e) {
                result.success = false;
                result.errorMsg = e.getClass().getSimpleName() + "_" + e.getMessage() + "_" + e.getCause();
                result.stackPrint = Log.getStackTraceString(e);
                QAPLogUtils.e(appId, "unzip file 失败:", e);
            } finally {
                QAPLogUtils.d(appId, "Unzip 成功, result is：" + ret);
            }

            try {
                if (TextUtils.equals(ret, "true")) {
                    //老包信息
                    File[] files = newDir.getParentFile().listFiles(
                            new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {
                                    if (newDir.getName().equals(filename)) { //过滤保留当前请求的新包
                                        return false;
                                    }

                                    if (DEBUG_PACKAGE_PATH.equals(filename)) { //debug包不能删
                                        return false;
                                    }
                                    return true;
                                }
                            });

                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            FileUtils.removeFile(file);
                        }
                    }

                } else {
                    QAPLogUtils.e(appId, "Unzip file 失败，remove dir: " + newDir);
                    if (newDir.exists()) {
                        FileUtils.removeFile(newDir);
                    }
                }

            } catch (Exception e) {
                QAPLogUtils.e(appId, "Remove old qap directories 失败:", e);
            }
        } else {
            result.errorMsg = "ZipFile:" + bundleFile + " not correct!";
        }

        return result;
    }

    /**
     * The patch is first applied into a folder named newVersion, and that folder is then renamed
     * to newCVersion. It returns null when the applied folder is missing, which covers extraction
     * failure or an exception, and also when the rename fails. Otherwise it returns the result
     * with absPath pointing at the renamed folder.
     */
    public UnzipResult deployIncrementPackage(final String spaceId, final String appId, String oldCVersion, String newCVersion, String newVersion, File bundleFile) {
        UnzipResult result = null;
        result = deployIncrementAndClean(spaceId, appId, oldCVersion, newVersion, bundleFile);
        if (QAPDebugger.getLogLevel() <= Log.DEBUG) {
            QAPLogUtils.d(appId, "Deploy increment package,spaceId: " + spaceId + ", appId: " + appId + ",oldCVersion: " + oldCVersion + ", newCVersion: " + newCVersion + ", unzip to old directory result: " + result);
        }
        if (result == null || result.absPath == null || !result.absPath.exists()) {
            QAPLogUtils.d(appId, "Deploy increment package, rename old dir to new dir 失败");
            return null;
        }
        // The rename target sits beside the applied folder. For example,
        // .../<md5(appId)>/<newVersion> becomes .../<md5(appId)>/<newCVersion>.
        File newDir = new File(result.absPath.getParentFile(), newCVersion);
        if (result.absPath.renameTo(newDir)) {
            if (QAPDebugger.getLogLevel() <= Log.DEBUG) {
                QAPLogUtils.d(appId, "Deploy increment package, rename old dir to new dir 成功:" + newCVersion);
            }
        } else {
            QAPLogUtils.d(appId, "Deploy increment package, rename old dir to new dir 失败");
            return null;
        }
        result.absPath = newDir;
        return result;
    }

    /**
     * Returns <space dir>/<md5(appId)>. It throws IllegalArgumentException through
     * getSpaceDirectory when spaceId is empty.
     */
    @Nullable
    public File getAppDirectory(@NonNull String spaceId, @NonNull String appId) {
        File spaceDirectory = getSpaceDirectory(spaceId);
        return new File(spaceDirectory, MD5Utils.getMD5String(appId));
    }

    @Nullable
    public String getAssetsPackagePath(String appId) {
        try {
            AssetManager assets = QAP.getApplication().getAssets();
            String packageDir = "package/" + appId;
            String[] subFilenames = assets.list(packageDir);
            if (subFilenames != null && subFilenames.length > 0) {
                return "assets://" + packageDir + "/" + subFilenames[0] + "/package.zip";
            }
        } catch (Exception e) {
            QAPLogUtils.e(mTAG, "getAssetsBundlePath() encountered exception for bundle: %1$s", e);
        }
        return null;
    }

    /**
     * Returns the same first folder name that getAssetsPackagePath uses, so the path and the
     * version always refer to the same asset folder.
     */
    @Nullable
    public String getAssetsPackageVersion(String appId) {
        try {
            AssetManager assets = QAP.getApplication().getAssets();
            String packageDir = "package/" + appId;
            String[] subFilenames = assets.list(packageDir);
            if (subFilenames != null && subFilenames.length > 0) {
                return subFilenames[0];
            }
        } catch (Exception e) {
            QAPLogUtils.e(mTAG, "call getAssetsBundleVersion() failed:", e);
        }
        return null;
    }

    /**
     * Resolves <app dir>/debug. Like every package lookup, it deletes that folder first if it
     * exists but is empty.
     */
    @WorkerThread
    public File getDebugPackageDirectory(String spaceId, String appId) {
        return getPackageDirectory(spaceId, appId, null, true);
    }

    /**
     * Selects the debug folder or the MD5-named release folder, which is the same choice
     * deployAndClean makes for its target.
     */
    public File getDeployDirectory(String spaceId, String appId, String md5Version, boolean debug) {
        File targetDirectory = null;
        if (debug) {
            targetDirectory = getDebugPackageDirectory(spaceId, appId);
        } else {
            targetDirectory = getPackageDirectory(spaceId, appId, md5Version);
        }
        return targetDirectory;
    }

    /**
     * Returns the "h5" subfolder of the app's deployed package, or null when the app, the package
     * folder or a real h5 directory is missing.
     */
    @Nullable
    @WorkerThread
    public File getH5Directory(QAPApp qapApp, boolean debug) {
        if (qapApp == null) {
            return null;
        }
        File packageDirectory = getPackageDirectory(qapApp.getSpaceId(), qapApp.getId(), qapApp.getPackageMD5(), debug);
        if (packageDirectory == null) {
            return null;
        }

        File h5Directory = new File(packageDirectory, DEPLOYED_H5_ROOT);
        if (!h5Directory.exists() || !h5Directory.isDirectory()) {
            return null;
        }
        return h5Directory;
    }

    /**
     * Returns the debug folder and ignores md5Version.
     */
    @Nullable
    public File getInstalledDebugPackage(String spaceId, String appId, String md5Version) {
        return getDebugPackageDirectory(spaceId, appId);
    }

    @Nullable
    public File getInstalledPackage(String spaceId, String appId, String md5Version) {
        return getPackageDirectory(spaceId, appId, md5Version);
    }


    public File getLocalH5Resource(QAPApp qapApp, Uri uri) {
        // Serves from the debug package when the debugger marks this app as debuggable, and from
        // the release package otherwise.
        boolean debug = qapApp != null ? QAPDebugger.getInstance().checkPackageIsDebuggable(qapApp.getSpaceId(), qapApp.getId()) : false;
        return getLocalH5Resource(qapApp, uri, debug);
    }

    /**
     * Null-guards the app before the lookup. Otherwise it returns whatever getLocalH5Resource
     * finds, which may be null.
     */
    public File getLocalH5ResourceWithDefault(QAPApp qapApp, Uri uri) {
        if (qapApp == null) {
            return null;
        }

        File resFile = getLocalH5Resource(qapApp, uri);
        if ((QAP.isDebug)) {
            String message = "use package, uri: " + uri + ", res: " + resFile;
        }
        return resFile;
    }

    /**
     * Triggers lazyInit on first access, so the returned folder has been created if that was
     * possible.
     */
    public File getLocalZipPackageRootDirectory() {
        if (mLocalZipPackageRootDirectory == null) {
            lazyInit();
        }
        return mLocalZipPackageRootDirectory;
    }

    @WorkerThread
    public File getPackageDirectory(String spaceId, String appId, String md5Version) {
        return getPackageDirectory(spaceId, appId, md5Version, false);
    }

    /**
     * Formats the space root from the app cache dir and the MD5 of the space id, so different
     * spaces never share folders. It throws IllegalArgumentException on an empty or null spaceId.
     */
    @Nullable
    public File getSpaceDirectory(@NonNull String spaceId) {
        if (TextUtils.isEmpty(spaceId)) {
            throw new IllegalArgumentException("QAPSpace id can not be null !");
        }
        String rootPath = String.format(DEPLOYED_PACKAGE_SPACE_PATH_FORMAT,
                FileUtils.getAppCacheDir().getAbsolutePath(),
                MD5Utils.getMD5String(spaceId)
        );
        return new File(rootPath);
    }

    /**
     * For example, appId "42" and version "1.0.3" give "<md5 of 42>/1.0.3/package.zip" relative to
     * the zip cache root.
     */
    public String getZipPackageFilePath(String appId, String appVersion) {
        return getZipPackageFileParentPath(appId, appVersion) + File.separator + "package.zip";
    }

    /**
     * Removes one deployed version. An empty md5Version resolves to no directory, and the method
     * still returns true; it returns false only if the lookup or the deletion throws.
     */
    public boolean removePackageDir(String spaceId, String appId, String md5Version) {
        try {
            File qapPackageDir = getPackageDirectory(spaceId, appId, md5Version);
            if (qapPackageDir != null) {
                FileUtils.removeFile(qapPackageDir);
            }
        } catch (Exception e) {
            QAPLogUtils.e(mTAG, "removePackageDir 失败:", e);
            return false;
        }
        return true;
    }

    /**
     * Full deployment with one retry. A copy of the archive is made first because deployAndClean
     * deletes the original. If the integrity check throws, the copy is deployed again, and that
     * second result is not checked again. The copy is deleted afterwards. Icon fonts from the
     * app's QAP JSON are cached only after a successful deployment.
     */
    private UnzipResult deployFullPackage(QAPApp qapApp, File bundleFile, boolean debug) {
        // Named "retry_<name>" beside the original. It is null when the input is not a regular
        // file or the copy fails, and a retry then reports the bad-archive message.
        File retryBundleFile = copyBundleFile(bundleFile);
        UnzipResult result = deployAndClean(qapApp.getSpaceId(), qapApp.getId(), qapApp.getPackageMD5(), qapApp.getBasePackageMD5(), bundleFile, debug);
        if (result != null && result.success && result.absPath != null && result.absPath.exists()) {
            try {
                checkUnzipDir(result.absPath);
            } catch (Exception e) {
                QAPLogUtils.e(mTAG, "" + e.getMessage(), e);
                //检查结果有问题时
                result = deployAndClean(qapApp.getSpaceId(), qapApp.getId(), qapApp.getPackageMD5(), qapApp.getBasePackageMD5(), retryBundleFile, debug);
                QAPLogUtils.e(mTAG, "重试解压。");
            }
        }
        if (retryBundleFile != null && retryBundleFile.exists()) {
            retryBundleFile.delete();
        }
        // Returns early on failure so that icon fonts are only written into a directory that
        // exists.
        if (result == null || !result.success || result.absPath == null || !result.absPath.exists()) {
            return result;
        }

        //部署icon font
        String qapJsonStr = qapApp.getQAPJson();
        if (!TextUtils.isEmpty(qapJsonStr)) {
            QAPJsonParser parser = new QAPJsonParser(QAP.getApplication(), qapApp.getSpaceId(), qapApp.getId());
            try {
                QAPJson qapJson = parser.parse(qapJsonStr);
                // Icon font errors are logged but do not change a successful result.
                FileUtils.cacheIconfont(result.absPath, qapJson.getIconfontsMap());
            } catch (Exception e) {
                QAPLogUtils.e(mTAG, "Deploy icon font 失败 !", e);
            }
        }
        return result;

    }

    /**
     * Copies the archive to a sibling named "retry_" plus the original name. It returns null for a
     * null or non-file input and when copying fails.
     */
    @Nullable
    private File copyBundleFile(@Nullable File bundleFile) {
        if (bundleFile == null || !bundleFile.isFile()) {
            return null;
        }
        File copy = new File(bundleFile.getParentFile(), "retry_" + bundleFile.getName());
        try {
            IOUtils.copyFile(bundleFile, copy);
            return copy;
        } catch (IOException e) {
            QAPLogUtils.e(mTAG, "copy bundle file failed:", e);
            return null;
        }
    }

    /**
     * Resolves <app dir>/<md5Version>, or <app dir>/debug in debug mode. An empty spaceId falls
     * back to the default space. An empty md5Version outside debug yields null. An existing but
     * empty folder is deleted, so an exists() check afterwards treats it as not installed.
     */
    private File getPackageDirectory(String spaceId, String appId, @NonNull String md5Version, boolean debug) {
        if (TextUtils.isEmpty(spaceId)) {
            spaceId = QAPSpace.DEFAULT.getSpaceId();
        }
        if (TextUtils.isEmpty(md5Version) && !debug) {
            return null;
        }
        File parent = getAppDirectory(spaceId, appId);
        String fileName = debug ? DEBUG_PACKAGE_PATH : md5Version;
        File result = new File(parent, fileName);
        if (FileUtils.isDirEmpty(result)) {
            result.delete();
        }
        return result;
    }

    private File getLocalH5Resource(QAPApp qapApp, Uri uri, boolean debug) {
        File dir = getH5Directory(qapApp, debug);
        if (dir == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(dir.getPath());

        // Uri.getPort returns -1 when no port is given, and in that case no suffix is added.
        int port = uri.getPort();
        // Appends the host as a folder and adds "_port" when a port is present, followed by the
        // URI path. For example, host h, port 8080 and path /a/b.html map to <h5
        // dir>/h_8080/a/b.html.
        sb.append(uri.getHost() == null ? "" : File.separator + uri.getHost());
        sb.append(port > 0 ? "_" + port : "");
        sb.append(uri.getPath());
        File h5FullFile = new File(sb.toString());

        if (h5FullFile == null || !h5FullFile.exists()) {
            return null;
        }

        return h5FullFile;
    }

    /**
     * Outcome of an extraction. success is true only when the extractor returned "true". absPath
     * is the target folder, errorMsg holds the extractor's text or the exception summary, and
     * stackPrint holds the trace when an exception was caught.
     */
    public static class UnzipResult {

        /**
         * 解压后的绝对路径
         */
        public File absPath;

        public int errorCode;

        /**
         * Holds "true" after a successful extraction, the extractor's error text after a failed
         * one, or "<Exception>_<message>_<cause>" when extraction threw.
         */
        public String errorMsg;

        public String stackPrint;

        /**
         * Starts as false, so paths that return early without extracting report failure by
         * default.
         */
        public boolean success = false;

        public UnzipResult() {
            absPath = null;
        }
    }
}
