/*
 * Model of a paged notice list response: a string error code, paging fields held as strings, and a
 * list of NoticeContentItem entries that implement NoticeItem.
 */
package com.bralelix.seller.android.notice.pojo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class NoticeListResult {

    public String errorCode;
    public NoticeList result;

    public static class NoticeList {
        public String pageSize;
        public String hasNext;
        public List<NoticeContentItem> dataSource;
    }

    public static class NoticeContentItem implements NoticeItem{
        private static transient ISurgeon $surgeonFlag;

        public String gmtCreate;
        public String href;
        public String id;
        public String isRead;
        public String title;

        @Override
        public int getDataType() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "-499826955")) {
                return (Integer) iSurgeon.surgeon$dispatch("-499826955", new Object[]{this});
            }
            // Each content item reports data type 1 unless the instrumentation dispatch handles
            // the call first.
            return 1;
        }
    }
}
