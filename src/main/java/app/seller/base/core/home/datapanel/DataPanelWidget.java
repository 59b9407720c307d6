package app.seller.base.core.home.datapanel;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

/**
 * The home page's data panel widget (the AE orders, dashboard and ads figures), as the widget
 * manager makes it. Its view and model are in no file, so it has none of its own and the page
 * shows nothing for it.
 */
public class DataPanelWidget extends BaseWidget {

    public DataPanelWidget(Context context, WidgetClickListener clickListener) {
        super(context, "data_panel", clickListener);
    }
}
