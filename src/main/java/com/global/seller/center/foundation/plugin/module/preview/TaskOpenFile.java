/*
 * Opens a local file. Image files go to an in-app preview activity, and other files go to
 * whichever app handles the intent built by FileTools. Failures surface as an
 * OpenFileErrorException holding a string resource id.
 */
package com.global.seller.center.foundation.plugin.module.preview;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.middleware.core.utils.FileTools;

import shared.lib.app.core.middleware.common.env.AppContext;

public class TaskOpenFile {

    public void openFile(String accountId, String filePath, String contentType) throws OpenFileErrorException {

        if (filePath == null) {
            throw new OpenFileErrorException(R.string.attachment_view_data_is_null);
        }

        // Image files ignore contentType and start the preview activity by class name;
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // not from an activity.
        if (FileTools.isImage(filePath)) {

            Bundle bundle = new Bundle();
            bundle.putString("key_account_id", accountId);
            bundle.putString("imageUri", "file://" + filePath);

            ComponentName component = new ComponentName(AppContext.getContext(),
                    "com.global.seller.center.foundation.plugin.module.photopicker.PhotoPreviewActivity");
            Intent intent = new Intent();
            intent.setComponent(component);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("k_path", filePath);
            intent.putExtra("k_node", 1);
            AppContext.getContext().startActivity(intent);
            // Reached only on the image path, after startActivity has returned without throwing.
            FileTools.onFileOpened(filePath);
            return;
        }

        Intent intent = FileTools.getOpenFileIntent(filePath, contentType);
        if (intent == null) {
            throw new OpenFileErrorException(R.string.file_can_not_open);
        }
        // Any failure to start the activity, such as no installed app handling the intent, becomes
        // the no-app message.
        try {
            AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            throw new OpenFileErrorException(R.string.download_no_app_can_open_file);
        }
    }


    public static class OpenFileErrorException extends Exception {
        public int errorMsgId;

        public OpenFileErrorException(int errorMsgId) {
            this.errorMsgId = errorMsgId;
        }
    }
}
