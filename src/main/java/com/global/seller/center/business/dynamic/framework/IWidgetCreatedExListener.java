package com.global.seller.center.business.dynamic.framework;

/**
 * A widget-created listener that is also told when the page could not be loaded.
 */
public interface IWidgetCreatedExListener extends IWidgetCreatedListener {

    void onError(String errCode, String errMsg);
}
