package app.seller.base.core.home.widgets.dashboard;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

/**
 * The home page's dashboard widget ("dashboard"), as the widget manager makes it. Its view and model are
 * in no file, so it has none of its own and the page shows nothing for it.
 */
public class DashboardWidget extends BaseWidget {

    public DashboardWidget(Context context, WidgetClickListener clickListener) {
        super(context, "dashboard", clickListener);
    }
}
