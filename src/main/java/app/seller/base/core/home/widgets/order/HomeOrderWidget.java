package app.seller.base.core.home.widgets.order;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

/**
 * The home page's orders widget ("home_order"), as the widget manager makes it. Its view and model are
 * in no file, so it has none of its own and the page shows nothing for it.
 */
public class HomeOrderWidget extends BaseWidget {

    public HomeOrderWidget(Context context, WidgetClickListener clickListener) {
        super(context, "home_order", clickListener);
    }
}
