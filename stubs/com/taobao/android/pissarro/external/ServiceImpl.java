/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.external;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.pissarro.ImageChoiceActivity;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.ImageClipActivity;
import com.taobao.android.pissarro.album.ImageGalleryActivity;
import com.taobao.android.pissarro.album.ImageMixtureActivity;
import com.taobao.android.pissarro.camera.CameraActivity;
import com.taobao.android.pissarro.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the picker's pages with a config, and tells the callback how the pick ended: the pages
 * broadcast it (Utils.sendCompleteBroadcast, sendCancelBroadcast), and this hears it once.
 */
public class ServiceImpl implements IService {

    private final Context mContext;
    private Callback mCallback;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Callback callback = mCallback;
            onDestory();
            if (callback == null) {
                return;
            }
            if (Utils.ACTION_COMPLETE.equals(intent.getAction())) {
                List<Image> images = new ArrayList<>();
                for (String path : intent.getStringArrayListExtra(Utils.KEY_PATHS)) {
                    Image image = new Image();
                    image.setPath(path);
                    images.add(image);
                }
                callback.onComplete(images);
            } else {
                callback.onCancel();
            }
        }
    };

    public ServiceImpl(Context context) {
        mContext = context;
    }

    public static void openCameraActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CameraActivity.class));
    }

    public static void openAlbumActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ImageGalleryActivity.class));
    }

    private void start(Config config, Callback callback, Intent intent) {
        onDestory();
        mCallback = callback;
        Pissarro.instance().setConfig(config);
        IntentFilter filter = new IntentFilter(Utils.ACTION_COMPLETE);
        filter.addAction(Utils.ACTION_CANCEL);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void openCamera(Config config, Callback callback) {
        Pissarro.instance().setMixtureMode(false);
        start(config, callback, new Intent(mContext, CameraActivity.class));
    }

    @Override
    public void openAlbum(Config config, Callback callback) {
        start(config, callback, new Intent(mContext, ImageGalleryActivity.class));
    }

    /** Window mode 0: the camera-or-album sheet; 1: the page of both, the camera over the album. */
    @Override
    public void openCameraOrAlbum(Config config, Callback callback) {
        boolean page = config.getWindowMode() == 1;
        Pissarro.instance().setMixtureMode(page);
        start(config, callback, new Intent(mContext, page ? ImageMixtureActivity.class : ImageChoiceActivity.class));
    }

    @Override
    public void editPicture(Config config, String path, Callback callback) {
        start(config, callback, new Intent(mContext, ImageClipActivity.class).putExtra("IMAGE_PATH", path));
    }

    @Override
    public void onDestory() {
        if (mCallback != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mCallback = null;
        }
    }
}
