/*
 * Builds file-picking intents for a web page's upload request, launches them, and delivers the
 * picked Uri back through the page's ValueCallback. openFileChooser stores that callback, reads
 * the accept type and capture mode, and picks either a direct capture intent or a chooser that
 * offers capture next to a GET_CONTENT browser. startActivity hands the intent and this handler to
 * the Callback, and the outcome returns through whenActivityResult. If launching fails, a
 * catch-all chooser is tried once and a flag is set so that a following cancel is ignored.
 * mCameraFilePath carries the planned photo location from intent creation to result handling.
 */
package com.taobao.qianniu.qap.container.h5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.QAP;

import java.io.File;

public class WebViewFileChooserHandler implements OnActivityLifeCycleCallback {

    private Callback mCallback;
    /**
     * Pending page callback. Before it is dropped on replacement, on destroy or on a result, it is
     * answered, with null when nothing was picked.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Set when the first launch threw ActivityNotFoundException and the catch-all chooser was
     * tried instead. It lets whenActivityResult ignore one cancelled result.
     */
    private boolean mCaughtActivityNotFoundException;

    /**
     * Target path given to the camera through EXTRA_OUTPUT. It is used when a successful result
     * arrives with no data Intent.
     */
    private String mCameraFilePath;
    /**
     * Set to true after any result that is fully processed. No code shown resets it.
     */
    private boolean mHandled;

    public WebViewFileChooserHandler(Callback callback) {
        mCallback = callback;
    }

    private Intent createCamcorderIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each call creates DCIM/browser-photos if it is missing and makes a new
        // millisecond-stamped .jpg name, overwriting mCameraFilePath.
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        return cameraIntent;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "Choose File");
        return chooser;
    }

    private Intent createDefaultOpenableIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        // Offers camera, camcorder and sound recorder alongside a GET_CONTENT of any type.
        // Building the camera intent also sets mCameraFilePath.
        Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        return chooser;
    }

    private Intent createOpenableIntent(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        return intent;
    }

    private Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /**
     * The Callback may throw ActivityNotFoundException when nothing can handle the intent. The
     * catch-all chooser is then tried once, and if that also fails only a toast is shown, so the
     * page callback stays pending.
     */
    private void startActivity(Intent intent) {
        try {
            mCallback.startFileChooserActivityForResult(intent, this);
        } catch (ActivityNotFoundException e) {
            try {
                mCaughtActivityNotFoundException = true;
                mCallback.startFileChooserActivityForResult(createDefaultOpenableIntent(), this);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(QAP.getApplication(), R.string.webview_upload_is_disabled, Toast.LENGTH_LONG).show();
            }
        }
    }

    public Callback getCallback() { return mCallback; }

    public String getFilePath() { return mCameraFilePath; }

    public boolean handled() { return mHandled; }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        mUploadMessage = uploadMsg;

        String[] splits = acceptType.split(";");
        String type = splits[0];
        String captureType = capture.length() > 0
                ? capture
                : "filesystem";

        if (capture.equals("filesystem")) {
            for (String split : splits) {
                String[] item = split.split("=");
                if (item.length == 2 && "capture".equals(item[0])) {
                    captureType = item[1];
                }
            }
        }

        // Cleared so a path from an earlier request cannot be used. Any branch that builds a
        // camera intent sets it again.
        mCameraFilePath = null;

        // Each media type opens its capture app directly when captureType names it ("camera",
        // "camcorder", "microphone"). Otherwise it gets a chooser pairing that capture app with a
        // GET_CONTENT for the same type, and unknown types get the catch-all chooser.
        if (type.equals("image/*")) {
            if (captureType.equals("camera")) {
                startActivity(createCameraIntent());
            } else {
                Intent chooser = createChooserIntent(createCameraIntent());
                chooser.putExtra(Intent.EXTRA_INTENT, createOpenableIntent("image/*"));
                startActivity(chooser);
            }
        } else if (type.equals("video/*")) {
            if (captureType.equals("camcorder")) {
                startActivity(createCamcorderIntent());
            } else {
                Intent chooser = createChooserIntent(createCamcorderIntent());
                chooser.putExtra(Intent.EXTRA_INTENT, createOpenableIntent("video/*"));
                startActivity(chooser);
            }
        } else if (type.equals("audio/*")) {
            if (captureType.equals("microphone")) {
                startActivity(createSoundRecorderIntent());
            } else {
                Intent chooser = createChooserIntent(createSoundRecorderIntent());
                chooser.putExtra(Intent.EXTRA_INTENT, createOpenableIntent("audio/*"));
                startActivity(chooser);
            }
        } else {
            startActivity(createDefaultOpenableIntent());
        }
    }

    @Override
    public void whenActivityDestroy() {
        if (mCallback != null) {
            mCallback = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    @Override
    public void whenActivityResult(int requestCode, Intent data) {
        // The requestCode argument is compared with Activity result constants. A cancel while the
        // fallback flag is set only clears the flag and returns, leaving mUploadMessage pending
        // and mHandled unchanged.
        if (requestCode == Activity.RESULT_CANCELED && mCaughtActivityNotFoundException) {
            mCaughtActivityNotFoundException = false;
            return;
        }
        Uri result = data != null && requestCode == Activity.RESULT_OK
                ? data.getData()
                : null;
        // Camera case: a successful result with no data Intent uses the saved path if the file
        // exists. It then broadcasts a media scan for that file.
        if (result == null && data == null && !TextUtils.isEmpty(mCameraFilePath) && requestCode == Activity.RESULT_OK) {
            File cameraFile = new File(mCameraFilePath);
            if (cameraFile.exists()) {
                result = Uri.fromFile(cameraFile);
                QAP.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
            }
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        mHandled = true;
        mCaughtActivityNotFoundException = false;
    }

    /**
     * The implementer must start the intent for a result and later pass the outcome to the given
     * OnActivityLifeCycleCallback.
     */
    public interface Callback {
        void startFileChooserActivityForResult(Intent intent, OnActivityLifeCycleCallback callback);
    }

}
