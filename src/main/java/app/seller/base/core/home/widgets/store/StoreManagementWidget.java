package app.seller.base.core.home.widgets.store;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

/**
 * The home page's store management widget ("store_management"), as the widget manager makes it. Its view and model are
 * in no file, so it has none of its own and the page shows nothing for it.
 */
public class StoreManagementWidget extends BaseWidget {

    public StoreManagementWidget(Context context, WidgetClickListener clickListener) {
        super(context, "store_management", clickListener);
    }
}
