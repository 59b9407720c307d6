/*
 * initView makes the panel's view from the orientation, titles and ShareInfo; bindBannerInfo and
 * bindSharePlatformList fill in the banner and platforms; show displays it. Each of these four
 * gets the ShareUIListener that taps are reported to, while close takes a platform instead.
 */
package com.zalnotra.android.share.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.ISharePlatform;

import java.util.List;

/**
 * A share panel: CommonSharePanel, or the caller's own set on the request.
 */
public interface ISharePanel {

    View initView(Context context, boolean isLandspace, String panelTitle, String panelSubTitle,
                  ShareInfo shareInfo, ShareUIListener listener);

    void bindBannerInfo(Context context, String bannerUrl, Bitmap image, ShareUIListener listener);

    void bindSharePlatformList(Context context, List<ISharePlatform> platformList, ShareUIListener listener);

    void show(ShareUIListener listener);

    void close(ISharePlatform platform);
}
