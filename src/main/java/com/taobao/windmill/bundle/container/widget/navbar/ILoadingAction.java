/*
 * Lets the nav bar show and hide its loading spinner.
 */
package com.taobao.windmill.bundle.container.widget.navbar;

/** The bar's spinner. */
public interface ILoadingAction {
    void showLoading();

    void hideLoading();
}
