/*
 * Stand-in for the seller-center framework's file upload (the maker's framework, not served): the
 * files of the list ("<prefix>?<path>", comma-separated) are sent as the other stand-in of the upload
 * sends pictures; each comes back with its name and address, null when none was taken.
 */
package app.seller.middleware.core.kit.network;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.core.app.base.support.net.ImageUploader;

public class FileUploader {
    public static List<UploadResult> upload(String fileUrls, String namePrefix, boolean compress) {
        List<UploadResult> results = new ArrayList<>();
        for (String fileUrl : fileUrls.split(",")) {
            List<lib.core.app.base.support.net.UploadResult> uploaded = ImageUploader.uploadImages(fileUrl, namePrefix, compress);
            if (uploaded != null) {
                UploadResult result = new UploadResult();
                result.fileName = namePrefix + new File(fileUrl.substring(fileUrl.indexOf('?') + 1)).getName();
                result.fileUrl = uploaded.get(0).url;
                results.add(result);
            }
        }
        return results.isEmpty() ? null : results;
    }
}
