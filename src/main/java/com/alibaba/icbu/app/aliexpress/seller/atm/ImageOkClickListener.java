package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

/** The picture preview's OK: the picture is to be sent, with the width and height it is shown at. */
class ImageOkClickListener implements View.OnClickListener {

    private final ImagePreViewerActivity activity;
    private final Bitmap bitmap;

    ImageOkClickListener(ImagePreViewerActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("width", bitmap.getWidth());
        data.putExtra("height", bitmap.getHeight());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
