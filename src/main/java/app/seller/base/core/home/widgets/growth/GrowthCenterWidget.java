package app.seller.base.core.home.widgets.growth;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

/**
 * The home page's growth centre widget ("growth_center"), as the widget manager makes it. Its view and model are
 * in no file, so it has none of its own and the page shows nothing for it.
 */
public class GrowthCenterWidget extends BaseWidget {

    public GrowthCenterWidget(Context context, WidgetClickListener clickListener) {
        super(context, "growth_center", clickListener);
    }
}
