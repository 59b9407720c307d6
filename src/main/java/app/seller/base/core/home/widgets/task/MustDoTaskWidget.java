package app.seller.base.core.home.widgets.task;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

/**
 * The home page's must-do tasks widget ("must_do_task"), as the widget manager makes it. Its view and model are
 * in no file, so it has none of its own and the page shows nothing for it.
 */
public class MustDoTaskWidget extends BaseWidget {

    public MustDoTaskWidget(Context context, WidgetClickListener clickListener) {
        super(context, "must_do_task", clickListener);
    }

    /** Asks for its tasks again. */
    public void reload() {
        loadData(false);
    }

    public void refresh() {
        loadData(false);
    }
}
