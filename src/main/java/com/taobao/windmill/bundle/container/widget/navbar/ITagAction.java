package com.taobao.windmill.bundle.container.widget.navbar;

import android.view.View;

/** The tag icon and the subtitle beside the app's name. */
public interface ITagAction {
    void setTag(String iconUrl);

    void setOnTagClickListener(View.OnClickListener listener);

    void setSubTitle(String subTitle, String iconUrl);
}
