/*
 * A demo screen that builds a Config from form controls and asks an IService to open the camera,
 * the album, a camera-or-album choice or the editor. Radio groups and checkboxes write into the
 * shared mBuilder as soon as they change. Text fields are read only when a launch button is
 * pressed, through buildConfig, which adds them to the same builder and builds it. Results come
 * back through mCallback, which displays them and stores them in mCheckImages; the edit and
 * preview buttons act only once that list holds images. onDestroy then tells the service to
 * release through onDestory.
 */
package com.taobao.android.pissarro;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.ImagePreviewActivity;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.external.ServiceImpl;
import com.taobao.android.pissarro.util.Collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Set in onCreate after setupView; every launch handler and onDestroy use it.
     */
    private IService mPissarro;
    /**
     * One builder serves the whole activity, so each setter call persists across launches: a value
     * set once stays until it is overwritten.
     */
    private Config.Builder mBuilder = new Config.Builder();
    private EditText mEditWidth;
    private EditText mEditHeight;
    private EditText mEditMultiMax;
    private EditText mEditRatioX;
    private EditText mEditRatioY;
    private EditText mEditStickerCount;
    private EditText mEditStickerIds;
    private TextView mTextView;

    /**
     * Last result list from mCallback; it stays null until the first onComplete.
     */
    private List<Image> mCheckImages;

    /**
     * Copies the text fields into mBuilder, then builds. An empty ratio or size field becomes "0",
     * which skips its setter, so the builder keeps whatever ratio or size an earlier launch set.
     */
    private Config buildConfig() {
        // An empty entry leaves the builder's previous count, like the ratio and size fields below.
        String max = mEditMultiMax.getText().toString().trim();
        if (!TextUtils.isEmpty(max) && TextUtils.isDigitsOnly(max)) {
            int i = Integer.parseInt(max);
            mBuilder.setMaxSelectCount(i);
        }
        String s1 = TextUtils.isEmpty(mEditRatioX.getText().toString()) ? "0" : mEditRatioX.getText().toString();
        String s2 = TextUtils.isEmpty(mEditRatioY.getText().toString()) ? "0" : mEditRatioY.getText().toString();

        int ratioX = Integer.parseInt(s1);
        int ratioY = Integer.parseInt(s2);
        // Both parts must be non-zero: 16 and 9 set a 16:9 ratio, while 16 with an empty Y gives
        // ratioY 0 and leaves the previous ratio in place.
        if (ratioX != 0 && ratioY != 0) {
            mBuilder.setAspectRatio(new AspectRatio(ratioX, ratioY));
        }

        String bitmapWith = TextUtils.isEmpty(mEditWidth.getText().toString()) ? "0" : mEditWidth.getText().toString();
        String bitmapHeight = TextUtils.isEmpty(mEditHeight.getText().toString()) ? "0" : mEditHeight.getText().toString();
        int with = Integer.parseInt(bitmapWith);
        int height = Integer.parseInt(bitmapHeight);

        // Both sides must be positive: 800 by 600 sets the size, while 800 by an empty height
        // leaves the earlier size.
        if (with > 0 && height > 0) {
            mBuilder.setBitmapSize(new BitmapSize(with, height));
        }

        // Like the max select count, an empty field leaves the previous value.
        String stickerCount = mEditStickerCount.getText().toString().trim();
        if (!TextUtils.isEmpty(stickerCount) && TextUtils.isDigitsOnly(stickerCount)) {
            mBuilder.setMaxStickerCount(Integer.parseInt(stickerCount));
        }

        // Splits on commas without trimming each part, so "a, b" yields "a" and " b". An empty
        // field keeps the previous ids.
        String ids = mEditStickerIds.getText().toString().trim();
        if (!TextUtils.isEmpty(ids)) {
            // Arrays.asList returns a fixed-size list backed by the split array.
            mBuilder.setStickerIds(Arrays.asList(ids.split(",")));
        }
        return mBuilder.build();
    }

    /**
     * Binds the radio groups and checkboxes to builder setters; the text fields are only looked up
     * here and read later in buildConfig.
     */
    private void setupView() {

        RadioGroup rg1 = (RadioGroup) findViewById(R.id.radio_group_mode);
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_multi) {
                    mBuilder.setMultiple(true);
                } else if (checkedId == R.id.radio_single) {
                    mBuilder.setMultiple(false);
                }
            }
        });

        RadioGroup rg2 = (RadioGroup) findViewById(R.id.facing_group);
        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.facing_back) {
                    // The back radio maps to facing 0 and the front radio to 1.
                    mBuilder.setFacing(0);
                }else if (checkedId == R.id.facing_front) {
                    mBuilder.setFacing(1);
                }
            }
        });

        RadioGroup rg3 = (RadioGroup) findViewById(R.id.radio_group_window);
        rg3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_dialog) {
                    // The dialog radio maps to window mode 0 and the page radio to 1.
                    mBuilder.setWindowMode(0);
                } else if (checkedId == R.id.radio_page) {
                    mBuilder.setWindowMode(1);
                }
            }
        });

        mEditMultiMax = (EditText) findViewById(R.id.multi_max);

        CheckBox checkBox1 = (CheckBox) findViewById(R.id.check_cropper);
        checkBox1.setOnCheckedChangeListener(this);

        mEditRatioX = (EditText) findViewById(R.id.edit_ratio_x);
        mEditRatioY = (EditText) findViewById(R.id.edit_ratio_y);
        mEditWidth = (EditText) findViewById(R.id.bitmap_width);
        mEditHeight = (EditText) findViewById(R.id.bitmap_height);

        CheckBox checkBox2 = (CheckBox) findViewById(R.id.check_fliter);
        checkBox2.setOnCheckedChangeListener(this);

        CheckBox checkBox3 = (CheckBox) findViewById(R.id.check_sticker);
        checkBox3.setOnCheckedChangeListener(this);

        CheckBox checkBox4 = (CheckBox) findViewById(R.id.check_mosaic);
        checkBox4.setOnCheckedChangeListener(this);

        CheckBox checkBox5 = (CheckBox) findViewById(R.id.check_graffiti);
        checkBox5.setOnCheckedChangeListener(this);

        CheckBox checkBox6 = (CheckBox) findViewById(R.id.check_pose);
        checkBox6.setOnCheckedChangeListener(this);

        mEditStickerCount = (EditText) findViewById(R.id.sticker_max);

        mTextView = (TextView) findViewById(R.id.text);

        findViewById(R.id.preview).setOnClickListener(this);

        mEditStickerIds = (EditText) findViewById(R.id.stickerIds);
    }

    /**
     * Each checkbox toggles one feature flag on the shared builder; any other id is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.check_cropper) {
            mBuilder.setEnableClip(isChecked);
        } else if (id == R.id.check_fliter) {
            mBuilder.setEnableFilter(isChecked);
        } else if (id == R.id.check_sticker) {
            mBuilder.setEnableSticker(isChecked);
        } else if (id == R.id.check_graffiti) {
            mBuilder.setEnableGraffiti(isChecked);
        } else if (id == R.id.check_mosaic) {
            mBuilder.setEnableMosaic(isChecked);
        } else if (id==R.id.check_pose){
            mBuilder.setEnablePosture(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preview) {
            // Does nothing until a result list with at least one image exists.
            if (mCheckImages==null||mCheckImages.isEmpty()){
                return;
            }
            // Copies only each path into a MediaImage, then serializes the list to JSON under
            // "PREVIEW_ALL" for ImagePreviewActivity.
            List<MediaImage> allMedia =new ArrayList<>();
            for (Image image : mCheckImages) {
                MediaImage mediaImage = new MediaImage();
                mediaImage.setPath(image.getPath());
                allMedia.add(mediaImage);
            }
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("PREVIEW_ALL", JSON.toJSONString(allMedia));
            startActivityForResult(intent,132);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_activity_main);
        setupView();

        // The builder starts with all six editing features enabled; a checkbox changes its flag
        // only when the user toggles it.
        mBuilder.setEnableMosaic(true);
        mBuilder.setEnableClip(true);
        mBuilder.setEnableFilter(true);
        mBuilder.setEnableGraffiti(true);
        mBuilder.setEnableSticker(true);
        mBuilder.setEnablePosture(true);
        mPissarro = new ServiceImpl(this);

        Button camera = (Button) findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buildConfig runs on each click, so text edits apply to the next launch.
                mPissarro.openCamera(buildConfig(), mCallback);
            }
        });

        findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPissarro.openAlbum(buildConfig(), mCallback);
            }
        });

        findViewById(R.id.camera_or_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPissarro.openCameraOrAlbum(buildConfig(), mCallback);
            }
        });

        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first returned image is passed to the editor.
                if (!Collections.isEmpty(mCheckImages)) {
                    mPissarro.editPicture(buildConfig(), mCheckImages.get(0).getPath(), mCallback);
                }
            }
        });

    }


    /**
     * onComplete replaces the stored list and shows its toString; onCancel only shows a toast and
     * keeps the earlier list.
     */
    private Callback mCallback = new Callback() {
        @Override
        public void onComplete(List<Image> images) {
            mTextView.setText(images.toString());
            mCheckImages = images;
        }

        @Override
        public void onCancel() {
            Toast.makeText(MainActivity.this, "cancel", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on mPissarro having been set in onCreate.
        mPissarro.onDestory();
    }
}
