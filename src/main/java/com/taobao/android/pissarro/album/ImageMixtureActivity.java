/*
 * Combines a camera view and an image atlas list on one full-screen page, with the list in a sheet
 * that a TargetBehavior moves over the camera. After camera and storage permissions are granted,
 * it attaches an atlas fragment (multiple or single, by config) and a camera fragment. Tapping the
 * album control in the camera fragment shows the sheet, and tapping the camera logo dismisses it.
 * The behavior's scroll callbacks recolor the close text and fade the camera logo. They also show
 * or hide the camera toolbar when the sheet reaches its end or initial position.
 */
package com.taobao.android.pissarro.album;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.behavior.TargetBehavior;
import com.taobao.android.pissarro.album.fragment.CameraFragment;
import com.taobao.android.pissarro.album.fragment.ImageAtlasFragment;
import com.taobao.android.pissarro.album.fragment.MultipleAtlasFragment;
import com.taobao.android.pissarro.album.fragment.SingleAtlasFragment;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.permission.PermissionGainer;
import com.taobao.android.pissarro.util.Utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class ImageMixtureActivity extends AppCompatActivity implements View.OnClickListener, TargetBehavior.OnScrollListener {

    static {
        // Runs once when the class loads, before any instance inflates a layout, so vector
        // drawables can be used from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private TextView mTextViewClose;
    private View mCameraLogoView;
    /**
     * Created in onCreate after the permission task starts; the album click listener reads it only
     * at tap time.
     */
    private TargetBehavior mBehavior;
    /**
     * Replaced by the restored instance in setupFragment when one exists.
     */
    private CameraFragment mCameraFragment = new CameraFragment();
    private ImageAtlasFragment mImageAtlasFragment;
    private Config mConfig = Pissarro.instance().getConfig();
    /**
     * Both storage read and camera access are requested; denial closes the screen.
     */
    private String[] mPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    private void setupFragment() {
        // Fragments restored with the activity are reused, not stacked under new ones.
        Fragment restoredAtlas = getSupportFragmentManager().findFragmentById(R.id.image_container);
        Fragment restoredCamera = getSupportFragmentManager().findFragmentById(R.id.camera_fragment);
        if (restoredAtlas instanceof ImageAtlasFragment) {
            mImageAtlasFragment = (ImageAtlasFragment) restoredAtlas;
        } else if (mConfig.isMultiple()) {
            mImageAtlasFragment = new MultipleAtlasFragment();
        } else {
            mImageAtlasFragment = new SingleAtlasFragment();
        }
        if (restoredCamera instanceof CameraFragment) {
            mCameraFragment = (CameraFragment) restoredCamera;
        }

        // The isAdded checks keep a restored fragment from being added a second time.
        if (!mImageAtlasFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.image_container, mImageAtlasFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        if (!mCameraFragment.isAdded()) {
            FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
            fragmentTransaction1.add(R.id.camera_fragment, mCameraFragment);
            fragmentTransaction1.commitAllowingStateLoss();
        }

        // Set on every setup, since a camera fragment restored after recreation is a new object
        // and carries no listener.
        mCameraFragment.setOnAlbumClicklistener(new CameraFragment.OnAlbumClicklistener() {
            @Override
            public void onAlbumClick() {
                mBehavior.show();
            }
        });

    }

    private void setupView() {
        mTextViewClose = (TextView) findViewById(R.id.close);
        mTextViewClose.setOnClickListener(this);

        mCameraLogoView = findViewById(R.id.dismiss_image);
        mCameraLogoView.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        // A cancel broadcast also goes out on back, matching the close button.
        super.onBackPressed();
        Utils.sendCancelBroadcast(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.close) {
            Utils.sendCancelBroadcast(this);
            finish();
        } else if (viewId == R.id.dismiss_image) {
            mBehavior.dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full-screen and no-title must be requested before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_mixture_activity);

        PermissionGainer.buildPermissionTask(this, mPermissions)
                .setRationalStr(getString(R.string.pissarro_camera_rational_str))
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        setupFragment();
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        // Called after finish(), so this fade-out replaces the animation that
                        // finish() just set.
                        overridePendingTransition(0, android.R.anim.fade_out);
                    }
                })
                .execute();

        setupView();

        LinearLayout scrollView = (LinearLayout) findViewById(R.id.scroll_view);
        // The cast requires the scroll view's layout params to be CoordinatorLayout params, that
        // is, the view must sit directly in a CoordinatorLayout.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) scrollView.getLayoutParams();
        mBehavior = new TargetBehavior(this, Utils.dp2px(this, 160.0F));
        params.setBehavior(mBehavior);
        mBehavior.setOnScrollListener(this);
    }

    @Override
    public void onScroll(int y) {
        // For example, with a close view 48 px tall, y 60 gives white text and y 40 gives gray.
        if (y > mTextViewClose.getHeight()) {
            mTextViewClose.setTextColor(Color.WHITE);
        } else {
            mTextViewClose.setTextColor(getResources().getColor(R.color.pissarro_gray));
        }

        // fade the camera logo out as the sheet moves away from its initial offset
        int initY = mBehavior.getTargetInitOffset();
        // With initY 400, y 400 gives alpha 1, y 500 gives 1 - 100/200 = 0.5, and y 600 or more
        // gives 0, since Math.max keeps the value from dropping below 0. initY / 2 is integer
        // division.
        float alpha = Math.max(0.0f, 1 - 1.0f * (y - initY) / (initY / 2));
        ViewCompat.setAlpha(mCameraLogoView, alpha);
    }

    @Override
    public void onScrollToEnd() {
        // At the end position the camera toolbar is shown and a shot-page show event is committed
        // with the biz code.
        mCameraFragment.showToolbar();
        String params = "bizid=" + Pissarro.instance().getConfig().getBizCode();
        Pissarro.instance().getStatistic().commitEvent("Page_TaoAlbum", 2201, "Page_TaoAlbum_Show-Shot", null, null, params);
    }

    @Override
    public void onScrollToInit() {
        // Back at the initial offset the camera toolbar is hidden again.
        mCameraFragment.hideToolbar();
    }
}
