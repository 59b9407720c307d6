/*
 * Exposes file operations to JavaScript callers: reading a file's size and modification time,
 * listing the document directory, deleting a file, and moving a file into the document directory.
 * Each request path is joined onto the app directory of the shared WMLFileManager singleton.
 * isWithinDirectory checks the result before any file access, so a path whose ".." segments
 * resolve outside that directory is rejected with PARAM_ERR. Results go back through the
 * JSInvokeContext as success maps or failure statuses. Listed and saved paths are turned back into
 * app-relative paths by getRelativePath.
 */
package com.taobao.windmill.api.basic.file;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileBridge extends JSBridge {

    private static final String TAG = "FileBridge";
    /**
     * Cap that saveFile checks against the current document directory size plus the incoming
     * file's length: 1024 * 1024 * 10 = 10,485,760 bytes.
     */
    private static final long WMLAPP_MAX_DIR_SIZE = 1024 * 1024 * 10; //10 MB
    private static final String KEY_FILE_PATH = "filePath";
    private static final String KEY_SIZE = "size";
    private static final String KEY_CREATE_TIME = "createTime";
    private static final String KEY_FILE_LIST = "fileList";
    private static final String KEY_SAVED_FILE_PATH = "savedFilePath";
    /**
     * Prefixes that saveFile requires on its input path and strips once before building the
     * destination inside the document directory.
     */
    private static final String DOC = "doc";
    private static final String TEMP = "tmp";
    private static final String SHARE = "share";

    @JSBridgeMethod
    public void getFileInfo(Map<String, Object> params, JSInvokeContext invokeContext) {
        Map<String, Object> res = new ArrayMap<>();
        String filePath = (String) params.get(KEY_FILE_PATH);
        if (TextUtils.isEmpty(filePath)) {
            invokeContext.failed(Status.PARAM_ERR);
            return;
        }

        // For example "tmp/a.png" becomes "<appDir>/tmp/a.png"; the containment check below
        // compares canonical forms, so an input like "../x" is refused.
        String realPath = getWMLFileManager(invokeContext).getWMLAppDirectory() + File.separator + filePath;
        if (!isWithinDirectory(getWMLFileManager(invokeContext).getWMLAppDirectory(), realPath)) {
            invokeContext.failed(Status.PARAM_ERR);
            return;
        }
        // A missing file and a null File from the manager both report PARAM_ERR, the same status
        // as a bad path.
        if (getWMLFileManager(invokeContext).isFileExists(realPath)) {
            File file = getWMLFileManager(invokeContext).getFileByPath(realPath);
            if (file == null) {
                invokeContext.failed(Status.PARAM_ERR);
            } else {
                res.put(KEY_SIZE, file.length());
                // createTime is filled from File.lastModified, in milliseconds since the epoch,
                // not from a creation time.
                res.put(KEY_CREATE_TIME, file.lastModified());
                invokeContext.success(res);
            }
        } else {
            invokeContext.failed(Status.PARAM_ERR);
        }
    }

    @JSBridgeMethod
    public void getFileList(Map<String, Object> params, JSInvokeContext invokeContext) {
        List<Map<String, Object>> fileList = new ArrayList<>();
        Map<String, Object> res = new ArrayMap<>();
        // Only the document directory is listed; a null list from the manager is reported as
        // FAILED rather than as an empty fileList.
        List<File> files = getWMLFileManager(invokeContext).getFileListInDir(this.getDocDir(invokeContext));
        if (files == null) {
            invokeContext.failed(Status.FAILED);
            return;
        }
        for (File file : files) {
            Map<String, Object> fileInfo = new ArrayMap<>();
            fileInfo.put(KEY_SIZE, file.length());
            fileInfo.put(KEY_CREATE_TIME, file.lastModified());
            // Paths are reported relative to the app directory, the same form that getFileInfo and
            // removeFile accept as filePath.
            fileInfo.put(KEY_FILE_PATH, this.getRelativePath(file.getAbsolutePath(), invokeContext));
            fileList.add(fileInfo);
        }
        res.put(KEY_FILE_LIST, fileList);
        invokeContext.success(res);
    }

    @JSBridgeMethod
    public void removeFile(Map<String, Object> params, JSInvokeContext invokeContext) {
        String filePath = (String) params.get(KEY_FILE_PATH);
        if (TextUtils.isEmpty(filePath)) {
            invokeContext.failed(Status.PARAM_ERR);
            return;
        }
        String realPath = getWMLFileManager(invokeContext).getWMLAppDirectory() + File.separator + filePath;
        if (!isWithinDirectory(getWMLFileManager(invokeContext).getWMLAppDirectory(), realPath)) {
            invokeContext.failed(Status.PARAM_ERR);
            return;
        }
        // The existence check keeps PARAM_ERR for bad input separate from FAILED, which is
        // reported only when removeItem itself returns false.
        if (getWMLFileManager(invokeContext).isFileExists(realPath)) {
            if (getWMLFileManager(invokeContext).removeItem(realPath)) {
                invokeContext.success(Status.SUCCESS);
            } else {
                invokeContext.failed(Status.FAILED);
            }
        } else {
            invokeContext.failed(Status.PARAM_ERR);
        }
    }

    @JSBridgeMethod
    public void saveFile(Map<String, Object> params, JSInvokeContext invokeContext) {
        Map<String, Object> res = new ArrayMap<>();
        String filePath = (String) params.get(KEY_FILE_PATH);

        // isCorrectPath is a plain prefix test: "tmp/a.png" passes, while "img/a.png" is rejected
        // here.
        if (TextUtils.isEmpty(filePath) || !this.isCorrectPath(filePath)) {
            invokeContext.failed(Status.PARAM_ERR);
            return;
        }

        String srcPath = getWMLFileManager(invokeContext).getWMLAppDirectory() + File.separator + filePath;
        if (!isWithinDirectory(getWMLFileManager(invokeContext).getWMLAppDirectory(), srcPath)) {
            invokeContext.failed(Status.PARAM_ERR);
            return;
        }
        if (getWMLFileManager(invokeContext).isFileExists(srcPath)) {
            long fileLength = getWMLFileManager(invokeContext).getFileLength(srcPath);
            // Only the document directory counts toward the cap: with 9 MB already stored, a 2 MB
            // file gives 11 MB > 10 MB and fails with the text message.
            long dirSize = this.getWMLAppDirSize(invokeContext);
            if (fileLength + dirSize > WMLAPP_MAX_DIR_SIZE) {
                invokeContext.failed("Exceeds the size limit");
                return;
            }
            // Only the first "prefix/" is removed, so "tmp/a.png" becomes "a.png" and lands at
            // "<docDir>/a.png"; nested folders after the prefix are kept.
            if (filePath.startsWith(DOC)) {
                filePath = filePath.replaceFirst(DOC + File.separator, "");
            } else if (filePath.startsWith(TEMP)) {
                filePath = filePath.replaceFirst(TEMP + File.separator, "");
            } else if (filePath.startsWith(SHARE)) {
                filePath = filePath.replaceFirst(SHARE + File.separator, "");
            }

            String destPath = this.getDocDir(invokeContext) + File.separator + filePath;
            // Checked again against the document directory because the stripped remainder can
            // still contain ".." segments.
            if (!isWithinDirectory(this.getDocDir(invokeContext), destPath)) {
                invokeContext.failed(Status.PARAM_ERR);
                return;
            }

            if (getWMLFileManager(invokeContext).moveItem(srcPath, destPath)) {
                // The saved path is returned in app-relative form, so it can be passed straight
                // back to the other file methods.
                res.put(KEY_SAVED_FILE_PATH, this.getRelativePath(destPath, invokeContext));
                invokeContext.success(res);
            } else {
                invokeContext.failed(Status.FAILED);
            }
        } else {
            invokeContext.failed(Status.PARAM_ERR);
        }
    }

    /**
     * Measures the document directory only; saveFile adds the new file's length to this before
     * comparing with the cap.
     */
    private long getWMLAppDirSize(JSInvokeContext invokeContext) {
        return getWMLFileManager(invokeContext).getDirLength(getWMLFileManager(invokeContext).getDocumentDirectory());
    }

    private String getTempDir(JSInvokeContext invokeContext) {
        return getWMLFileManager(invokeContext).getTemporaryDirectory();
    }

    private String getDocDir(JSInvokeContext invokeContext) {
        return getWMLFileManager(invokeContext).getDocumentDirectory();
    }

    private String getSharedDir(JSInvokeContext invokeContext) {
        return getWMLFileManager(invokeContext).getSharedDocumentDirectory();
    }

    /**
     * The app directory plus separator is used as a regex pattern in replaceFirst; its first match
     * is removed, and a path with no match comes back unchanged.
     */
    private String getRelativePath(String absolutePath, JSInvokeContext invokeContext) {
        return absolutePath.replaceFirst(getWMLFileManager(invokeContext).getWMLAppDirectory() + File.separator, "");
    }

    /**
     * Both sides are canonicalized, which resolves ".." and symbolic links before comparing. A
     * trailing separator is added to the base so "/app/dirX" does not count as inside "/app/dir".
     * The base itself counts as inside. A null base becomes "", which canonicalizes to the working
     * directory. An IOException yields false, which every caller treats as a rejected path.
     */
    private boolean isWithinDirectory(String baseDir, String path) {
        try {
            String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean isCorrectPath(String filePath) {
        return !TextUtils.isEmpty(filePath) && (filePath.startsWith(DOC) || filePath.startsWith(TEMP) || filePath
            .startsWith(SHARE));
    }

    /**
     * The invokeContext argument is ignored; every call returns the process-wide singleton, so all
     * methods share its directories.
     */
    private WMLFileManager getWMLFileManager(JSInvokeContext invokeContext) {
        return WMLFileManager.getInstance();
    }
}
