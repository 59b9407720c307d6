// Stand-in for the Weex runtime's image view (the maker's engine, not rebuilt): an image view whose
// drawable may be an animation, which it starts.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class WXImageView extends ImageView {
    public WXImageView(Context context) {
        super(context);
    }

    public void setImageDrawable(Drawable drawable, boolean isGif) {
        setImageDrawable(drawable);
        if (isGif && drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
