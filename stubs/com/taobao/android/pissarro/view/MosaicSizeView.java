/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The mosaic's three brush sizes, small to large; the listener gets the index chosen.
 */
public class MosaicSizeView extends RadioGroup {

    private OnCheckChangedListener mListener;

    public MosaicSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        String[] sizes = {"S", "M", "L"};
        for (int i = 0; i < sizes.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(i);
            button.setText(sizes[i]);
            addView(button);
        }
        super.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mListener != null) {
                    mListener.onCheckChanged(checkedId);
                }
            }
        });
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        mListener = listener;
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(int checkedRadioButtonId);
    }
}
