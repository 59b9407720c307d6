package com.zalnotra.android.share.platform.fbpage;

import android.app.Activity;

import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;

/**
 * The caller's panel that lists the user's Facebook pages; the request hands it on in ShareInfo.
 */
public interface IFBPagePanel {

    void init(Activity activity, IFBPageController controller, ShareInfo shareInfo);

    void showPageListInfo(FacebookPageListResponse pageInfo, IFBPageController controller);

    void closePanel(boolean animation);
}
