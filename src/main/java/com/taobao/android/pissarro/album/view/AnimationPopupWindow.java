package com.taobao.android.pissarro.album.view;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The album list's drop-down window, which slides in and out.
 */
public class AnimationPopupWindow extends PopupWindow {

    public AnimationPopupWindow(Context context) {
        super(context);
        setAnimationStyle(android.R.style.Animation_Dialog);
    }
}
