/*
 * Central camera screen. It binds a CameraView and a toolbar with facing, flash and close buttons,
 * and it swaps two child panels in one container: the bottom bar and the posture picker. Shutter,
 * album and posture clicks arrive from the bottom panel's listener, and posture choices from the
 * picker go to a PostureDetectDelegate, which also receives every preview frame and can trigger a
 * capture on success. A captured bitmap is parked in Runtime and an editor or preview activity is
 * started for result; an OK result from it closes the host activity. Camera start and stop, and
 * delegate resume and pause, follow the fragment's onResume and onPause.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.core.AliNNRotateType;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.ImageMultipleEditActivity;
import com.taobao.android.pissarro.album.Runtime;
import com.taobao.android.pissarro.album.delegate.PostureDetectDelegate;
import com.taobao.android.pissarro.album.entities.Posture;
import com.taobao.android.pissarro.camera.CameraActivity;
import com.taobao.android.pissarro.camera.CameraPreviewActivity;
import com.taobao.android.pissarro.camera.base.CameraViewImpl;
import com.taobao.android.pissarro.camera.widget.CameraView;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.util.ToastUtils;
import com.taobao.android.pissarro.util.Utils;
import com.taobao.android.pissarro.view.IconFontTextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * 相机页面中部拍摄页面
 */
public class CameraFragment extends BaseFragment implements View.OnClickListener, PostureDetectDelegate.OnPostureDelegateCallback {

    public static final int SHOW_TOOLBAR_WHAT = 1001;
    public static final int SHOW_CLOSE_WHAT   = 1002;
    public static final int HIDE_TOOLBAR_WHAT = 1003;

    public interface OnAlbumClicklistener {
        void onAlbumClick();
    }

    /**
     * Flash modes passed to CameraView.setFlash, paired by index with FLASH_ICONS; mCurrentFlash
     * is the shared index into both.
     */
    private static final int[] FLASH_OPTIONS = {
        0,
        1,
        3,
    };

    private static final int[] FLASH_ICONS = {
        R.string.pissarro_icon_light_forbid,
        R.string.pissarro_icon_light,
        R.string.pissarro_icon_light_auto,
    };

    private Config                 mConfig = Pissarro.instance().getConfig();
    private CameraView             mCameraView;
    private PostureDetectDelegate  mPostureDelegate;
    private int                    mCurrentFlash;
    private OnAlbumClicklistener   mOnAlbumClicklistener;
    /**
     * Default panels; setupFragment swaps in the instances the fragment manager already holds
     * after a restore.
     */
    private CameraBottomFragment   mCameraBottomFragment  = new CameraBottomFragment();
    private CameraPostureFragment  mCameraPoseFragment = new CameraPostureFragment();
    private Camera.Size            mPreviewSize;
    private AliNNFlipType          mAliNNFlipType;
    private AliNNRotateType        mAliNNRotateType;

    /**
     * Requested visibility, remembered so that showToolbar, hideToolbar and showCloseButton calls
     * made before onViewCreated still take effect in setupView.
     */
    private boolean mIsShowToolbar;
    private boolean mIsShowClose;

    private View mToolbar;
    private View mCloseButton;

    /**
     * Toolbar and close-button changes go through this main-looper handler, so they run on the UI
     * thread in message order. HIDE keeps the toolbar visible and slides it up by its measured
     * height; if that height is still 0, it does not move.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_TOOLBAR_WHAT:
                    mToolbar.setVisibility(View.VISIBLE);
                    mToolbar.animate().translationY(0).start();
                    break;
                case SHOW_CLOSE_WHAT:
                    mCloseButton.setVisibility(View.VISIBLE);
                    break;
                case HIDE_TOOLBAR_WHAT:
                    mToolbar.setVisibility(View.VISIBLE);
                    mToolbar.animate().translationY(-mToolbar.getHeight()).start();
                default:
                    break;
            }
        }
    };

    /************************ lifecycle related *****************/

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_camera_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The delegate is built before setupView because setupView hands it the root and mask
        // layers, and setupFragment's listeners call into it.
        mPostureDelegate = new PostureDetectDelegate(getContext());
        mPostureDelegate.setCallback(this);

        setupView(view);
        setupFragment();

        // Page properties and page name for the statistics service; the page name matches the one
        // the bottom panel uses for its click events.
        Config config = Pissarro.instance().getConfig();
        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", "a2116i.11566223");
        properties.put("bizid", config.getBizCode());
        Pissarro.instance().getStatistic().updatePageProperties(getActivity(), properties);
        Pissarro.instance().getStatistic().updatePageName(getActivity(), "Page_TaoAlbum");
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result counts only when it is RESULT_OK and its request code is one of these three;
        // 137 and 138 are the codes onPictureTaken starts its activities with. The host then
        // closes with RESULT_OK as well, passing the confirmation one level up.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 134 ||
                requestCode == 137 ||
                requestCode == 138) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
         }
    }

    /****************** view & fragment related ***************/

    private void setupFragment() {
        // Panels restored with the activity are reused, not stacked under new ones.
        for (Fragment each : getActivity().getSupportFragmentManager().getFragments()) {
            if (each instanceof CameraBottomFragment) {
                mCameraBottomFragment = (CameraBottomFragment) each;
            } else if (each instanceof CameraPostureFragment) {
                mCameraPoseFragment = (CameraPostureFragment) each;
            }
        }
        // Both panels share R.id.fragment_container and are switched by hide and show rather than
        // replace; the bottom bar is shown first.
        showBottomFragment();
        mCameraBottomFragment.setOnCameraBottomClickListener(new CameraBottomFragment.OnCameraBottomClickListener() {
            @Override
            public void onBottomClick(@CameraBottomFragment.ClickType int type) {
                switch (type) {
                    case CameraBottomFragment.TYPE_TAKE_PICTURE:
                        // 拍照
                        mCameraView.takePicture();
                        break;
                    case CameraBottomFragment.TYPE_ALBUM:
                        // 相册
                        if (mOnAlbumClicklistener != null) {
                            mOnAlbumClicklistener.onAlbumClick();
                        }
                        break;
                    case CameraBottomFragment.TYPE_POSE:
                        // 模版
                        showPostureFragment();
                        // The delegate is prepared here, and a chosen posture reaches it later
                        // through onCurrentItemChanged below.
                        mPostureDelegate.onPrepare();
                }
            }
        });
        mCameraPoseFragment.setOnPostureCallback(new CameraPostureFragment.OnPostureCallback() {
            @Override
            public void onCancelClick() {
                // The delegate is dismissed before the panels switch back to the bottom bar.
                mPostureDelegate.onDismiss();
                showBottomFragment();
            }

            @Override
            public void onCurrentItemChanged(Posture posture) {
                mPostureDelegate.onReady(posture);
            }
        });
    }

    private void setupView(View rootView) {
        mCameraView = (CameraView) rootView.findViewById(R.id.camera);
        if (mCameraView != null) {
            mCameraView.addCallback(mCallback);
            // Only 0 and 1 are applied; any other configured value leaves the CameraView's own
            // facing untouched.
            int facing = mConfig.getFacing();
            switch (facing) {
                // 后置
                case 0:
                    mCameraView.setFacing(0);
                    break;
                // 前置
                case 1:
                    mCameraView.setFacing(1);
                    break;
                default:
                    break;
            }

            // Any camera exception reported by the view closes the whole host activity.
            mCameraView.setExceptionHandler(new CameraViewImpl.OnExceptionHandler() {
                @Override
                public void onHandleException() {
                    getActivity().finish();
                }
            });
        }

        rootView.findViewById(R.id.switch_camera).setOnClickListener(this);
        rootView.findViewById(R.id.switch_flash).setOnClickListener(this);

        mPostureDelegate.setRootView((FrameLayout) rootView.findViewById(R.id.root));
        mPostureDelegate.setMaskLayer((FrameLayout) rootView.findViewById(R.id.mask_layer));

        mToolbar = rootView.findViewById(R.id.camera_toolbar);

        mCloseButton = rootView.findViewById(R.id.close);
        mCloseButton.setOnClickListener(this);

        // Replays state requested before the view existed. With no earlier showToolbar call the
        // flag is false, so the toolbar is slid up by its own height.
        mHandler.obtainMessage(mIsShowToolbar ? SHOW_TOOLBAR_WHAT : HIDE_TOOLBAR_WHAT).sendToTarget();
        if (mIsShowClose) {
            mHandler.obtainMessage(SHOW_CLOSE_WHAT).sendToTarget();
        }
    }

    private void showBottomFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // No enter animation for the bottom panel; the exit animation applies to the posture panel
        // being hidden.
        transaction.setCustomAnimations(0, R.anim.pissarro_fragment_out_bottom);
        if (!mCameraBottomFragment.isAdded()) {
            transaction.add(R.id.fragment_container, mCameraBottomFragment);
        }
        transaction.hide(mCameraPoseFragment);
        transaction.show(mCameraBottomFragment);
        // commitAllowingStateLoss lets the switch run even after the activity has saved its state,
        // at the cost of the switch not being restored.
        transaction.commitAllowingStateLoss();
    }

    private void showPostureFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Mirror of showBottomFragment: the posture panel slides in and the bottom panel leaves
        // with no animation.
        transaction.setCustomAnimations(R.anim.pissarro_fragment_in_bottom, 0);
        if (!mCameraPoseFragment.isAdded()) {
            transaction.add(R.id.fragment_container, mCameraPoseFragment);
        }
        transaction.hide(mCameraBottomFragment);
        transaction.show(mCameraPoseFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switch_camera) {
            // 切换前后摄像头
            if (mCameraView != null) {
                int facing = mCameraView.getFacing();
                // Toggle: a facing of 1 becomes 0, and any other value becomes 1.
                mCameraView.setFacing(facing == 1 ? 0 : 1);
            }
        } else if (id == R.id.switch_flash) {
            // 切换闪光灯
            if (mCameraView != null) {
                // Cycles the index 0, 1, 2, 0. The icon and the flash option come from the same
                // index, so both arrays must keep the same length and order. mCurrentFlash starts
                // at 0, so the first tap selects index 1.
                mCurrentFlash = (mCurrentFlash + 1) % FLASH_OPTIONS.length;
                ((IconFontTextView) v).setText(FLASH_ICONS[mCurrentFlash]);
                mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
            }
        } else if (id == R.id.close) {
            // The activity is finished first, then a cancel broadcast is sent through Utils with
            // the same activity as context.
            getActivity().finish();
            Utils.sendCancelBroadcast(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCameraView != null) {
            // The view callback is removed so no picture or preview frame is delivered to this
            // destroyed fragment.
            mCameraView.removeCallback(mCallback);
        }
        mPostureDelegate.onDestory();
        Runtime.recycleCaptrue();
    }

    /*************************** for pisarro ****************************/

    private CameraView.Callback mCallback = new CameraView.Callback() {

        @Override
        public void onPictureTaken(CameraView view, Bitmap bitmap) {
            // The multi-edit route needs both mixture mode and multiple selection. The bitmap is
            // handed over through Runtime rather than the intent, and the boolean extra marks
            // that. Results from either route come back to onActivityResult under 138 or 137.
            if (Pissarro.instance().isMixtureMode() && Pissarro.instance().getConfig().isMultiple()) {
                Runtime.setClipBitmap(bitmap);
                Intent intent = new Intent(getActivity(), ImageMultipleEditActivity.class);
                intent.putExtra("RUNTIME_BITMAP", true);
                startActivityForResult(intent, 138);
            } else {
                Runtime.setCaptureBitmap(bitmap);
                Intent intent = new Intent(CameraFragment.this.getActivity(), CameraPreviewActivity.class);
                startActivityForResult(intent, 137);
            }
        }

        @Override
        public void onPreviewFrame(CameraView cameraView, byte[] data) {
            super.onPreviewFrame(cameraView, data);
            // Each preview frame re-reads the preview size and derives flip and rotation from the
            // current facing. Facing 1 gets FLIP_X with Rotate270, and anything else gets no flip
            // with Rotate90; all four values go to the delegate.
            mPreviewSize = cameraView.getImpl().getPreviewSize();
            mAliNNFlipType = cameraView.getFacing() == 1 ? AliNNFlipType.FLIP_X : AliNNFlipType.FLIP_NONE;
            mAliNNRotateType = cameraView.getFacing() == 1 ? AliNNRotateType.Rotate270 : AliNNRotateType.Rotate90;
            mPostureDelegate.onPreviewFrame(data, mPreviewSize, mAliNNFlipType, mAliNNRotateType);
        }
    };

    public void showToolbar() {
        // The flag is stored even before the view exists, and setupView replays it once mToolbar
        // is bound.
        mIsShowToolbar = true;
        if (mToolbar != null) {
            mHandler.obtainMessage(SHOW_TOOLBAR_WHAT).sendToTarget();
        }
    }

    public void hideToolbar() {
        mIsShowToolbar = false;
        if (mToolbar != null) {
            mHandler.obtainMessage(HIDE_TOOLBAR_WHAT).sendToTarget();
        }
    }

    public void showCloseButton() {
        mIsShowClose = true;
        if (mCloseButton != null) {
            mHandler.obtainMessage(SHOW_CLOSE_WHAT).sendToTarget();
        }
    }

    public void setOnAlbumClicklistener(OnAlbumClicklistener listener) {
        mOnAlbumClicklistener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPostureDelegate.onResume();
        try {
            // A start failure ends the screen only when the host is CameraActivity; other hosts
            // stay open without a preview.
            mCameraView.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() instanceof CameraActivity) {
                getActivity().finish();
            }
        }
        Pissarro.instance().getStatistic().pageAppear(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        mPostureDelegate.onPause();
        try {
            // A stop failure is reported to the user with the camera permission message instead of
            // being rethrown.
            mCameraView.stop();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getActivity(), getString(R.string.pissarro_camera_permission_denied));
        }
        Pissarro.instance().getStatistic().pageDisAppear(getActivity());
    }

    @Override
    public void onDetectSuccess() {
        // Called by the delegate when a detection succeeds. It takes a picture exactly as the
        // shutter button does, so onPictureTaken follows.
        mCameraView.takePicture();
    }
}
