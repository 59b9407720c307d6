/*
 * Shows the bottom bar of the mosaic tool: an undo button, a brush size selector, and cancel and
 * confirm buttons. Undo and size changes go to MosaicCallback. Cancel and confirm go to the
 * OnBottomClickListener type declared by BottomColorFragment. The undo button starts dimmed, and
 * the owner changes its opacity through setUndoAlpha.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.view.MosaicSizeView;

public class BottomMosaicFragment extends BaseFragment implements View.OnClickListener {

    private MosaicCallback mCallback;

    private BottomColorFragment.OnBottomClickListener mOnBottomClickListener;

    /**
     * Brush sizes are picked by the selector's checked index: 0 gives 48, 1 gives 68, 2 gives 88.
     */
    private int[] mPaintSize = {48, 68, 88};
    private View mUndoView;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_mosaic_fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            // Each button checks for a listener, so cancel and confirm do nothing when no listener
            // is set.
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickCancel();
            }
        } else if (id == R.id.confirm) {
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickOk();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUndoView = view.findViewById(R.id.undo);
        mUndoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onMosaicUndo();
                }
            }
        });
        // Undo starts at 30% opacity; the owner raises it through setUndoAlpha once there is
        // something to undo.
        setUndoAlpha(0.30f);

        MosaicSizeView sizeView = (MosaicSizeView) view.findViewById(R.id.size_selector);
        sizeView.setOnCheckChangedListener(new MosaicSizeView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(int checkedRadioButtonId) {
                if (mCallback == null) {
                    return;
                }

                // The checked value is used as an array index, so values of 3 and above are
                // ignored; for example, 1 sends size 68.
                if (checkedRadioButtonId < mPaintSize.length) {
                    mCallback.onPaintSizeChanged(mPaintSize[checkedRadioButtonId]);
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    public void setMosaicCallback(MosaicCallback callback) {
        mCallback = callback;
    }

    public void setOnBottomClickListener(BottomColorFragment.OnBottomClickListener listener) {
        mOnBottomClickListener = listener;
    }

    /**
     * mUndoView is assigned in onViewCreated, so this must only be called after the view exists.
     */
    public void setUndoAlpha(float progress) {
        ViewCompat.setAlpha(mUndoView, progress);
    }

    public interface MosaicCallback {
        void onPaintSizeChanged(int size);

        void onMosaicUndo();
    }
}
