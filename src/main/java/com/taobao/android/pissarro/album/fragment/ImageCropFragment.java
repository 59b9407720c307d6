/*
 * Shows a bitmap in a crop view with rotate, reset, cancel and confirm buttons. The caller sets
 * the source bitmap and callback before the view is created. onViewCreated reads the aspect ratio
 * from Pissarro's config and, when both parts are positive, locks the crop to that ratio. Confirm
 * takes the cropped bitmap, removes the fragment, passes the bitmap to the callback and sets the
 * crop-usage flag in Constants.Statictis. Cancel only removes the fragment.
 */
package com.taobao.android.pissarro.album.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.crop.view.PissarroCropView;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.util.Constants;

import androidx.fragment.app.FragmentTransaction;

public class ImageCropFragment extends BaseFragment implements View.OnClickListener {
    private PissarroCropView mCropView;
    private OnCropCallback mCallback;
    private Bitmap mSourceBitmap;

    public static ImageCropFragment newInstance() {
        return new ImageCropFragment();
    }

    public interface OnCropCallback {
        void onCropComplete(Bitmap bitmap);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_clip_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCropView = view.findViewById(R.id.crop_image);
        Config config = Pissarro.instance().getConfig();
        AspectRatio aspectRatio = config.getAspectRatio();
        // A null ratio, or a part that is zero or negative, leaves the crop view in its default
        // mode.
        if (aspectRatio != null && aspectRatio.getAspectRatioX() > 0 && aspectRatio.getAspectRatioY() > 0) {
            mCropView.getOverlayView().setFreestyleCropMode(0);
            // The 1.0f forces float division. For example, 4:3 gives about 1.333, where integer
            // division would give 1.
            mCropView.getCropImageView().setTargetAspectRatio((1.0f * aspectRatio.getAspectRatioX() / aspectRatio.getAspectRatioY()));
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }

        // Reads mSourceBitmap once, so setSourceBitmap must be called before the view is created.
        // A later call does not update the crop view.
        mCropView.getCropImageView().setImageBitmap(mSourceBitmap);
        view.findViewById(R.id.rorate).setOnClickListener(this);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    /**
     * Removes this fragment with a close transition.
     */
    private void removeThis() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.setTransition(8194);
        transaction.commitAllowingStateLoss();
    }

    private void reset() {
        mCropView.reset();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rorate) {
            // Each tap turns the image by -90 degrees, so four taps bring it back to where it
            // started.
            mCropView.rotateByAngle(-90);
        } else if (viewId == R.id.cancel) {
            removeThis();
        } else if (viewId == R.id.confirm) {
            // The bitmap is read first, then the fragment is removed, and only then is the
            // callback run with it. With no callback set, the fragment is still removed and the
            // usage flag is still set.
            Bitmap resultBitmap = mCropView.getCroppedBitmap();
            removeThis();
            if (mCallback != null) {
                mCallback.onCropComplete(resultBitmap);
            }
            Constants.Statictis.setIsUsageCut(true);
        } else if (viewId == R.id.reset) {
            // Hands the reset to the crop view; the source bitmap is not reloaded.
            reset();
        }
    }

    public void setCallback(OnCropCallback callback) {
        this.mCallback = callback;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.mSourceBitmap = sourceBitmap;
    }
}
