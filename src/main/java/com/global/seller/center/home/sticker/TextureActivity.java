/*
 * Runs a screen for decorating an image whose file path arrives as the launching intent's action:
 * the user draws on a palette view in a chosen color or drops bitmap stickers on top, then shares
 * a capture of the result. onCreate inflates the layout, initViews loads the image and builds the
 * color dots and sticker list, and setupListeners wires the toolbar only when a path was given,
 * because the views it uses are looked up only in that case. Opening the pen or sticker panel
 * hides the other one and toggles whether the palette accepts drawing. The share button captures
 * the container into sourceBitmap, which onConfigurationChanged later rotates for a portrait
 * preview, and shareInProgress suppresses that preview once sharing has been granted.
 */
package com.global.seller.center.home.sticker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import shared.sdk.core.common.resources.R;
import shared.sdk.core.common.resources.TrackConstants;
import shared.sdk.core.common.framework.support.logging.AppLogger;
import shared.sdk.core.common.framework.support.permission.PermissionUtil;
import shared.sdk.core.common.framework.tracking.SessionUtil;
import shared.sdk.core.common.framework.ui.helper.ViewBitmapUtil;
import shared.sdk.core.common.framework.ui.helper.ToastUtil2;

import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.CircleImageView;

import java.io.File;
import java.lang.reflect.Method;

public class TextureActivity extends AbsBaseActivity {
    private final String tag = "TextureActivity";

    private TextView hintText;

    private ImageView srcImage;
    private LinearLayout penButton;

    private LinearLayout textureButton;
    private LinearLayout penSizeLayout;
    private FrameLayout penContainer;
    private PaletteView palette;
    private FrameLayout materialsContainer;
    /**
     * Drawable ids for the sticker list, one row each, nine rows in all; the trailing 0 is a row
     * with no icon, which getView leaves with its default image and a tap on which adds no
     * sticker.
     */
    private int[] materialIds =
            {R.drawable.material_01, R.drawable.material_02, R.drawable.material_04, R.drawable.material_05, R.drawable.material_06, R.drawable.material_07, R.drawable.material_08, R.drawable.material_09, 0};
    private ListView materialList;
    private ListAdapter materialAdapter;
    /**
     * RGB triples, one per color dot; a dot's tag is its index here, so tapping dot 2 paints with
     * (51, 151, 240).
     */
    private int[][] colorPalette = {{255, 255, 255}, {0, 0, 0}, {51, 151, 240}, {112, 193, 80}, {253, 203, 91},
            {254, 141, 53}, {236, 73, 86}, {208, 11, 106}, {164, 7, 186}, {237, 1, 16},
            {237, 133, 142}, {255, 210, 211}, {255, 219, 181}, {255, 195, 129}, {210, 143, 68},
            {154, 100, 58}, {67, 36, 37}, {27, 74, 41}};

    private FrameLayout container;
    private TextView shareText;
    private TextView cancelText;

    private StickerViewLayout stickerLayout;
    /**
     * Full-size decode of the file at imagePath, shown in srcImage.
     */
    private Bitmap decodedBitmap;
    private String imagePath;
    /**
     * Set once storage permission is granted for sharing; while true, a turn to portrait does not
     * show the rotated preview.
     */
    private boolean shareInProgress = false;
    /**
     * Most recent capture of the container, taken on each share tap and null until the first one;
     * onConfigurationChanged reads it for the portrait preview.
     */
    private Bitmap sourceBitmap;

    @SuppressLint("SetTextI18n")
    private void initViews() {
        // The intent's action string carries the image file path. When it is empty only srcImage
        // and materialList are looked up, and onCreate then skips setupListeners, which needs the
        // remaining views.
        imagePath = getIntent().getAction();
        srcImage = findViewById(R.id.src);
        materialList = findViewById(R.id.lv_materials);
        if (!TextUtils.isEmpty(imagePath)) {
            // BitmapFactory.decodeFile returns null for a file it cannot decode, so srcImage is
            // then left empty.
            decodedBitmap = BitmapFactory.decodeFile(imagePath);
            srcImage.setImageBitmap(decodedBitmap);

            stickerLayout = findViewById(R.id.sticker_layout);
            materialsContainer = findViewById(R.id.container_materials);
            palette = findViewById(R.id.palette);

            penSizeLayout = findViewById(R.id.ll_pen_size);
            penContainer = findViewById(R.id.container_pen);
            hintText = findViewById(R.id.tv_hint);

            // Builds one tappable dot per palette color into penSizeLayout, tagging each with its
            // index so the click handler can look up its RGB triple.
            for (int i = 0; i < colorPalette.length; i++) {
                final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(TextureActivity.this).inflate(R.layout.item_color_dot, null);
                final CircleImageView imageView = linearLayout.findViewById(R.id.iv_circle);

                imageView.setColorFilter(Color.rgb(colorPalette[i][0], colorPalette[i][1], colorPalette[i][2]));
                linearLayout.setTag(i);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a color hides the hint and slides the pen panel out. penButton
                        // is looked up after this loop, but it is only read when a dot is clicked,
                        // by which time it is set.
                        hintText.setVisibility(View.GONE);
                        hintText.startAnimation(AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_alpha_out));
                        penContainer.setVisibility(View.GONE);
                        Animation animSlideToRight = AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_slide_out_to_right);
                        penContainer.startAnimation(animSlideToRight);
                        // Stops before resetting the pen button when it has no icon child, so the
                        // color is not applied in that case.
                        if (penButton.getChildAt(0) == null) {
                            return;
                        }
                        ((ImageView) penButton.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.pencil_normal));
                        penButton.setBackground(null);
                        if (v.getTag() == null) {
                        } else {
                            // penSizeLayout's tag remembers the last picked dot: its circle is
                            // dimmed to 0.5 alpha, the new one raised to full, then the tag moves
                            // to the new dot. On the first pick the tag is null and nothing is
                            // dimmed.
                            if (penSizeLayout.getTag() != null) {
                                ((LinearLayout) penSizeLayout.getTag()).getChildAt(0).setAlpha(0.5f);
                            }
                            ((LinearLayout) v).getChildAt(0).setAlpha(1f);
                            penSizeLayout.setTag(v);

                            palette.setPaintColor(colorPalette[(int) v.getTag()][0], colorPalette[(int) v.getTag()][1], colorPalette[(int) v.getTag()][2]);
                        }
                    }
                });
                penSizeLayout.addView(linearLayout);

            }
            penButton = findViewById(R.id.ll_pen);
            textureButton = findViewById(R.id.ll_texture);

            container = findViewById(R.id.container);
            cancelText = findViewById(R.id.tv_cancel);
            shareText = findViewById(R.id.tv_share);

            // Drawing starts off; only the pen button enables it, and the sticker button turns it
            // off again.
            palette.setEnabled(false);
            materialAdapter = new MaterialAdapter();
            materialList.setAdapter(materialAdapter);
        }
    }

    private void setupListeners() {
        // Picking a sticker closes the sticker panel with a slide-out and resets its button icon,
        // then adds the chosen bitmap as a sticker.
        materialList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hintText.setVisibility(View.GONE);
                hintText.startAnimation(AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_alpha_out));

                materialsContainer.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_slide_out_to_right);
                materialsContainer.startAnimation(animation);
                textureButton.setBackground(null);
                ((ImageView) textureButton.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.sticker_normal));

                // The position indexes materialIds directly, matching getItemId. Each tap on a row
                // with an icon decodes a new bitmap and adds a separate sticker.
                if (materialIds[position] != 0) {
                    addSticker(BitmapFactory.decodeResource(getResources(), materialIds[position]));
                }
            }
        });
        // Opens the pen panel unless it is already showing, in which case the tap does nothing
        // beyond tracking.
        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionUtil.trackClick("Page_RealTime_Dashboard_Share", "Dashboard_share_pencil");

                if (penContainer.getVisibility() == View.VISIBLE) {
                } else {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.startAnimation(AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_alpha_in));
                    hintText.setText(getString(R.string.lazada_common_share_tips2));

                    materialsContainer.setVisibility(View.GONE);
                    penContainer.setVisibility(View.VISIBLE);
                    Animation animSlideFromRight = AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_slide_in_from_right);
                    penContainer.startAnimation(animSlideFromRight);

                    textureButton.setBackground(null);
                    penButton.setBackground(getResources().getDrawable(R.drawable.oval));
                    palette.setEnabled(true);

                    // Clears the selected state of each sticker when drawing mode begins.
                    for (int i = 0; i < stickerLayout.getStickerViewList().size(); i++) {
                        stickerLayout.getStickerViewList().get(i).setSelected(false);
                    }
                    ((ImageView) penButton.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.pencil_selected));
                    ((ImageView) textureButton.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.sticker_normal));
                }
            }
        });
        // Counterpart of the pen button: opens the sticker panel, hides the pen panel and turns
        // drawing off; a tap while the panel is already showing only tracks.
        textureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionUtil.trackClick("Page_RealTime_Dashboard_Share", "Dashboard_share_sticker");

                if (materialsContainer.getVisibility() == View.VISIBLE) {
                } else {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.startAnimation(AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_alpha_in));
                    hintText.setText(getString(R.string.lazada_common_share_tips1));

                    penContainer.setVisibility(View.GONE);
                    materialsContainer.setVisibility(View.VISIBLE);
                    Animation animSlideFromRight = AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_slide_in_from_right);
                    materialsContainer.startAnimation(animSlideFromRight);

                    palette.setEnabled(false);
                    penButton.setBackground(null);
                    textureButton.setBackground(getResources().getDrawable(R.drawable.oval));
                    ((ImageView) penButton.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.pencil_normal));
                    ((ImageView) textureButton.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.sticker_selected));
                }

            }
        });
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionUtil.trackClick("Page_RealTime_Dashboard_Share", "Dashboard_share_sharebtn");

                // Stickers are deselected before the capture so every sticker appears unselected
                // in the shared image.
                for (int i = 0; i < stickerLayout.getStickerViewList().size(); i++) {
                    stickerLayout.getStickerViewList().get(i).setSelected(false);
                }
                // Frees the previous capture before replacing it, so repeated taps hold at most
                // one captured bitmap here.
                if (null != sourceBitmap) {
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
                // The capture is taken now, before the permission prompt, so the shared image is
                // the container as it looked at the tap.
                sourceBitmap = ViewBitmapUtil.capture(container);
                // Requests write and read storage access; onGranted saves and shares the capture,
                // onDenied shows a failure toast.
                PermissionUtil
                        .with(
                                TextureActivity.this,
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})

                        .setHint(
                                getResources()
                                        .getString(
                                                R.string.lazada_plugin_uploadfile_permission_request_hint))
                        .onGranted(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        shareInProgress = true;

                                        if (null != sourceBitmap) {
                                            // The file name is the value of
                                            // SystemClock.currentThreadTimeMillis, the calling
                                            // thread's CPU time in milliseconds, followed by
                                            // _share.jpg.
                                            File file =
                                                    FileTools.saveBitmap(
                                                            (SystemClock.currentThreadTimeMillis()
                                                                    + "_share.jpg"),
                                                            sourceBitmap);
                                            // Only a saved regular file is shared; a null or
                                            // missing result ends the flow without any message.
                                            if (null != file
                                                    && file.exists()
                                                    && file.isFile()) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    try {
                                                        Method m =
                                                                StrictMode.class.getMethod(
                                                                        "disableDeathOnFileUriExposure");
                                                        m.invoke(null);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                Uri uri = Uri.fromFile(file);
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_SEND);
                                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                                intent.setType("image/*");
                                                intent.addFlags(
                                                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                // Lets the user pick the receiving app through a
                                                // chooser titled Image Share.
                                                startActivity(
                                                        Intent.createChooser(intent, "Image Share"));
                                            }
                                        }
                                    }
                                })
                        .onDenied(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        shareInProgress = false;
                                        ToastUtil2.show(
                                                TextureActivity.this,
                                                getResources().getString(R.string.lazada_share_failed));
                                    }
                                })
                        .execute();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before leaving; only the positive button tracks the cancel
                // and finishes, while the negative button just closes the dialog.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(TextureActivity.this);
                alertBuilder.setMessage(getString(R.string.lazada_dashboard_share_cancel_tip));
                alertBuilder.setPositiveButton(getString(R.string.lazada_global_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SessionUtil.trackClick("Page_RealTime_Dashboard_Share", "Dashboard_share_cancel");
                        finish();
                    }
                });
                alertBuilder.setNegativeButton(getString(R.string.lazada_global_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertBuilder.show();
            }
        });
    }

    // Rotate the current Bitmap
    private Bitmap rotateBitmap(Bitmap origin, float alpha) {
        // Returns null for a null source, which is the case before the first share tap, and
        // callers skip the preview then.
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // alpha is the angle in degrees; createBitmap applies the matrix over the whole bitmap, so
        // a 90-degree turn of a 1920x1080 bitmap gives 1080x1920. Filtering is off.
        matrix.setRotate(alpha);

        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.log(tag, "onCreate");

        // From Lollipop the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.lyt_texture_for_home);

        initViews();
        if (!TextUtils.isEmpty(imagePath)) {
            setupListeners();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume reports the page appearing under its page name, while onPause reports it
        // leaving under TrackConstants.SHARE_PAGE.
        SessionUtil.pageDisappear(this, TrackConstants.SHARE_PAGE, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionUtil.pageAppear(this, "Page_RealTime_Dashboard_Share");
    }

    public void addSticker(Bitmap bitmap) {
        // Logs srcImage's center, for example left 0 and right 1080 give centerX 540; the sticker
        // itself is placed by the layout rule below, not by these values.
        Log.v(tag, "centerX=" + (srcImage.getLeft() + srcImage.getRight()) / 2 + "  centerY=" + (srcImage.getTop() + srcImage.getBottom()) / 2);

        // Each call adds a new StickerView with wrap-content size, centered by a RelativeLayout
        // rule; stickers already added stay in place.
        StickerView stickerView = new StickerView(this, bitmap);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        stickerView.setLayoutParams(layoutParams);
        stickerLayout.addView(stickerView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Portrait shows a read-only preview: the last capture turned 90 degrees in iv_new, with
        // the toolbar and editing container hidden. Nothing changes if no capture exists yet or
        // sharing was granted.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && !shareInProgress) {
            AppLogger.log(tag, "ORIENTATION_PORTRAIT");

            // The current drawing rotated to the corresponding angle
            Bitmap rotateBitmap = rotateBitmap(sourceBitmap, 90);
            // The corresponding angle to display the drawing
            if (null != rotateBitmap) {
                findViewById(R.id.ll_operate).setVisibility(View.GONE);
                container.setVisibility(View.GONE);

                // Pen tool bar display situation
                if (penContainer.getVisibility() == View.VISIBLE) {
                    // The tag records that this panel was open so the return to landscape can
                    // reopen it; the pen panel is checked first, so at most one panel is recorded.
                    penContainer.setTag(true);
                    penContainer.setVisibility(View.GONE);
                } else if (materialsContainer.getVisibility() == View.VISIBLE) {
                    materialsContainer.setVisibility(View.GONE);
                    materialsContainer.setTag(true);
                }
                ImageView imageView = findViewById(R.id.iv_new);
                imageView.setImageBitmap(rotateBitmap);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape clears the preview and restores the toolbar and container; unlike the
            // portrait branch it does not check shareInProgress.
            AppLogger.log(tag, "ORIENTATION_LANDSCAPE");

            // Hide show drawing
            ImageView imageView = findViewById(R.id.iv_new);
            imageView.setImageBitmap(null);

            findViewById(R.id.ll_operate).setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);

            // Both tags are cleared once read, so only the panel recorded on the last turn
            // reopens.
            if (penContainer.getTag() != null && (boolean) penContainer.getTag()) {
                penContainer.setVisibility(View.VISIBLE);
            } else if (materialsContainer.getTag() != null && (boolean) materialsContainer.getTag()) {
                materialsContainer.setVisibility(View.VISIBLE);
            }
            penContainer.setTag(null);
            materialsContainer.setTag(null);
        }
    }

    /**
     * Lists materialIds one row per entry; getItem returns the drawable id and getItemId the
     * position, which the list's click handler uses as the index into materialIds.
     */
    public class MaterialAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return materialIds.length;
        }

        @Override
        public Object getItem(int position) {
            return materialIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call with convertView unused; rows whose id is 0 keep
            // the layout's default image.
            View containerView = LayoutInflater.from(TextureActivity.this).inflate(R.layout.item_material, null, false);
            if (materialIds[position] != 0) {
                ImageView materialIcon = containerView.findViewById(R.id.iv_material);
                materialIcon.setImageDrawable(getResources().getDrawable(materialIds[position]));
            }

            return containerView;
        }
    }
}
