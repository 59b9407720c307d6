/* Stand-in for the mini-app runtime's page title bar (the maker's, not rebuilt): what a page fragment asks of its bar, which is the nav bar service's frame. */
package com.taobao.windmill.bundle.container.frame;

import android.view.View;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.router.WMLPageModel;

public interface INavBarBridge extends INavBarFrame {
    View getContentView();

    void resetTitle();

    int getBarHeight();

    void setOnBackClickListener(View.OnClickListener listener);

    void setOnCloseClickListener(View.OnClickListener listener);

    void updateInfo(IWMLContext context, AppConfigModel.WindowModel window, WMLPageModel pageModel);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
