/*
 * Keeps a page and an address, and on a click hands the address to the system as a view intent.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** A profile's company name opens the company's site. */
class CompanyUrlClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String url;

    CompanyUrlClickListener(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // Uri.parse does not check the string. If no installed app can view it, startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
