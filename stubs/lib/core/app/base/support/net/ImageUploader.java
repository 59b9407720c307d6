/*
 * Stand-in for the seller-center framework's picture upload (the maker's framework, not served): each
 * local picture of the list ("<prefix>?<path>", comma-separated) is sent by the app's own file upload
 * (UploadSingle, as the feedback page sends its files), one after the other on the caller's thread;
 * the addresses of those that the server took come back, null when none did.
 */
package lib.core.app.base.support.net;

import com.bralelix.common.api.pojo.FileServerUploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.error.UploadSingle;
import io.reactivex.Single;

public class ImageUploader {
    public static List<UploadResult> uploadImages(String photoUrls, String namePrefix, boolean compress) {
        List<UploadResult> results = new ArrayList<>();
        for (String photoUrl : photoUrls.split(",")) {
            File file = new File(photoUrl.substring(photoUrl.indexOf('?') + 1));
            Map<String, File> files = new HashMap<>();
            files.put(namePrefix + file.getName(), file);
            try {
                FileServerUploadResult uploaded = Single.create(new UploadSingle<>("ae_im_seller", "filebroker.example", files, FileServerUploadResult.class)).blockingGet();
                if ("0".equals(uploaded.code)) {
                    UploadResult result = new UploadResult();
                    result.url = uploaded.url;
                    results.add(result);
                }
            } catch (RuntimeException e) {
                // a picture that could not be sent is left out
            }
        }
        return results.isEmpty() ? null : results;
    }
}
