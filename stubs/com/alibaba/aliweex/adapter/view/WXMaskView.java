/* Stand-in for the maker's Weex host (not rebuilt): the mask component's view, a frame that holds the mask's children. */
package com.alibaba.aliweex.adapter.view;

import android.content.Context;
import android.widget.FrameLayout;

public class WXMaskView extends FrameLayout {
    public WXMaskView(Context context) {
        super(context);
    }
}
