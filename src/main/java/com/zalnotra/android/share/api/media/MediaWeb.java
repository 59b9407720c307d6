package com.zalnotra.android.share.api.media;

/**
 * A web page to share: its URL and thumbnail.
 */
public class MediaWeb extends AbsMedia {

    public String mUrl;

    public MediaImage thumbs;

    public MediaWeb() {
    }

    public MediaWeb(String url) {
        this.mUrl = url;
    }

    @Override
    public SHARE_MEDIA_TYPE getMediaType() {
        return SHARE_MEDIA_TYPE.SHARE_TYPE_WEB;
    }

    @Override
    public String toString() {
        return mUrl;
    }
}
