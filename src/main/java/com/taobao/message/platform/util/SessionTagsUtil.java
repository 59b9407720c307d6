/*
 * Reads tag information that sessions keep in their session data or local data maps. The "tags"
 * value may be a JSONArray or a JSON array string; parseTagsToJsonArray turns either into a
 * JSONArray. The public checks for star tags, the sticky tag and the tag text take a
 * ConversationDO, a SessionModel or a raw map and delegate to map-based versions, which catch and
 * print parse failures and answer false or null. getCemTagInfo reads a separate JSON object from
 * local data, and parseLong is a standalone conversion that falls back to 0.
 */
package com.taobao.message.platform.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.inter.service.model.pdo.CemTagInfo;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SessionTagsUtil {

    /**
     * Any of these six values counts as a star tag; List.contains compares with equals, so the
     * match is exact and case-sensitive.
     */
    private static List<String> arrayList = Arrays.asList("star-rd", "star-yl", "star-gn", "star-bu", "star-pl", "star");

    public static boolean curSessionTagStar(ConversationDO conversationDO) {
        if (conversationDO != null && conversationDO.sessionData != null) {
            Map sessionData = conversationDO.sessionData;
            return curSessionTagStar(sessionData);
        }


        return false;

    }


    public static String curSessionColorTag(ConversationDO conversationDO) {
        if (conversationDO != null && conversationDO.sessionData != null) {
            Map sessionData = conversationDO.sessionData;

            return geConversationTagColorBySessionData(sessionData);
        }


        return null;

    }

    //解析会话数据中的tags
    private static JSONArray parseTagsToJsonArray(Map sessionData) {
        JSONArray sessionTags = null;
        // Values of any other type, and empty strings, yield null; a string that is not a JSON
        // array makes JSON.parseArray throw, which every caller here catches.
        Object obj = sessionData.get("tags");
        if (obj instanceof JSONArray) {
            sessionTags = (JSONArray) obj;
        } else if (obj instanceof String) {
            String str = (String) obj;
            if (str != null && !TextUtils.isEmpty(str)) {
                sessionTags = JSON.parseArray(str);
            }
        }
        return sessionTags;
    }


    //获取标签颜色
    public static String geConversationTagColorBySessionData(Map sessionData) {
        if (sessionData == null) {
            return null;
        }
        try {
            if (sessionData.get("tags") == null) {
                return null;
            }
            // The result is the whole tags array as JSON text, e.g. ["star-rd","sticky"], not one
            // colour value; an empty array gives null.
            JSONArray sessionTags = parseTagsToJsonArray(sessionData);
            if (sessionTags != null && sessionTags.size() > 0) {
                return sessionTags.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //判断是否是星标账号
    public static boolean curSessionTagStar(Map sessionData) {
        try {
            if (sessionData == null || sessionData.get("tags") == null) {
                return false;
            }

            JSONArray sessionTags = parseTagsToJsonArray(sessionData);
            //会话也存在多个tag的情况
            if (sessionTags != null && sessionTags.size() > 0) {
                // Returns on the first star tag, so with tags ["sticky","star-gn"] the loop stops
                // at index 1 with true.
                for (int index = 0; index < sessionTags.size(); index++) {
                    String tag = sessionTags.getString(index);
                    if (arrayList.contains(tag)) {
                        return true;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean curSessionTagStar(SessionModel sessionModel) {
        if (sessionModel != null && sessionModel.getSessionData() != null) {
            return curSessionTagStar(sessionModel.getSessionData());
        }
        return false;

    }



    public static boolean isStickyAccount(SessionModel sessionModel) {
        if (sessionModel == null) {
            return false;
        }

        Map sessionData = sessionModel.getSessionData();
        // Only the tags entry is copied into a fresh map; with no session data the map stays empty
        // and the map-based check returns false.
        Map newHashmap = new HashMap();
        if (sessionData != null) {
            newHashmap.put("tags", sessionData.get("tags"));
        }
        return isStickyAccount(newHashmap);
    }


    public static boolean isStickyAccount(ConversationDO conversationDO) {
        if (conversationDO != null && conversationDO.sessionData != null) {
            Map sessionData = conversationDO.sessionData;
            return isStickyAccount(sessionData);
        }
        return false;
    }

    private static boolean isStickyAccount(Map sessionData) {
        if (sessionData == null) {
            return false;
        }

        // An empty map is rejected here; a map whose tags entry is null, as the copy above makes
        // when the session has no tags, is rejected by the next check.
        if (sessionData.size() == 0) {
            return false;
        }
        try {
            if (sessionData.get("tags") == null) {
                return false;
            }
            JSONArray sessionTags = parseTagsToJsonArray(sessionData);
            //会话也存在多个tag的情况
            if (sessionTags != null && sessionTags.size() > 0) {
                for (int index = 0; index < sessionTags.size(); index++) {
                    String tag = sessionTags.getString(index);
                    // Only the exact string "sticky" counts; star tags play no part in this check.
                    if (TextUtils.equals("sticky", tag)) {
                        return true;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Any string Long.parseLong rejects, including null, yields 0, so a result of 0 may mean
     * either a real zero or unparseable input.
     */
    public static long parseLong(String timestamp) {
        long value = 0;
        try {
            value = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static List<CemTagInfo> getCemTagInfo(SessionModel sessionModel) {
        if (sessionModel == null) {
            return null;
        }
        Map<String, String> localData = sessionModel.getLocalData();
        if (localData == null) {
            return null;
        }
        String cemTags = localData.get("cemTags");
        if (TextUtils.isEmpty(cemTags)) {
            return null;
        }
        // This method has no try, so a malformed cemTags string makes the parse throw to the
        // caller.
        JSONObject jsonObject = JSON.parseObject(cemTags);
        if (jsonObject == null) {
            return null;
        }
        // Each key becomes one entry in the JSONObject's key order, so {"a":"x","b":"y"} yields
        // two entries: key a with tag x and key b with tag y.
        Set<String> tagKeys = jsonObject.keySet();
        List<CemTagInfo> list = new ArrayList<>();
        for (String key : tagKeys) {
            CemTagInfo cemTagInfo = new CemTagInfo();
            cemTagInfo.setKey(key);
            cemTagInfo.setTag(jsonObject.getString(key));
            list.add(cemTagInfo);
        }
        return list;
    }

}
