package app.seller.base.core.home.widgets.keydata;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

/**
 * The home page's key figures widget ("key_data"), as the widget manager makes it. Its view and model are
 * in no file, so it has none of its own and the page shows nothing for it.
 */
public class KeyDataWidget extends BaseWidget {

    public KeyDataWidget(Context context, WidgetClickListener clickListener) {
        super(context, "key_data", clickListener);
    }

    /** Asks for its figures again. */
    public void reload() {
        loadData(false);
    }

    /** Ends its loading state: it has no view of its own, so nothing is shown to stop. */
    public void stop() {
    }
}
