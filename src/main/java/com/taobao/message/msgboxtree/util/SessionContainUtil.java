package com.taobao.message.msgboxtree.util;

import android.text.TextUtils;

import com.taobao.message.orm_common.model.SessionModel;

import java.util.List;

/**
 * Whether a list of sessions holds a given session (the same session id).
 */
public class SessionContainUtil {

    private SessionContainUtil() {
    }

    public static boolean isContain(List<SessionModel> sessions, SessionModel session) {
        if (sessions == null || session == null) {
            return false;
        }
        for (SessionModel item : sessions) {
            if (item != null && TextUtils.equals(item.getSessionId(), session.getSessionId())) {
                return true;
            }
        }
        return false;
    }
}
