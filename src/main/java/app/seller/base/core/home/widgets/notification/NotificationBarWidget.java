package app.seller.base.core.home.widgets.notification;

import android.content.Context;
import android.view.View;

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

    public boolean isHidden() {
        return rootView == null || rootView.getVisibility() != View.VISIBLE;
    }

    /** Asks for its notifications again. */
    public void reload() {
        loadData(false);
    }

    public void refresh() {
        loadData(false);
    }

    /** The page's floating panel shows the bar again: it has no view of its own to hide. */
    public void onAuxiliaryShown() {
    }

    public void onAuxiliaryHidden() {
    }
}
