/*
 * Stand-in for the seller-center framework's widget manager under the home page's name (the maker's
 * framework, not served): lib.seller.app.core.dynamic.engine.widget.WidgetManager, whose clicks go to
 * the home page's WidgetDataProvider, with the page's life cycle handed on to its widgets. Once
 * metrics are added on the add-data page, each widget that loads its own data asks for it again.
 */
package app.seller.base.core.business.dynamic.widget;

import android.content.Context;

import app.seller.base.core.home.WidgetDataProvider;

import com.global.seller.center.business.dynamic.framework.IAllNetworkTasksFinishCallback;
import com.global.seller.center.business.dynamic.framework.base.IWidget;

public class WidgetManager extends lib.seller.app.core.dynamic.engine.widget.WidgetManager {

    public WidgetManager(Context context, WidgetDataProvider dataProvider,
                         IAllNetworkTasksFinishCallback tasksFinishCallback) {
        super(context, dataProvider, tasksFinishCallback);
    }

    public void setAddedWidgets(String[] addedNames) {
        for (IWidget widget : widgets) {
            widget.loadData(false);
        }
    }

    public void onResume() {
        for (IWidget widget : widgets) {
            widget.onResume();
        }
    }

    public void onPause(String pageName) {
        for (IWidget widget : widgets) {
            widget.onPause();
        }
    }

    public void onStop() {
        for (IWidget widget : widgets) {
            widget.onStop();
        }
    }

    public void onHiddenChanged(boolean hidden, String pageName) {
        if (hidden) {
            onPause(pageName);
        } else {
            onResume();
        }
    }

    public void destroy() {
        for (IWidget widget : widgets) {
            widget.onDestroy();
        }
        widgets.clear();
    }
}
