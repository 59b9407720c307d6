/*
 * Eagerly created singleton that removes a space. It first deletes the space's record through
 * QAPRepository, and only if that succeeds does it delete the space's directory obtained from
 * QAPPackageManager.
 */
package com.taobao.qianniu.qap.plugin;

import androidx.annotation.WorkerThread;

import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.utils.FileUtils;

import java.io.File;

public class QAPSpaceManager {

    private static QAPSpaceManager sInstance = new QAPSpaceManager();

    private QAPSpaceManager() {
    }

    public static QAPSpaceManager getInstance() {
        return sInstance;
    }

    /**
     * Does storage and file IO, so it must be kept off the main thread. It returns false and
     * leaves files untouched if the repository delete fails, and returns true even when no
     * directory exists.
     */
    @WorkerThread
    public boolean removeSpace(QAPSpace space) {
        if (QAPRepository.getInstance().deleteSpace(space.getSpaceId())) {
            File spaceDir = QAPPackageManager.getInstance().getSpaceDirectory(space.getSpaceId());
            if (spaceDir != null && spaceDir.exists()) {
                FileUtils.removeFile(spaceDir);
            }
            return true;
        }
        return false;
    }
}
