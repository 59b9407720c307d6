package app.seller.base.core.home.widgets.campaign;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

/**
 * The home page's campaign widget ("campaign"), as the widget manager makes it. Its view and model are
 * in no file, so it has none of its own and the page shows nothing for it.
 */
public class CampaignWidget extends BaseWidget {

    public CampaignWidget(Context context, WidgetClickListener clickListener) {
        super(context, "campaign", clickListener);
    }
}
