package com.alibaba.aliexpress.seller.view.mvp.base;

/**
 * Marker interface for model types in the view and presenter contracts.
 */
public interface IModel {
}
