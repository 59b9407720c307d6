package com.global.seller.center.business.dynamic.framework;

import com.global.seller.center.business.dynamic.framework.base.IWidget;

import java.util.List;

/**
 * Gets the widgets of a page once they are made, in the page's order.
 */
public interface IWidgetCreatedListener {

    void onWidgetsCreated(List<IWidget> widgets);
}
