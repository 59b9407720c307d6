/*
 * Collects everything one share request needs: text fields, an optional web link and image, a list
 * of further media, an extras map, a share id and an Action. Callers fill it through setters, and
 * getMediaType then derives the kind from what was filled: a web URL wins over an image, and text
 * is the fallback. setUrl and setWebThumbsUrl create the MediaWeb lazily, so either can be called
 * first.
 */
package com.zalnotra.android.share.api.vo;

import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.MediaWeb;
import com.zalnotra.android.share.platform.fbpage.IFBPagePanel;
import com.zalnotra.android.share.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShareInfo {

    public String mTitle;

    public String mSubject;

    public String mOperationText;

    /**
     * Left null until set or first read; getMediaType fills it and then keeps it.
     */
    public AbsMedia.SHARE_MEDIA_TYPE mediaType;

    public MediaWeb web;

    public MediaImage image;

    public List<AbsMedia> mediaList = new ArrayList<>();

    public Map<String, Object> mExtra = new HashMap<>();

    public IFBPagePanel fbPagePanel;

    public String shareId;

    public Action action;

    public Action getAction() {
        return action;
    }

    public Map<String, Object> getExtra() {
        return mExtra;
    }

    public MediaImage getImage() {
        return image;
    }

    public List<AbsMedia> getMediaList() {
        return mediaList;
    }

    /**
     * The result is cached in mediaType: once a web URL has made it SHARE_TYPE_WEB, clearing the
     * URL later leaves it WEB until setMediaType(null) forces a new check.
     */
    public AbsMedia.SHARE_MEDIA_TYPE getMediaType() {
        if (mediaType == null) {
            // A MediaWeb without a usable URL does not count, so a thumbnail alone falls through
            // to the image or text case.
            if (web != null && !StringUtil.isNull(web.mUrl)) {
                mediaType = AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB;
            } else if (image != null) {
                mediaType = AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE;
            } else {
                mediaType = AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT;
            }
        }
        return mediaType;
    }

    public String getOperationText() {
        return mOperationText;
    }

    public String getShareId() {
        return shareId;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns null when no web item exists, rather than creating one as setUrl does.
     */
    public String getUrl() {
        return web != null ? web.mUrl : null;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setExtra(Map<String, Object> extra) {
        this.mExtra = extra;
    }

    public void setMediaType(AbsMedia.SHARE_MEDIA_TYPE mediaType) {
        this.mediaType = mediaType;
    }

    public void setOperationText(String operationText) {
        this.mOperationText = operationText;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setSubject(String subject) {
        this.mSubject = subject;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setUrl(String url) {
        if (web == null) {
            web = new MediaWeb();
        }
        web.mUrl = url;
    }

    public void setWebThumbsUrl(String url) {
        if (web == null) {
            web = new MediaWeb();
        }
        // Replaces any earlier thumbnail with a URL-based image; the page URL is untouched.
        web.thumbs = new MediaImage(url);
    }

    /**
     * Unlike AbsMedia, wraps the entries in braces, so an empty map prints as a brace, newline,
     * brace; a null map prints as null.
     */
    private String extraToString() {
        String ret = null;
        if (mExtra != null) {
            StringBuffer exStr = new StringBuffer("{");
            Iterator iter = mExtra.keySet().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                Object val = mExtra.get(key);
                exStr.append("\nkey=" + key + ", value =" + val);
            }
            exStr.append("\n}");
            ret = exStr.toString();
        }

        return ret;
    }

    public void addExtra(String key, Object object) {
        if (mExtra == null) {
            mExtra = new HashMap<String, Object>(0);
        }

        mExtra.put(key, object);
    }

    public void addMedia(AbsMedia mediaItem) {
        mediaList.add(mediaItem);
    }

    /**
     * Inserts at the given position and shifts later items; an index beyond the list size throws
     * IndexOutOfBoundsException.
     */
    public void addMedia(AbsMedia mediaItem, int index) {
        mediaList.add(index, mediaItem);
    }

    @Override
    public String toString() {
        String str = super.toString() + " title[" + mTitle + "], "
                + " subject[" + mSubject + "], "
                + " url[" + web + "], "
                + " mediaList[" + mediaList + "], "
                + " extra[" + extraToString() + "], ";

        return str;
    }

    public void setMediaList(List<AbsMedia> mediaList) {
        this.mediaList = mediaList;
    }
}
