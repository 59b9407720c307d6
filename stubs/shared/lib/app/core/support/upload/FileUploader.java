/* Stand-in for the other app version's file upload (its framework, which no file holds): the framework's file upload stand-in, on the caller's thread; null when no file was taken. */
package shared.lib.app.core.support.upload;

import java.util.ArrayList;
import java.util.List;

public class FileUploader {
    public static List<UploadResult> upload(String fileUrls, String namePrefix, boolean compress) {
        List<app.seller.middleware.core.kit.network.UploadResult> uploaded =
                app.seller.middleware.core.kit.network.FileUploader.upload(fileUrls, namePrefix, compress);
        if (uploaded == null) {
            return null;
        }
        List<UploadResult> results = new ArrayList<>();
        for (app.seller.middleware.core.kit.network.UploadResult file : uploaded) {
            UploadResult result = new UploadResult();
            result.uniqueName = file.fileName;
            result.fileUrl = file.fileUrl;
            results.add(result);
        }
        return results;
    }
}
