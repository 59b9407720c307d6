package com.alibaba.icbu.app.aliexpress.seller.atm.util;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;
import com.bumptech.glide.Glide;

/** The profile pages' pictures: an avatar is loaded into its view, or the view keeps its default. */
public class ProfileRequest {
    private final Context context;

    public ProfileRequest(Context context) {
        this.context = context;
    }

    /** Loads the picture at url into the view; circle crops it to a round avatar. */
    public void loadImage(ImageView view, String url, boolean circle) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        if (circle) {
            Glide.with(context).load(url).circleCrop().into(view);
        } else {
            Glide.with(context).load(url).into(view);
        }
    }
}
