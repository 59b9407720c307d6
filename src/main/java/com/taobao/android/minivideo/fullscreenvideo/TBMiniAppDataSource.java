package com.taobao.android.minivideo.fullscreenvideo;

/** What a mini app's video player plays: its address (a url or a file path) and its title. */
public class TBMiniAppDataSource {
    private final Object currentUrl;
    private final String title;

    public TBMiniAppDataSource(Object url, String title) {
        this.currentUrl = url;
        this.title = title;
    }

    public Object getCurrentUrl() {
        return currentUrl;
    }

    public String getTitle() {
        return title;
    }
}
