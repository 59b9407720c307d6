/*
 * Saves the loaded image to a file, opens the system share chooser for it, and then reports to the
 * page. It reads the URL, drawable, title and callback from its ShareImageTask. The file name is
 * the MD5 of the image URL plus ".jpg", so one URL always gives the same name.
 */
package com.global.seller.center.foundation.plugin.bridge;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import com.global.seller.center.middleware.core.utils.FileTools;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.utils.MD5Utils;

import lib.seller.center.core.base.env.context.AppContext;

import java.io.File;
import java.lang.reflect.Method;

public class ShareFileTask implements Runnable {

    public final ShareImageTask owner;

    public ShareFileTask(ShareImageTask shareImageTask) {
        this.owner = shareImageTask;
    }

    @Override
    public void run() {
        String fileName = MD5Utils.getMD5String(owner.imageUrl) + ".jpg";
        // The drawable must be a BitmapDrawable for this cast to succeed.
        File file = FileTools.saveBitmap(fileName, ((BitmapDrawable)owner.drawable).getBitmap());
        if (file!=null && file.exists() && file.isFile()) {
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    method.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            imageUri = Uri.fromFile(file);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/*");
            shareIntent = Intent.createChooser(shareIntent, owner.title);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            AppContext.getContext().startActivity(shareIntent);
            BridgeResult result = new BridgeResult();
            result.setErrorCode("QAP_SUCCESS");
            // Success is sent once the chooser is started, not when sharing finishes.
            owner.callbackContext.success(result);
        } else {
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode("QAP_FAILURE");
            owner.callbackContext.fail(bridgeResult);
        }
    }
}
