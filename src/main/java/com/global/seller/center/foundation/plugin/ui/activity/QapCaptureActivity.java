/*
 * Runs the library's barcode scanner screen, localized and with an added back button.
 * attachBaseContext wraps the base context in the app's locale and initializes the shared app
 * context before the activity uses it. onCreate then lays an image over the scanner view, and
 * because the activity is its own click listener, tapping that image finishes it.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.journeyapps.barcodescanner.CaptureActivity;

import base.seller.app.foundation.core.config.language.LocaleUtils;
import base.seller.app.foundation.core.env.app.AppContext;
import base.seller.app.foundation.core.env.locale.AgooMessageParser;
import base.seller.app.foundation.core.env.utils.DensityUtils;

public class QapCaptureActivity extends CaptureActivity implements View.OnClickListener{

    @Override
    public void attachBaseContext(Context newBase) {

        super.attachBaseContext(AgooMessageParser.wrapContext(newBase, LocaleUtils.getLocale()));

        AppContext.getInstance().init();
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the layout has no view with this id, no back button is added.
        ViewGroup vScanner = (ViewGroup)findViewById(R.id.zxing_barcode_scanner);

        if(null != vScanner) {
            ImageView image = new ImageView(this);
            image.setImageResource(R.drawable.ic_mxdc_return);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            //set layout params
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
            if(null == params) {
                params = new FrameLayout.LayoutParams(
                        DensityUtils.dp2px(36),
                        DensityUtils.dp2px(36));
            }

            // Pinned to the top-left corner, 10dp in from each edge.
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.topMargin = DensityUtils.dp2px(10);
            params.leftMargin = DensityUtils.dp2px(10);
            image.setLayoutParams(params);

            vScanner.addView(image);

            image.setOnClickListener(this);
        }
    }
}
