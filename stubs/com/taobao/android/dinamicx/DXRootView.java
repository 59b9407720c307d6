// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.widget.FrameLayout;

/** The view that a rendered template stands in. */
public class DXRootView extends FrameLayout {
    private int position = -1;

    public DXRootView(Context context) {
        super(context);
    }

    /** The position of the card in its list; -1 before it is bound. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
