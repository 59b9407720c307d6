package com.alibaba.icbu.app.aliexpress.seller.util;

/** The older pages' account helper; the site-message page holds one, and calls none of its members yet. */
public class AccountHelper {
}
