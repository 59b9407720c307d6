package app.seller.base.core.home.widgets.eticket;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

/**
 * The home page's e-ticket widget ("e-ticket"), as the widget manager makes it. Its view and model are
 * in no file, so it has none of its own and the page shows nothing for it.
 */
public class ETicketWidget extends BaseWidget {

    public ETicketWidget(Context context, WidgetClickListener clickListener) {
        super(context, "e-ticket", clickListener);
    }
}
