/*
 * Singleton that manages a per-app file area under the context's internal files directory, split
 * into doc, tmp and share folders beneath a fixed folder and the app id. init must run first: it
 * stores the context and app id that every directory getter reads, then creates doc and tmp.
 * Public String-path methods turn paths into File objects through getFileByPath, which rejects any
 * path containing whitespace, then delegate to private File overloads that copy, move, delete and
 * measure. getAbsolutePath and getRelativePath copy outside files into tmp, and deleteDir and
 * getAbsolutePath check that relative paths stay inside the app directory.
 */
package com.taobao.windmill.rt.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.windmill.rt.runtime.AppInstance;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WMLFileManager implements IWMLFile {

    private static final String TAG = "WMLFileManager";

    private static WMLFileManager mWMLFileManager;

    /**
     * Set by init or setContext; while it is null, getAppFilesPath falls back to the cached
     * mAppPath.
     */
    private Context mContext;

    private String mAppId;

    /**
     * Stays empty until a getter runs with a non-null context; until then every directory getter
     * returns a path that begins with the separator followed by the fixed folder.
     */
    private String mAppPath = "";

    /**
     * Replaces the leading local marker in getLocalZipFilePath before the URL is passed to the
     * fetch listener.
     */
    private static final String ZIP_FILE_PREFIX = "http://windmill";

    private WMLFileManager() {

    }

    /**
     * Reads the context's files directory and caches it, so later calls with a null context still
     * return the last known directory.
     */
    private String getAppFilesPath(Context context) {
        if (null == context) {
            //context 为空时返回之前缓存的路径
            if (!TextUtils.isEmpty(mAppPath)) {
                return mAppPath;
            } else {
                return "";
            }
        }

        mAppPath = context.getFilesDir().getAbsolutePath();

        return mAppPath;

    }

    /**
     * Lazy creation with a double check; the instance has no context or app id until init or the
     * setters run.
     */
    public static WMLFileManager getInstance() {
        if (mWMLFileManager == null) {
            synchronized (WMLFileManager.class) {
                if (mWMLFileManager == null) {
                    mWMLFileManager = new WMLFileManager();
                }
            }
        }

        return mWMLFileManager;
    }

    /**
     * 判断String是否含有空格
     *
     * @param str 判断字符串
     * @return true or false
     */
    private boolean hasSpace(String str) {
        // A null path counts as having a space, so getFileByPath yields null and callers treat the
        // path as not found.
        if (str == null) {
            return true;
        }

        int strLength = str.length();
        for (int i = 0; i < strLength; i++) {
            if (Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies in 8 KB chunks and always closes the input stream, so callers hand over ownership of
     * it; any read, write or close IOException gives false. The finally block closes both streams
     * again in case the try exited early.
     */
    private boolean writeFileFromInputStream(File file, InputStream inputStream) {
        OutputStream outputStream = null;

        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            byte data[] = new byte[8192];
            int count;
            while ((count = inputStream.read(data, 0, 8192)) != -1) {
                outputStream.write(data, 0, count);
            }

            //关闭失败时视为写入失败
            if (inputStream != null) {
                inputStream.close();
            }
            outputStream.close();

            return true;
        } catch (IOException ioEx) {
            Log.e(TAG, "writeFileFromInputStream: " + ioEx.getMessage());
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "writeFileFromInputStream: " + e.getMessage());
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "writeFileFromInputStream: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 复制文件
     *
     * @param origin 被复制的文件
     * @param target 目标文件
     * @return true or false
     */
    @Override
    public boolean copyItem(String origin, String target) {
        // A path containing whitespace becomes null here, and the File overload then returns
        // false.
        File srcFile = getFileByPath(origin);
        File destFile = getFileByPath(target);
        return copyItem(srcFile, destFile);
    }

    /**
     * 给定路径创建目录
     *
     * @param dir 需创建目录
     * @return true or false
     */
    @Override
    public boolean createDirectory(String dir) {
        File file = getFileByPath(dir);
        return createDirectory(file);
    }

    /**
     * 创建相应的目录，为数据隔离
     */
    public void createIsolationDirectory() {
        // Only doc and tmp are created here; the share directory is not.
        createDirectory(getDocumentDirectory());
        createDirectory(getTemporaryDirectory());
    }

    @Override
    public boolean deleteDir(String path) {
        // path is relative to the app directory. An input such as ../x resolves outside it and is
        // rejected, while an empty path resolves to the app directory itself.
        String appDirectory = getWMLAppDirectory();
        String filePath = appDirectory + File.separator + path;
        if (!isInsideDirectory(appDirectory, filePath)) {
            return false;
        }

        // Only the contents are removed; the directory at filePath itself remains.
        if (deleteFilesInDir(filePath)) {
            return true;
        }
        return false;
    }


    /**
     * 删除目录下的文件
     *
     * @param path 路径
     * @return true or false
     */
    public boolean deleteFilesInDir(String path) {
        File file = getFileByPath(path);
        return deleteFilesInDir(file);
    }

    /**
     * 文件路径会被复制到临时目录，doc/tmp/share 开头的相对路径会解析为应用目录下的路径
     *
     * @param url 文件路径或者相对路径
     * @return 绝对路径，失败时为空字符串
     */
    public String getAbsolutePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        //判断传入的是否为文件路径
        if (isFileExists(url)) {
            //获取名字
            String name = getFileName(url);
            //临时目录路径
            String temp = getTemporaryDirectory() + File.separator + name;
            // The copy is named after the last segment of the source path, so a file with the same
            // name already in tmp is overwritten.
            if (copyItem(url, temp)) {
                return temp;
            } else {
                //拷贝失败
                return "";
            }

        } else {
            //应有doc tmp share三种开始
            if (!isCorrectPath(url)) {
                return "";
            }

            //下载路径判断
            String appDirectory = getWMLAppDirectory();
            String absUrl = appDirectory + File.separator + url;
            // For example, doc/../../x passes the prefix check but resolves outside the app
            // directory, so the result is empty.
            if (!isInsideDirectory(appDirectory, absUrl)) {
                return "";
            }
            // Only a regular file counts; a path naming a directory also returns empty.
            if (!isFileExists(absUrl)) {
                return "";
            }

            return absUrl;

        }

    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * 获取目录下文件的总长度
     *
     * @param directory 路径
     * @return 文件长度
     */
    @Override
    public long getDirLength(String directory) {
        File file = getFileByPath(directory);
        return getDirLength(file);
    }

    @Override
    public String getDocumentDirectory() {
        String path = getAppFilesPath(mContext);
        // Without init, getAppId is null and the path ends in null/doc.
        return path + File.separator + "windmill" + File.separator + getAppId() + File.separator + "doc";
    }

    public File getFileByPath(String filePath) {
        // Whitespace anywhere in the path gives null rather than a File.
        if (hasSpace(filePath)) {
            return null;
        }
        return new File(filePath);
    }

    /**
     * 获取路径的文件长度
     *
     * @param filePath 路径
     * @return 文件长度
     */
    @Override
    public long getFileLength(String filePath) {
        // -1 marks a missing or non-regular file, distinct from a real length of 0.
        if (!isFileExists(filePath)) {
            return -1L;
        }
        return getFileByPath(filePath).length();
    }

    /**
     * 获取目录下的所有文件
     *
     * @param directoryPath 路径
     * @return List<File>
     */
    public List<File> getFileListInDir(String directoryPath) {
        // Returns null for a missing directory but an empty list for an empty one. The list holds
        // only regular files, gathered from all nested subdirectories.
        if (!isDirExists(directoryPath)) {
            return null;
        }

        return getFileListInDir(getFileByPath(directoryPath));
    }

    /**
     * 获取路径中文件名
     *
     * @param filePath 路径
     * @return 文件名
     */
    public String getFileName(String filePath) {
        if (hasSpace(filePath)) {
            return "";
        }

        // Splits on the platform separator only: a/b/c.txt gives c.txt, and a path ending in the
        // separator gives an empty name.
        int lastSep = filePath.lastIndexOf(File.separator);
        return (lastSep == -1) ? filePath : filePath.substring(lastSep + 1);
    }


    public String getLocalZipFilePath(String url, AppInstance.WMLocalResType wmLocalResType) {
        String filePath = "";

        // Nothing can be looked up until a listener is supplied through setWMLFetchListener.
        if (null == mWMLFetchListener) {
            //listener是空
            return "";
        }
        // Only URLs that begin with local are handled; for example, local/a.zip becomes
        // ZIP_FILE_PREFIX followed by /a.zip.
        if (!url.startsWith("local")) {
            return "";
        }
        url = url.replaceFirst("local", ZIP_FILE_PREFIX);

        //获取本地缓存的文件
        if (!TextUtils.isEmpty(mWMLFetchListener.fetchLocal(url, wmLocalResType))) {
            // The listener's answer is used only if it names an existing regular file; otherwise
            // the empty string is returned.
            String localUrl = mWMLFetchListener.fetchLocal(url, wmLocalResType);
            File file = new File(localUrl);
            if (isFileExists(file)) {
                filePath = file.getAbsolutePath();
            }
        }
        return filePath;
    }

    /**
     * 获取相应的相对路径
     *
     * @param path 路径
     * @return 相对路径
     */
    public String getRelativePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        String name = getFileName(path);
        //临时目录路径
        String tmp = getTemporaryDirectory() + File.separator + name;
        // Passing a file that is already at this tmp location gives empty, because copyItem
        // refuses identical source and target.
        if (copyItem(path, tmp)) {
            // Strips the app directory and its separator, so a copy at app/tmp/a.txt yields
            // tmp/a.txt, a form that getAbsolutePath accepts back.
            return tmp.replaceFirst(getWMLAppDirectory() + File.separator, "");
        } else {
            //拷贝失败
            return "";
        }
    }

    @Override
    public String getSharedDocumentDirectory() {
        String path = getAppFilesPath(mContext);
        return path + File.separator + "windmill" + File.separator + getAppId() + File.separator + "share";
    }

    @Override
    public String getTemporaryDirectory() {
        String path = getAppFilesPath(mContext);
        return path + File.separator + "windmill" + File.separator + getAppId() + File.separator + "tmp";
    }

    /**
     * 获取wml文件所存位置
     *
     * @return 应用目录路径
     */
    @Override
    public String getWMLAppDirectory() {
        String path = getAppFilesPath(mContext);
        return path + File.separator + "windmill" + File.separator + getAppId();
    }

    /**
     * Call this before any directory getter, since they all build on the context and app id stored
     * here.
     */
    public void init(Context context, String id) {
        setContext(context);
        setAppId(id);
        createIsolationDirectory();
    }

    public boolean isCorrectPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // A plain prefix test, so document/x also passes; whether the path escapes the app
        // directory is checked separately by the callers.
        if (path.startsWith("doc") ||
                path.startsWith("tmp")
                || path.startsWith("share")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断路径是否存在
     *
     * @param directoryPath 路径
     * @return true or false
     */
    @Override
    public boolean isDirExists(String directoryPath) {
        File file = getFileByPath(directoryPath);
        return isDirExists(file);
    }

    /**
     * 判断路径是否存在
     *
     * @param filePath 路径
     * @return true or false
     */
    @Override
    public boolean isFileExists(String filePath) {
        File file = getFileByPath(filePath);
        return isFileExists(file);
    }

    /**
     * 移动文件
     *
     * @param origin 被移动的文件
     * @param target 目标文件
     * @return true or false
     */
    @Override
    public boolean moveItem(String origin, String target) {
        File srcFile = getFileByPath(origin);
        File destFile = getFileByPath(target);
        return moveItem(srcFile, destFile);
    }

    /**
     * 删除路径
     *
     * @param filePath 需要删除的临时文件
     * @return true or false
     */
    @Override
    public boolean removeItem(String filePath) {
        File file = getFileByPath(filePath);
        return removeItem(file);
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 复制文件
     *
     * @param srcFile  源文件路径
     * @param destFile 目标文件路径
     * @return true or false
     */
    private boolean copyItem(File srcFile, File destFile) {

        if (srcFile == null || destFile == null) {
            return false;
        }

        // Copying a file onto itself is refused, because opening the output stream would truncate
        // the source before it is read.
        if (srcFile.equals(destFile)) {
            return false;
        }

        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }

        // Missing parent folders of the target are created; a parent path that exists as a regular
        // file makes the operation fail.
        if (!createDirectory(destFile.getParentFile())) {
            return false;
        }


        try {
            // FileInputStream throws if the source cannot be opened; this is caught and reported
            // as false.
            return writeFileFromInputStream(destFile, new FileInputStream(srcFile));
        } catch (Exception e) {
            Log.e(TAG, "copyItem: " + e.getMessage());

            return false;
        }
    }

    /**
     * 创建目录
     *
     * @param dir 目录
     * @return 是否是目录
     */
    private boolean createDirectory(File dir) {

        // True when the directory already exists or mkdirs creates it; a path that exists as a
        // regular file gives false.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * 删除目录下的文件
     *
     * @param dir 路径
     * @return true or false
     */
    private boolean deleteFilesInDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return false;
        }
        // The first pass deletes files and empties subdirectories depth first. The first failure
        // stops the walk with false and leaves later entries in place. dir itself is never
        // deleted, and a regular file passed as dir returns false.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    if (file.isFile()) {
                        if (!file.delete()) {
                            return false;
                        }
                    } else if (file.isDirectory()) {
                        if (!deleteFilesInDir(file)) {
                            return false;
                        }
                    }
                }
            }
            // The second listing removes the subdirectories that the first pass emptied.
            files = dir.listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    if (!file.delete()) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;

    }

    /**
     * 获取目录下文件的总长度
     *
     * @param dir 路径
     * @return 文件长度
     */
    private long getDirLength(File dir) {
        // -1 marks a missing directory; nested directories contribute only the sizes of the files
        // inside them.
        if (!isDirExists(dir)) {
            return -1L;
        }
        long len = 0;
        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    len += getDirLength(file);
                } else {
                    len += file.length();
                }
            }
        }
        return len;
    }

    private boolean isDirExists(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    private boolean isInsideDirectory(String baseDir, String filePath) {
        try {
            // Canonical paths resolve .. and symbolic links, so the path is judged by where it
            // really points, not by how its text looks.
            String basePath = new File(baseDir).getCanonicalPath();
            String targetPath = new File(filePath).getCanonicalPath();
            // The separator is appended so that a sibling such as app2 does not pass as inside
            // app.
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            Log.e(TAG, "isInsideDirectory: " + e.getMessage());
            return false;
        }
    }


    private boolean isFileExists(File file) {
        return file != null && file.exists() && file.isFile();

    }

    /**
     * 移动文件
     *
     * @param srcFile  源文件路径
     * @param destFile 目标文件路径
     * @return true or false
     */
    private boolean moveItem(File srcFile, File destFile) {
        if (srcFile == null || destFile == null) {
            return false;
        }

        if (srcFile.equals(destFile)) {
            return false;
        }

        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }

        if (!createDirectory(destFile.getParentFile())) {
            return false;
        }

        try {
            // A move is a copy followed by a delete; if the delete fails, the copy stays at the
            // target and false is returned.
            return writeFileFromInputStream(destFile, new FileInputStream(srcFile))
                    && removeItem(srcFile);
        } catch (Exception e) {
            Log.e(TAG, "moveItem: " + e.getMessage());
            return false;
        }
    }

    /**
     * 删除路径文件
     *
     * @param file 需要删除的临时文件
     * @return true or false
     */
    private boolean removeItem(File file) {
        // A file that is already missing counts as removed; a directory is never deleted and gives
        // false.
        return file != null && (!file.exists() || (file.isFile() && file.delete()));
    }

    private List<File> getFileListInDir(File dir) {
        List<File> list = new ArrayList<File>();
        // Recurses into every subdirectory and collects only regular files.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (isDirExists(file)) {
                        list.addAll(getFileListInDir(file));
                    } else if (isFileExists(file)) {
                        list.add(file);
                    }
                }
            }
        }
        return list;
    }

    private String getFileName(File file) {
        if (file == null) {
            return "";
        }

        return getFileName(file.getAbsolutePath());
    }

    /**
     * Supplies local copies of resources for getLocalZipFilePath; it stays null until it is set.
     */
    private AppInstance.WMLFetchListener mWMLFetchListener;

    public void setWMLFetchListener(AppInstance.WMLFetchListener listener) {
        this.mWMLFetchListener = listener;
    }

    @Override
    public boolean writeToPath(String path) {
        return false;
    }
}
