/*
 * Bottom bar panel of the camera screen. It wires the album, shutter and posture buttons to one
 * click handler, which logs a statistic and forwards a type constant to the listener the host
 * sets. When its view is created it starts an image loader under its own loader id, and the first
 * image the loader returns is drawn as a 300 by 300 thumbnail on the album button. The same loader
 * id is destroyed in onDestroy. The posture button is made visible only when the config enables
 * it.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.loader.ImageCursorHelper;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.util.Collections;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 目标：只接手底部拍摄、相册、模版的交互点击，不处理相关UI的逻辑。
 */
public class CameraBottomFragment extends BaseFragment implements ImageCursorHelper.LoaderCallback,
                                                                  View.OnClickListener {

    /**
     * 相册的时候要使用单独的loaderid
     */
    private static final int CAMERA_LOADER_ID = 111;

    /**
     * Values passed to OnCameraBottomClickListener.onBottomClick; the host switches on them, so
     * each must stay distinct.
     */
    public static final int TYPE_ALBUM          = 1;
    public static final int TYPE_TAKE_PICTURE   = 2;
    public static final int TYPE_POSE           = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {}

    public interface OnCameraBottomClickListener {
        void onBottomClick(@CameraBottomFragment.ClickType int type);
    }

    private ImageView mImageViewAblum;
    private ImageCursorHelper mImageCursorHelper;
    private OnCameraBottomClickListener mOnCameraBottomClickListener;
    /**
     * Read once when the fragment is constructed and used by setupView, while onClick reads the
     * config afresh on every click.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_camera_bottom_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImageCursorHelper != null) {
            // Uses the same id passed to start in onViewCreated, so the loader begun there is the
            // one torn down here.
            mImageCursorHelper.destory(CAMERA_LOADER_ID);
        }
    }

    /***************** view related ****************/

    private void setupView(View rootView) {
        mImageViewAblum = (ImageView) rootView.findViewById(R.id.album);
        mImageViewAblum.setOnClickListener(this);
        rootView.findViewById(R.id.take_picture).setOnClickListener(this);

        View posture_container = rootView.findViewById(R.id.posture_container);
        posture_container.setOnClickListener(this);

        // When posture is disabled this is skipped and the container keeps the visibility the
        // layout gives it; it has a click listener either way.
        if (mConfig.isEnablePosture()) {
            posture_container.setVisibility(View.VISIBLE);
        }
    }

    public void setOnCameraBottomClickListener(OnCameraBottomClickListener listener) {
        mOnCameraBottomClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered a click does nothing at all, not even the statistic event.
        if (mOnCameraBottomClickListener == null) {
            return;
        }

        Config config = Pissarro.instance().getConfig();
        String params = "bizid=" + config.getBizCode();

        int id = v.getId();
        if (id == R.id.album) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbum", "Album", params);
            mOnCameraBottomClickListener.onBottomClick(TYPE_ALBUM);
        } else if (id == R.id.take_picture) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbum", "Photo", params);
            mOnCameraBottomClickListener.onBottomClick(TYPE_TAKE_PICTURE);
        } else if (id == R.id.posture_container) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbum", "Posture", params);
            mOnCameraBottomClickListener.onBottomClick(TYPE_POSE);
        }
    }

    /********************** album related **********************/


    @Override
    public void onLoadFinished(List<MediaImage> images) {
        // An empty or null result leaves the album button as it was; otherwise only element 0 is
        // shown, in whatever order the loader delivered.
        if (!Collections.isEmpty(images)) {
            MediaImage image = images.get(0);
            ImageOptions options = new ImageOptions.Builder().asThembnail().override(300, 300).build();
            Pissarro.getImageLoader().display(image.getPath(), options, mImageViewAblum);
        }
    }

    @Override
    public void onLoaderReset() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the loader starts, because onLoadFinished draws into
        // mImageViewAblum, which is set here.
        setupView(view);

        mImageCursorHelper = new ImageCursorHelper(getActivity(), this);
        // The fragment arguments go to the loader as they are; results arrive later through
        // onLoadFinished.
        mImageCursorHelper.start(getArguments(), CAMERA_LOADER_ID);
    }
}
