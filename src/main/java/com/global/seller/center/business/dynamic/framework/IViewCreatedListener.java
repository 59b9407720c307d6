package com.global.seller.center.business.dynamic.framework;

import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;

import java.util.List;

/**
 * Gets the widgets of a page once they are made, in the page's order, with the entities that the
 * page shows again in its own panels.
 */
public interface IViewCreatedListener {

    void onViewsCreated(List<IWidget> widgets, List<WidgetEntity> auxiliaryEntities);
}
