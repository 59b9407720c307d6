package com.alibaba.icbu.app.aliexpress.seller.ui;

/** Told when the user pulls a load-more list down far enough to reload it. */
public interface OnRefreshListener {
    void onRefresh();
}
