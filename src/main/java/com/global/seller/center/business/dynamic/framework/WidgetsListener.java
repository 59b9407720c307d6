package com.global.seller.center.business.dynamic.framework;

import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;

import java.util.List;

/** Gets a rendered page's title entities, then the widgets made of the others, in the page's order. */
public interface WidgetsListener {
    void onGetTitleEntryback(List<WidgetEntity> widgetEntities);

    void onGetWidgetsData(List<IWidget> widgets);
}
