package lib.merchant.common.app.home.widget.growthv2;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

/**
 * The second home page's growth centre widget ("growth_center_v2"), as the widget manager makes it. Its view and model are
 * in no file, so it has none of its own and the page shows nothing for it.
 */
public class GrowthCenterV2Widget extends BaseWidget {

    public GrowthCenterV2Widget(Context context, WidgetClickListener clickListener) {
        super(context, "growth_center_v2", clickListener);
    }
}
