/*
 * Uploads local image files and reports the server URL for each. uploadImage checks that the file
 * exists, wraps it in a FileUploadScene and sends it asynchronously; after a request, the scene's
 * returned url decides success. uploadImages drops blank paths and starts one uploadImage per
 * remaining path. Each result goes into a slot matching its position, and the batch listener is
 * called once every slot is filled.
 */
package com.alibaba.aliexpress.seller.utils;

import android.text.TextUtils;

import base.common.upload.core.scene.FileUploadScene;
import base.seller.middleware.core.framework.log.LogUtil;

import com.bralelix.common.api.pojo.FileServerUploadResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class UploadImageUtil {

    private static String uploadTag = "uploadimage";

    public static interface UploadImageListener {
        public void onLoadFinish(boolean success, String imageUrl, String retCode,
                                 String message);
    }

    public static void uploadImage(final String fileName, final UploadImageListener listener) {
        File file = new File(fileName);
        // A missing file is reported synchronously with retCode "-1" and a message naming the
        // path, before any request.
        if (!file.exists()) {
            LogUtil.log(uploadTag, "upload file is not exist, filename: " + fileName);
            if (listener != null) {
                listener.onLoadFinish(false, "","-1","upload file is not exist, filename: " + fileName);
            }
            return;
        }
        final HashMap<String, File> map = new HashMap<>();
        map.put(file.getName(), file);
        final FileUploadScene scene = new FileUploadScene();
        scene.setFileName(file.getName());
        scene.setFiles(map);
        // All three callbacks route to handResult, so success is judged by whether the scene got a
        // url back, not by which callback fired.
        scene.requestAsync(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                handResult(scene);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                handResult(scene);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                handResult(scene);
            }

            private void handResult(FileUploadScene scene) {
                String imageUrl = null;
                if (scene != null && scene.data != null) {
                    imageUrl = scene.data.url;
                } else {
                    imageUrl = null;
                }
                if (listener != null) {
                    // A non-empty url counts as success; otherwise it is a failure with a null or
                    // empty url. Both paths pass null retCode and message, so only the
                    // missing-file case carries a code.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        listener.onLoadFinish(true, imageUrl, null,null);
                    } else {
                        listener.onLoadFinish(false, imageUrl, null, null);
                    }
                }
            }

        });

    }

    public interface BatUploadImagesListener {
        public void onLoadFinish(List<UploadResult> uploadResults);
    }

    public static class UploadResult {
        public String localPath;
        public String url;
        public String retCode;
        public String retMsg;

    }

    /**
     * 批量上传
     */
    public static void uploadImages(final List<String> paths, final BatUploadImagesListener listener) {
        // A null or empty list reports null rather than an empty list, and no upload starts; the
        // same happens below when every path is empty.
        if (paths == null || paths.size() <= 0) {
            if (listener != null) {
                listener.onLoadFinish(null);
            }
            return;
        }
        List<String> list = new ArrayList<>(paths.size());
        for (int i = 0; i < paths.size(); i++) {
            if (!TextUtils.isEmpty(paths.get(i))) {
                list.add(paths.get(i));
            }
        }
        if (list.size() <= 0) {
            if (listener != null) {
                listener.onLoadFinish(null);
            }
            return;
        }

        // Slots follow the filtered list. For example, paths ["a.jpg", "", "b.jpg"] give two
        // slots, with a.jpg at 0 and b.jpg at 1, whatever order the uploads finish in.
        final UploadResult[] results = new UploadResult[list.size()];
        for (int i = 0; i < list.size(); i++) {
            final String path = list.get(i);
            final int index = i;
            uploadImage(path, new UploadImageListener() {
                @Override
                public void onLoadFinish(boolean success, String imageUrl, String retCode, String message) {
                    UploadResult uploadResult = new UploadResult();
                    uploadResult.localPath = path;
                    uploadResult.url = imageUrl;
                    uploadResult.retCode = retCode;
                    uploadResult.retMsg = message;
                    results[index] = uploadResult;
                    // The callback that fills the last empty slot triggers the listener. If b.jpg
                    // finishes first, slot 1 is set but slot 0 is still null, so nothing fires
                    // until a.jpg's result lands. Missing files fill their slot during the loop
                    // itself.
                    if (allUploadsDone(results) && listener != null) {
                        listener.onLoadFinish(Arrays.asList(results));
                    }
                }
            });
        }
    }

    private static boolean allElementsNonNull(UploadResult[] array) {
        // A null array, like an empty one, counts as fully filled and returns true.
        for (int i = 0; array != null && i < array.length; i++) {
            if (array[i] == null) {
                return false;
            }
        }
        return true;
    }

    public static boolean allUploadsDone(UploadResult[] array) {
        return allElementsNonNull(array);
    }

}
