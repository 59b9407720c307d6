/*
 * Decides which media-read permissions the feedback screen needs, checks them, and sends the user
 * to a picture or file chooser once access exists. The permission arrays are fixed once per
 * process from the SDK level: Android 14 and later add partial visual-media access, Android 13
 * uses per-type media permissions, and older releases use external storage. The request methods
 * either open the chooser at once, ask again, or show a rationale first, tagging requests with
 * code 1 for images and 2 for video. The activity must forward its permission results to
 * onRequestPermissionsResult, which matches those codes and then opens the chooser, shows a toast,
 * or offers the settings page.
 */
package com.bralelix.android.seller.mine.feedback;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.bralelix.android.seller.mine.ErrorCodes;
import com.bralelix.common.util.ToastUtil;

import dialog.AlertDialogBuilder;
import app.permission.PermissionRationaleDialog;
import app.permission.PermissionUtils;
import windowstate.PermissionRequester;

public final class FeedbackMediaPermissions {
    /**
     * Filled once in the static block below; the getters return this same array, so writing into
     * it changes every later request.
     */
    public static final String[] imagePermissions;
    public static final String[] videoPermissions;

    static {
        // On API 34 and later the user-selected permission is requested alongside the full one, so
        // the system can offer access to only the items the user picks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            imagePermissions = new String[]{
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
            };
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            imagePermissions = new String[]{
                    "android.permission.READ_MEDIA_IMAGES"
            };
        } else {
            imagePermissions = new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE"
            };
        }

        // Mirrors the image choice, with READ_MEDIA_VIDEO in place of READ_MEDIA_IMAGES.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            videoPermissions = new String[]{
                    "android.permission.READ_MEDIA_VIDEO",
                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
            };
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            videoPermissions = new String[]{
                    "android.permission.READ_MEDIA_VIDEO"
            };
        } else {
            videoPermissions = new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE"
            };
        }
    }

    public static String[] getImagePermissions() {
        return imagePermissions;
    }

    public static String[] getVideoPermissions() {
        return videoPermissions;
    }

    /**
     * On API 33+ READ_MEDIA_IMAGES is enough; if it is missing, or on older releases, the result
     * falls back to READ_EXTERNAL_STORAGE, which is checked on every version.
     */
    public static boolean hasImagePermission(@NonNull final FeedbackActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && PermissionUtils.hasPermission(activity, "android.permission.READ_MEDIA_IMAGES")) {
            return true;
        }

        return PermissionUtils.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
    }

    public static boolean hasVideoPermission(@NonNull final FeedbackActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && PermissionUtils.hasPermission(activity, "android.permission.READ_MEDIA_VIDEO")) {
            return true;
        }

        return PermissionUtils.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * True only on API 34+ with partial access granted; the video variant checks the same
     * permission, so one partial grant answers both.
     */
    public static boolean hasVisualUserSelectedImage(@NonNull final FeedbackActivity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && PermissionUtils.hasPermission(activity, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
    }

    public static boolean hasVisualUserSelectedVideo(@NonNull final FeedbackActivity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && PermissionUtils.hasPermission(activity, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
    }

    /**
     * Full access opens the picture chooser at once; partial access asks the system again with no
     * rationale, so the user can widen or keep the selection; no access shows the rationale dialog
     * and requests from the Runnable passed to it.
     */
    public static void requestImagePermission(@NonNull final FeedbackActivity activity) {
        if (hasImagePermission(activity)) {
            activity.openPictureChooser();
        } else if (hasVisualUserSelectedImage(activity)) {
            // Request code 1 must match case 1 in onRequestPermissionsResult, or the result is
            // ignored.
            PermissionRequester.requestPermissions(activity, getImagePermissions(), 1);
        } else {
            PermissionRationaleDialog.show(activity, new Runnable() {
                @Override
                public void run() {
                    PermissionRequester.requestPermissions(activity, getImagePermissions(), 1);
                }
            });
        }
    }

    /**
     * Same flow as the image request, with the video permissions, request code 2 and the file
     * chooser.
     */
    public static void requestVideoPermission(@NonNull final FeedbackActivity activity) {
        if (hasVideoPermission(activity)) {
            activity.openFileChooser();
        } else if (hasVisualUserSelectedVideo(activity)) {
            PermissionRequester.requestPermissions(activity, getVideoPermissions(), 2);
        } else {
            PermissionRationaleDialog.show(activity, new Runnable() {
                @Override
                public void run() {
                    PermissionRequester.requestPermissions(activity, getVideoPermissions(), 2);
                }
            });
        }
    }

    /**
     * Dispatches by request code; any other code falls to default and is ignored, leaving results
     * of unrelated requests untouched.
     */
    public static void onRequestPermissionsResult(
            @NonNull final FeedbackActivity activity,
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        switch (requestCode) {
            case 1:
                // A partial grant counts as success, so the chooser opens even when isAllGranted
                // is false, for example with READ_MEDIA_IMAGES denied but the user-selected
                // permission granted.
                if (PermissionUtils.isAllGranted(permissions, grantResults)
                        || hasVisualUserSelectedImage(activity)) {
                    activity.openPictureChooser();
                } else if (PermissionUtils.shouldShowRationale(activity, permissions)) {
                    ToastUtil.showResource(activity, ErrorCodes.permissionDenied);
                } else {
                    showPermissionDeniedDialog(activity, ErrorCodes.permissionSettingsMessage);
                }
                break;

            case 2:
                if (PermissionUtils.isAllGranted(permissions, grantResults)
                        || hasVisualUserSelectedVideo(activity)) {
                    activity.openFileChooser();
                } else if (PermissionUtils.shouldShowRationale(activity, permissions)) {
                    ToastUtil.showResource(activity, ErrorCodes.permissionDenied);
                } else {
                    showPermissionDeniedDialog(activity, ErrorCodes.permissionSettingsMessage);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Cancel only dismisses; the positive button opens this app's settings and then dismisses.
     */
    public static void showPermissionDeniedDialog(
            @NonNull final FeedbackActivity activity,
            @StringRes int messageRes
    ) {
        new AlertDialogBuilder(activity)
                .setMessage(messageRes)
                .setNegativeButton(ErrorCodes.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(ErrorCodes.goToSettings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_APPLICATION_DETAILS_SETTINGS with a package URI built from this
                        // app's package name opens its own details page, where permissions can be
                        // granted by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        // Asks the system to start the settings screen in a separate task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
