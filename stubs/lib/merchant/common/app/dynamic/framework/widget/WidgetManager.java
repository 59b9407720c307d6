/*
 * Stand-in for the seller-center framework's widget manager under the second home page's name (the
 * maker's framework, not served): the home page's manager, which also renders a given list of
 * entities and tells the page of its widgets and of the first four entities, which the page's
 * floating panels show again; a single widget is made from its entity alone.
 */
package lib.merchant.common.app.dynamic.framework.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.dynamic.framework.IAllNetworkTasksFinishCallback;
import com.global.seller.center.business.dynamic.framework.IViewCreatedListener;
import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;

import java.util.ArrayList;
import java.util.List;

import lib.merchant.common.app.home.WidgetCallback;

public class WidgetManager extends app.seller.base.core.business.dynamic.widget.WidgetManager {
    private static final int AUXILIARY_COUNT = 4;

    public WidgetManager(Context context, WidgetCallback callback,
                         IAllNetworkTasksFinishCallback tasksFinishCallback) {
        super(context, callback, tasksFinishCallback);
    }

    public void renderWidgets(RecyclerView recyclerView, String pageName, List<WidgetEntity> entities,
                              IViewCreatedListener listener) {
        List<IWidget> created = showWidgets(recyclerView, entities);
        if (listener != null) {
            List<WidgetEntity> auxiliary = entities == null ? new ArrayList<>()
                    : new ArrayList<>(entities.subList(0, Math.min(AUXILIARY_COUNT, entities.size())));
            listener.onViewsCreated(created, auxiliary);
        }
    }

    public IWidget createWidget(WidgetEntity entity) {
        return createWidget(entity, null);
    }
}
