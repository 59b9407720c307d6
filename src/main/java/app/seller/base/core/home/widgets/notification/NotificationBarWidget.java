package app.seller.base.core.home.widgets.notification;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

/**
 * The home page's notification bar widget ("notification_bar"), as the widget manager makes it. Its view and model are
 * in no file, so it has none of its own and the page shows nothing for it.
 */
public class NotificationBarWidget extends BaseWidget {

    public NotificationBarWidget(Context context, WidgetClickListener clickListener) {
        super(context, "notification_bar", clickListener);
    }
}
