/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.pissarro.external.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The picker's helpers: sizes, animations by name, and the broadcasts by which its pages tell
 * ServiceImpl that a pick is complete (the chosen files' paths) or cancelled.
 */
public class Utils {

    public static final String ACTION_COMPLETE = "com.taobao.android.pissarro.COMPLETE";
    public static final String ACTION_CANCEL = "com.taobao.android.pissarro.CANCEL";
    public static final String KEY_PATHS = "IMAGE_PATHS";

    public static int getReflectionAnim(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public static Point getScreenDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static void sendCompleteBroadcast(Context context, String path) {
        Image image = new Image();
        image.setPath(path);
        sendCompleteBroadcast(context, Collections.singletonList(image));
    }

    public static void sendCompleteBroadcast(Context context, List<Image> images) {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : images) {
            paths.add(image.getPath());
        }
        Intent intent = new Intent(ACTION_COMPLETE);
        intent.putStringArrayListExtra(KEY_PATHS, paths);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendCancelBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CANCEL));
    }
}
