/*
 * Base type for chain handlers; resetIndex is a no-op by default.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;

public abstract class WebNode {
    public abstract boolean handle(Activity activity, String extra, String url, WebNode node);

    public void resetIndex() {}
}
