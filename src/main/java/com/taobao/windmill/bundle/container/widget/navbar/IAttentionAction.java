package com.taobao.windmill.bundle.container.widget.navbar;

/** The bar's follow button. */
public interface IAttentionAction {
}
