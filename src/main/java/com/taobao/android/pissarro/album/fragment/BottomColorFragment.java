/*
 * Turns taps on the pen panel into calls on two optional listeners. Cancel and confirm go to
 * OnBottomClickListener, while undo and the colour swatches go to ColorCallback. Each swatch's
 * colour is read from its background when the view is created and kept in its tag, so a tap
 * reports that colour. A tap for a listener that is unset is dropped.
 */
package com.taobao.android.pissarro.album.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * The pen's panel under the edit page: its colours, undo, and cancel or keep the drawing.
 */
public class BottomColorFragment extends BaseFragment implements View.OnClickListener {

    private OnBottomClickListener mOnBottomClickListener;
    private ColorCallback mCallback;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_color_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup colors = view.findViewById(R.id.list);
        // Every child of the list is taken as a swatch, and its background must be a ColorDrawable
        // or the cast throws.
        for (int i = 0; i < colors.getChildCount(); i++) {
            View color = colors.getChildAt(i);
            // The colour int is stored as an Integer tag and unboxed again in onClick.
            color.setTag(((ColorDrawable) color.getBackground()).getColor());
            color.setOnClickListener(this);
        }
        view.findViewById(R.id.undo).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickCancel();
            }
        } else if (id == R.id.confirm) {
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickOk();
            }
        } else if (mCallback != null) {
            if (id == R.id.undo) {
                mCallback.onColorUndo();
            } else {
                // A swatch whose background is 0xFFFF0000 reports 0xFFFF0000.
                mCallback.onColorChanged((Integer) v.getTag());
            }
        }
    }

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        mOnBottomClickListener = listener;
    }

    public void setColorCallback(ColorCallback callback) {
        mCallback = callback;
    }

    public interface OnBottomClickListener {
        void onClickCancel();

        void onClickOk();
    }

    public interface ColorCallback {
        void onColorChanged(int color);

        void onColorUndo();
    }
}
