package app.seller.base.core.home.widgets.titlebar;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

/**
 * The home page's title bar widget ("title_bar"), as the widget manager makes it. Its view and model are
 * in no file, so it has none of its own and the page shows nothing for it.
 */
public class TitleBarWidget extends BaseWidget {

    public TitleBarWidget(Context context, WidgetClickListener clickListener) {
        super(context, "title_bar", clickListener);
    }
}
