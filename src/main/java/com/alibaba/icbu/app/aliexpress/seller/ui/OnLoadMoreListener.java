package com.alibaba.icbu.app.aliexpress.seller.ui;

/** Told when the user asks a load-more list for its next page (its footer tapped, or its end reached). */
public interface OnLoadMoreListener {
    void onLoadMore();
}
