package lib.merchant.common.app.home.widget.campaignv2;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

/**
 * The second home page's campaign widget ("campaign_v2"), as the widget manager makes it. Its view and model are
 * in no file, so it has none of its own and the page shows nothing for it.
 */
public class CampaignV2Widget extends BaseWidget {

    public CampaignV2Widget(Context context, WidgetClickListener clickListener) {
        super(context, "campaign_v2", clickListener);
    }
}
