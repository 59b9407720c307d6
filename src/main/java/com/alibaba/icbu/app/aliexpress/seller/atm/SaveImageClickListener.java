/*
 * Decodes the picture page's file into a bitmap on click and hands it to the image saver, whose
 * result comes back as a toast.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;

import app.chat.ImageSaveUtil;

/** The picture page's save: the picture's file goes to the device's pictures. */
class SaveImageClickListener implements View.OnClickListener {

    private final ImageViewerActivity activity;
    private final String filePath;

    SaveImageClickListener(ImageViewerActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View v) {
        // decodeFile returns null for a missing or undecodable file, and that case shows the
        // failure toast without calling the saver.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            DialogUtil.showToast(activity, R.string.atm_image_save_failed);
            return;
        }
        // Each outcome of the save shows exactly one toast: the success text, or the same failure
        // text as an undecodable file.
        ImageSaveUtil.getInstance().saveBitmap(activity, bitmap, new ImageSaveUtil.SaveListener() {
            @Override
            public void onSuccess() {
                DialogUtil.showToast(activity, R.string.common_save_success);
            }

            @Override
            public void onError() {
                DialogUtil.showToast(activity, R.string.atm_image_save_failed);
            }
        });
    }
}
