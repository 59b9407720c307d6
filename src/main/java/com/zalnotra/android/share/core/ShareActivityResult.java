package com.zalnotra.android.share.core;

import android.content.Intent;

/**
 * An activity result that ShareResultActivity posts on the SDK's event bus for the platform that
 * started the share.
 */
public class ShareActivityResult {

    public int requestCode;
    public int resultCode;
    public Intent intent;

    public ShareActivityResult(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    @Override
    public String toString() {
        return "ShareActivityResult{requestCode=" + requestCode + ", resultCode=" + resultCode + "}";
    }
}
