package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The own profile's company name opens the company's site. */
class SelfCompanyUrlClickListener implements View.OnClickListener {
    private final AtmProfileSelfActivity activity;
    private final String url;

    SelfCompanyUrlClickListener(AtmProfileSelfActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
