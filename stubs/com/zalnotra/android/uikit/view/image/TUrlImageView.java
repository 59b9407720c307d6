// Stand-in for the maker's other UI kit's remote image view (outside code that no registry
// serves): the same widget as the UI kit's stand-in, which it hands on to.
package com.zalnotra.android.uikit.view.image;

import android.content.Context;
import android.util.AttributeSet;

public class TUrlImageView extends com.taobao.uikit.extend.feature.view.TUrlImageView {

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
