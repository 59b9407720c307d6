/*
 * Crops one image and hands the result on. The source bitmap comes either from the in-memory
 * Runtime holder, when started with RUNTIME_BITMAP, or from IMAGE_PATH loaded through the Pissarro
 * image loader at a size chosen by BitmapSizeUtil. On confirm, the cropped bitmap takes one of two
 * routes. It either goes through Runtime to ImageMultipleEditActivity for further editing, or it
 * is written by SaveImageTask and announced with a complete broadcast. Either way, this screen
 * ends with RESULT_OK once that step reports success.
 */
package com.taobao.android.pissarro.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.android.pissarro.crop.view.PissarroCropView;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.task.SaveImageTask;
import com.taobao.android.pissarro.util.BitmapSizeUtil;
import com.taobao.android.pissarro.util.Constants;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.android.pissarro.util.Utils;

public class ImageClipActivity extends AppCompatActivity {
    /**
     * Read once when the activity object is created, so the aspect ratio follows the config as it
     * stood at that moment.
     */
    private Config mConfig = Pissarro.instance().getConfig();
    private PissarroCropView mCropView;

    private void setupView() {
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.pissarro_gray));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.pissarro_clip));

        Drawable upArrow = toolbar.getNavigationIcon();
        if (upArrow != null) {
            upArrow.setColorFilter(getResources().getColor(R.color.pissarro_gray), PorterDuff.Mode.SRC_ATOP);
        }

        // Assigned here before onCreate loads a bitmap into it, so setupView must run before any
        // image is set.
        mCropView = (PissarroCropView) findViewById(R.id.cropview);

        AspectRatio aspect = mConfig.getAspectRatio();
        // Only a ratio with both parts positive locks the crop; otherwise the crop view keeps its
        // own defaults.
        if (aspect != null && aspect.getAspectRatioX() > 0 && aspect.getAspectRatioY() > 0) {
            // fixed aspect ratio: disable freestyle cropping
            mCropView.getOverlayView().setFreestyleCropMode(0);

            // For example, 4:3 gives 1.0f * 4 / 3 ≈ 1.333; the 1.0f factor avoids integer
            // division, which would give 1.
            mCropView.getCropImageView().setTargetAspectRatio(1.0f * aspect.getAspectRatioX() / aspect.getAspectRatioY());
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }

        TextView ensure = findViewById(R.id.ensure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.Statictis.setIsUsageCut(true);

                final Bitmap croppedBitmap = mCropView.getCroppedBitmap();

                // In the unity-effect flow the crop is passed in memory rather than saved; the
                // edit screen's RESULT_OK then closes this screen in onActivityResult. Both sides
                // match on request code 135.
                if (FlowUtils.hasUnityEffect()) {
                    Runtime.setClipBitmap(croppedBitmap);
                    Intent intent = new Intent(ImageClipActivity.this, ImageMultipleEditActivity.class);
                    intent.putExtra("RUNTIME_BITMAP", true);
                    startActivityForResult(intent, 135);
                } else {
                    new SaveImageTask(ImageClipActivity.this) {
                        @Override
                        public void onPostExecute(String outFile) {
                            // Runs after the save; the output path goes out in the complete
                            // broadcast before this screen closes.
                            super.onPostExecute(outFile);
                            Utils.sendCompleteBroadcast(ImageClipActivity.this, outFile);
                            ImageClipActivity.this.setResult(RESULT_OK);
                            ImageClipActivity.this.finish();
                        }
                    }.execute(croppedBitmap);
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the edit screen, leaves the crop screen open.
        if (resultCode == RESULT_OK && requestCode == 135) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pissarro_image_clip_activity);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xff000000));
        setupView();

        if (getIntent().getBooleanExtra("RUNTIME_BITMAP", false)) {
            // The bitmap set by the previous step is shown directly, and no path is read in this
            // case.
            mCropView.getCropImageView().setImageBitmap(Runtime.getCaptureBitmap());
        } else {
            String path = getIntent().getStringExtra("IMAGE_PATH");
            // Without an image path there is nothing to crop, so the screen closes at once.
            if (TextUtils.isEmpty(path)) {
                finish();
                return;
            }

            BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(this);
            // The image is loaded at the size BitmapSizeUtil returns for this context, passed
            // height first as override expects.
            ImageOptions options = new ImageOptions.Builder().override(bitmapSize.getHeight(), bitmapSize.getWidth())
                    .build();
            Pissarro.getImageLoader().display(path, options, new ImageLoaderListener() {
                @Override
                public void onFailure() {
                    finish();
                }

                @Override
                public void onSuccess(ImageResult result) {
                    Drawable drawable = result.getDrawable();
                    // The loader must deliver a BitmapDrawable, otherwise this cast throws
                    // ClassCastException.
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    mCropView.getCropImageView().setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Runs on every destroy, whichever route the confirm took.
        Runtime.recycleClip();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home only finishes the activity; the event still passes to super, whose result is
            // returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
