package com.taobao.windmill.bundle.container.widget.navbar;

/** The bar's way back to the app's home page. */
public interface IHomeAction {
}
