/*
 * Previews an image file passed in the launch extras and lets the user confirm it or go back.
 * onCreate checks the "_data" File and a pixel limit, then loadImage shows a wait dialog and
 * starts ImageLoadThread. handleMessage reads a Bitmap from msg.obj: null shows an error toast,
 * otherwise the image is shown and the ok button is bound to that bitmap, and the dialog is
 * dismissed in both cases.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.ui.ImagePreviewBaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;

import java.io.File;

public class ImagePreViewerActivity extends ImagePreviewBaseActivity implements Handler.Callback {
    private View backButton;
    private View okButton;
    private ProgressDialog progressDialog;
    /**
     * Built with this activity as callback during construction on the main thread, so
     * handleMessage runs on the UI thread.
     */
    Handler handler = new Handler(this);
    Bitmap bitmap = null;

    private void loadImage(File file, int maxNumOfPixels) {
        progressDialog = DialogUtil.showProgress(this, getString(R.string.dlg_title_wait), "", null);
        new ImageLoadThread(this, file, maxNumOfPixels).start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bitmap bitmap = (Bitmap) msg.obj;
        // On a null bitmap the ok button receives no listener from this class.
        if (bitmap == null) {
            DialogUtil.showToast(this, getString(R.string.select_picture_type_error));
            DialogUtil.dismiss(progressDialog);
        } else {
            ImageView imageView = (ImageView) findViewById(R.id.zoom_image);
            showImage(imageView, bitmap);
            okButton.setOnClickListener(new ImageOkClickListener(this, bitmap));
            DialogUtil.dismiss(progressDialog);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.atm_img_preview);
        setPageName("atmimagepreview");

        Bundle intentData = getIntent().getExtras();
        // No extras or a missing or nonexistent file finish the activity before any view is bound.
        if (intentData == null) {
            finish();
            return;
        }

        File file = (File) intentData.getSerializable("_data");
        if (file == null || !file.exists()) {
            finish();
            return;
        }

        int maxNumOfPixels = intentData.getInt("maxNumOfPixels");
        // getInt returns 0 for a missing key, so an absent limit also becomes 1,000,000 pixels,
        // about 1000 by 1000.
        if (maxNumOfPixels == 0) {
            maxNumOfPixels = 1000000;
        }

        backButton = findViewById(R.id.back);
        okButton = findViewById(R.id.ok);

        backButton.setOnClickListener(new BackClickListener(this));
        loadImage(file, maxNumOfPixels);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes with result code 1; every other key returns false so the default
            // handling applies.
            setResult(1);
            finish();
        } else {
            handled = false;
        }
        return handled;
    }
}
