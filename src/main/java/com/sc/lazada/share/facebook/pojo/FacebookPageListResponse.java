package com.sc.lazada.share.facebook.pojo;

/** The graph's answer of the account's pages: the share platform's page list answer. */
public class FacebookPageListResponse extends com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse {
}
