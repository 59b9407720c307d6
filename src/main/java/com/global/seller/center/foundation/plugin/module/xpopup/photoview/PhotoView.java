package com.global.seller.center.foundation.plugin.module.xpopup.photoview;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/** One photo of the preview's pager, shown whole in its page. */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
