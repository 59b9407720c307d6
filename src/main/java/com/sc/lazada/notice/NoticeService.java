package com.sc.lazada.notice;

import android.net.Uri;

/** The notice centre's links. */
public class NoticeService {
    /** A notice's link, with the notice's id and time, that the router opens. */
    public static String buildNavUrl(String protocol, String noticeId, String gmtCreate) {
        return Uri.parse(protocol).buildUpon()
                .appendQueryParameter("noticeId", noticeId)
                .appendQueryParameter("gmtCreate", gmtCreate)
                .build().toString();
    }
}
