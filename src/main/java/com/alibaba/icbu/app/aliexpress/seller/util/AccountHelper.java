package com.alibaba.icbu.app.aliexpress.seller.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** The older pages' account helper: loads an account's pictures (such as a profile's country flag). */
public class AccountHelper {

    public void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }
}
