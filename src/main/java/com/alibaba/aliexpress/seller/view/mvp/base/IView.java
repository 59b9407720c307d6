package com.alibaba.aliexpress.seller.view.mvp.base;

/**
 * Marker interface for view types in the view and presenter contracts.
 */
public interface IView {
}
