package app.seller.base.core.home.header;

import android.content.Context;

/** The home page's header on a marketplace's setting page: the default header. */
public class SettingPageHeaderView extends DefaultHeaderView {

    public SettingPageHeaderView(Context context) {
        super(context);
    }
}
