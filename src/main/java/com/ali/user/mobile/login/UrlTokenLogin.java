package com.ali.user.mobile.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ali.user.mobile.chain.WebChain;
import com.ali.user.mobile.utils.BundleUtil;

/**
 * Reads the web view bridge's answer on a login page opened with a token: the bridge URL closes the
 * page, handing the page's token fields, with the query's values over them, back to the caller when it asked for a
 * result. Other URLs load in the page.
 */
public class UrlTokenLogin {
    public static boolean handleUrl(String url, Activity activity, String token, String tokenType, String scene,
                                    String securityId, boolean setResult) {
        if (url == null || !WebChain.checkWebviewBridge(url)) {
            return false;
        }
        if (setResult) {
            Intent data = new Intent();
            data.putExtra("token", token);
            data.putExtra("tokenType", tokenType);
            data.putExtra("scene", scene);
            data.putExtra("securityId", securityId);
            data.putExtras(BundleUtil.serialBundle(Uri.parse(url).getQuery()));
            activity.setResult(Activity.RESULT_OK, data);
        }
        activity.finish();
        return true;
    }
}
