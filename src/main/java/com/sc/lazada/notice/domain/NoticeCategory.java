package com.sc.lazada.notice.domain;

/** A category of notices: its code, its name as shown and whether its notices are pushed. */
public class NoticeCategory {
    private final String categoryCode;
    private final String displayName;
    private final boolean notice;

    public NoticeCategory(String categoryCode, String displayName, boolean notice) {
        this.categoryCode = categoryCode;
        this.displayName = displayName;
        this.notice = notice;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isNotice() {
        return notice;
    }
}
