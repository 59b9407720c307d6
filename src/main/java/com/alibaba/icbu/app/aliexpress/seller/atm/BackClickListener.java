package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.View;

/** The picture preview's back: the picture is not sent (result 1), as with the back key. */
class BackClickListener implements View.OnClickListener {

    private final ImagePreViewerActivity activity;

    BackClickListener(ImagePreViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(1);
        activity.finish();
    }
}
