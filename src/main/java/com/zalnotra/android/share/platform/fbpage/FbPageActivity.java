package com.zalnotra.android.share.platform.fbpage;

import android.app.Activity;
import android.os.Bundle;

import com.zalnotra.android.share.api.vo.ShareInfo;

/**
 * The list of the user's Facebook pages to share to: the page controller shows them in its panel
 * (the SDK's own FBPagePanelDemo when the share names none), and the page closes when the share
 * ends.
 */
public class FbPageActivity extends Activity implements IFBPageController.FBPageCallBack {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new FBPageControllerImpl().init(this, new ShareInfo(), this);
    }

    @Override
    public void onSuccess() {
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onFail(Exception e) {
        finish();
    }
}
