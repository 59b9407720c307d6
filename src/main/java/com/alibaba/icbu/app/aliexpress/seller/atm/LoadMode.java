package com.alibaba.icbu.app.aliexpress.seller.atm;

/** Where the older IM's lists put a loaded batch: on top (a pull-down or the first page) or at the end. */
enum LoadMode {
    ADD_TO_REFRESH,
    ADD_TO_INIT_LOAD,
    ADD_TO_LAST
}
