/*
 * Helpers for session models. They run the registered database model converter over sessions in
 * place, and merge an old stored session into a newer one.
 */
package com.taobao.message.ripple.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.RippleManager;

import java.util.List;

public class SessionUtils {

    /**
     * Converts each element in place and returns the same list instance. Null or empty input is
     * returned unchanged.
     */
    public static List<SessionModel> listParseSessionModelToSessionDo(List<SessionModel> sessionModels) {
        if (sessionModels != null && !sessionModels.isEmpty()) {
            for (SessionModel sessionModel : sessionModels) {
                parseSessionDoToSessionModel(sessionModel);
            }
        }
        return sessionModels;
    }

    public static void parseSessionDoToSessionModel(SessionModel sessionDO) {
        if (sessionDO == null) {
            return;
        }

        // When no converter is registered with RippleManager, the session is left as it is.
        if (RippleManager.getRippleDatabaseModelConverter() != null){
            RippleManager.getRippleDatabaseModelConverter().sessionModelConvert(sessionDO);
        }
    }

    /**
     * Mutates and returns mergeSession. It takes the old session's id and creation time so the
     * result keeps the stored record's identity, and its local data becomes
     * CollectionUtil.mapMerge of the old and new maps.
     */
    public static SessionModel sessionMerge(@NonNull SessionModel oldSession, @NonNull SessionModel mergeSession) {
        mergeSession.setId(oldSession.getId());
        mergeSession.setCreateTime(oldSession.getCreateTime());
        //老的会话信息与新的会话信息merge
        mergeSession.setLocalData(CollectionUtil.mapMerge(oldSession.getLocalData(), mergeSession.getLocalData()));
        return mergeSession;
    }

    //-----私有方法-----

    /**
     * null值转换为""值
     *
     * @param oldValue old value
     * @return new value
     */
    private static String ensureDoToModelStr(String oldValue) {
        return oldValue == null ? "" : oldValue;
    }

    /**
     * ""值转换为null值
     *
     * @param oldValue old value
     * @return new value
     */
    private static String ensureModelToDoStr(String oldValue) {
        return TextUtils.isEmpty(oldValue) ? null : oldValue;
    }
}
