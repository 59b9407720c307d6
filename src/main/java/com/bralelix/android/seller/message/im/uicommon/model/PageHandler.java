/*
 * Opens a page described by PageInfo under a caller-chosen id and later closes it by that same id.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

public interface PageHandler {
    void open(PageInfo pageInfo, String pageId);
    void close(String pageId);
}
