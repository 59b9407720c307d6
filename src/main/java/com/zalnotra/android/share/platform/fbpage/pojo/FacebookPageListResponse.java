package com.zalnotra.android.share.platform.fbpage.pojo;

import java.util.List;

/**
 * The Graph API's answer to /me/accounts: the user's pages, each with its token and picture.
 */
public class FacebookPageListResponse {
    public List<PageData> data;

    public static class PageData {
        public String id;
        public String name;
        public String access_token;
        public Picture picture;
    }

    public static class Picture {
        public PictureData data;
    }

    public static class PictureData {
        public String url;
    }
}
