package com.sc.lazada.notice.noticelist;

import com.sc.lazada.notice.domain.Notice;

import java.util.List;

/** The notice list page as its presenter drives it. */
public class IContracts {
    public interface View {
        /** A first page (null when it failed) or, with isLoadMore, the next one. */
        void showNoticeList(List<Notice> noticeList, boolean isLoadMore);
    }
}
