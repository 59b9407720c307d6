/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.ImageClipActivity;
import com.taobao.android.pissarro.album.ImageMultipleEditActivity;
import com.taobao.android.pissarro.album.Runtime;
import com.taobao.android.pissarro.task.SaveImageTask;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.android.pissarro.util.Utils;

/**
 * The picture just taken (Runtime's capture): take it again, or use it, through the cropper or the
 * editor where the config asks for them, else handed back as it is.
 */
public class CameraPreviewActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_NEXT = 139;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_camera_preview_activity);
        ((ImageView) findViewById(R.id.preview)).setImageBitmap(Runtime.getCaptureBitmap());
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ensure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            finish();
            return;
        }
        Bitmap capture = Runtime.getCaptureBitmap();
        if (Pissarro.instance().getConfig().isEnableClip()) {
            startActivityForResult(new Intent(this, ImageClipActivity.class).putExtra("RUNTIME_BITMAP", true), REQUEST_NEXT);
        } else if (FlowUtils.hasUnityEffect()) {
            Runtime.setClipBitmap(capture);
            startActivityForResult(new Intent(this, ImageMultipleEditActivity.class).putExtra("RUNTIME_BITMAP", true), REQUEST_NEXT);
        } else {
            new SaveImageTask(this) {
                @Override
                public void onPostExecute(String outFile) {
                    super.onPostExecute(outFile);
                    Utils.sendCompleteBroadcast(CameraPreviewActivity.this, outFile);
                    setResult(RESULT_OK);
                    finish();
                }
            }.execute(capture);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NEXT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
