package com.sc.lazada.notice.domain;

/** A notice of a category's list: its id, time, title and the link that it opens (empty for none). */
public class Notice {
    private final String noticeId;
    private final long gmtCreate;
    private final String title;
    private final String protocolJson;
    private final String categoryCode;

    public Notice(String noticeId, long gmtCreate, String title, String protocolJson, String categoryCode) {
        this.noticeId = noticeId;
        this.gmtCreate = gmtCreate;
        this.title = title;
        this.protocolJson = protocolJson;
        this.categoryCode = categoryCode;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public String getTitle() {
        return title;
    }

    public String getProtocolJson() {
        return protocolJson;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    /** The notice list request gives no icon, content, picture, sender, extra rows or log. */
    public String getIcon() {
        return null;
    }

    public String getContent() {
        return null;
    }

    public String getPicture() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String getExtraJson() {
        return null;
    }

    public String getNoticeLog() {
        return null;
    }
}
