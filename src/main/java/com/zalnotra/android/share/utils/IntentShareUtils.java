/*
 * Builds ACTION_SEND intents for plain text or a single image and starts them from a given
 * Context, optionally limited to one target package. Image sharing needs a content Uri. The two
 * insertToMedia overloads produce it by adding a file or bitmap to the system image store and
 * parsing the returned string, and that Uri then goes to sendImgUri or buildImgIntent. Insertion
 * failures are logged under MODULE_NAME and reported as a null Uri.
 */
package com.zalnotra.android.share.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class IntentShareUtils {
    /**
     * Tag passed to LLog.e by both insertToMedia overloads.
     */
    public static final String MODULE_NAME = "SHARE_SDK";

    public static void sendTxtIntent(Context context, String title, String subject, String packageName) {
        Intent intent = buildTxtIntent(title, subject, packageName);
        // Nothing is caught here, so an ActivityNotFoundException reaches the caller when no app
        // matches the text intent.
        context.startActivity(intent);
    }

    public static void sendImgUri(Context context, String subject, Uri imageUri, String packageName) {
        Intent intent = buildImgIntent(subject, imageUri, packageName);
        try {
            // If no activity matches, for example because packageName is not installed, the
            // exception is caught and the method returns with no effect.
            context.startActivity(intent);
        }catch (ActivityNotFoundException e){

        }

    }

    public static Intent buildTxtIntent(String title, String subject, String packageName) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra(Intent.EXTRA_TEXT, title);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The new-task flag lets the intent start from a non-Activity Context such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        // Limits resolution to this package; a null value leaves every app that handles text/plain
        // eligible.
        intent.setPackage(packageName);
        return intent;
    }

    public static Intent buildImgIntent(String miniTitle, Uri imageUri, String packageName) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_TEXT, miniTitle);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Gives the receiving app read access to the content Uri placed in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }


    private boolean verificaApk(Context context, String packageName) {
        boolean found = true;
        try {
            // Throws NameNotFoundException when the package is not installed, which sets found to
            // false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

            found = false;
        }
        return found;
    }

    public static Uri insertToMedia(Context context, String iconPath) {
        Uri imageUri = null;
        // An empty path or a file that does not exist skips insertion, so null is returned.
        if (!TextUtils.isEmpty(iconPath) && new File(iconPath).exists()) {
            String url = null;
            try {
                url = MediaStore.Images.Media.insertImage(context.getContentResolver(), iconPath, "lazada_social_shareimg", null);
                // An empty result from insertImage means the store did not accept the image, so
                // null is returned early.
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                imageUri = Uri.parse(url);
            } catch (IllegalArgumentException e) {
                LLog.e(MODULE_NAME, "create thumbs failed", e);
            } catch (Exception e) {
                LLog.e(MODULE_NAME, "", e);
            }
        }
        return imageUri;
    }

    public static Uri insertToMedia(Context context, Bitmap bitmap) {
        Uri imageUri = null;
        // A null or recycled bitmap cannot be stored, so it is skipped and null is returned.
        if (bitmap != null && !bitmap.isRecycled()) {
            String url = null;
            try {
                url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "lazada_social_shareimg", null);
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                imageUri = Uri.parse(url);
            } catch (IllegalArgumentException e) {
                LLog.e(MODULE_NAME, "create thumbs failed", e);
            } catch (Exception e) {
                LLog.e(MODULE_NAME, "", e);
            }
        }
        return imageUri;
    }
}
