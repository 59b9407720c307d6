// Stand-in for the other version's attachment storage (in no file): where the plug-in platform's
// attachment downloads (TaskDownload) go, the app's external download folder.
package shared.lib.app.core.feature.plugin.module.preview;

import android.os.Environment;

import java.io.File;

import shared.lib.app.core.middleware.common.env.AppContext;

public class AttachmentStorage {

    /** The folder, made if missing; null without external storage. */
    public String getDownloadDir() {
        File dir = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null && (dir.isDirectory() || dir.mkdirs()) ? dir.getPath() : null;
    }

    /** The path of the file of that name in the folder; null without a name. */
    public String getFilePath(String dir, String fileName) {
        return fileName == null ? null : new File(dir, fileName).getPath();
    }
}
