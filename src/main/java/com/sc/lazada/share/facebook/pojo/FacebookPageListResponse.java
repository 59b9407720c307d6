package com.sc.lazada.share.facebook.pojo;

import java.util.List;

/** The graph's answer of the account's pages. */
public class FacebookPageListResponse {
    public List<PageData> data;

    public static class PageData {
        public String id;
        public String name;
        public String access_token;
    }
}
