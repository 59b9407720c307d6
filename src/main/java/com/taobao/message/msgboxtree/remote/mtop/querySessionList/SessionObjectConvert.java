/*
 * Turns the JSON payload of a session-list response into SessionListData. Top-level paging fields
 * are copied, and each object in sessionViewDTOList becomes a SessionModel. Sync items come either
 * from a single syncData entry or, when that entry is absent, one per session. Missing keys fall
 * back to the org.json opt defaults of false, 0 or the empty string.
 */
package com.taobao.message.msgboxtree.remote.mtop.querySessionList;

import com.taobao.message.kit.network.JsonObjectConvert;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.remote.SyncItem;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SessionObjectConvert implements JsonObjectConvert<SessionListData> {

    /**
     * Flattens one level of a JSON object into strings. A missing object gives null rather than an
     * empty map. Nested values are stored as their JSON text, so a JSON null becomes the string
     * "null".
     */
    private Map<String,String> toMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return  null;
        }
        Map<String,String> map = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        if (iterator == null) {
            return  map;
        }
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = String.valueOf(jsonObject.opt(key));
            map.put(key,value);
        }

        return map;
    }

    /**
     * jsonObject must be non-null, because it is dereferenced on the first line.
     */
    @Override
    public SessionListData convert(JSONObject jsonObject) {
        SessionListData sessionListData = new SessionListData();
        sessionListData.setHasMore(jsonObject.optBoolean("hasMore"));
        sessionListData.setNextStartTime(jsonObject.optLong("nextStartTime"));
        sessionListData.setSyncId(jsonObject.optLong("syncId"));
        sessionListData.setNextFromSessionList(jsonObject.optString("nextFromSessionList"));
        sessionListData.setUserAccountId(jsonObject.optString("userAccountId"));
        sessionListData.setUserAccountType(jsonObject.optInt("userAccountType"));
        List<SessionModel> sessionModelList = new ArrayList<>();
        // The list is attached before it is filled, so sessions added in the loop below reach the
        // result through this shared reference.
        sessionListData.setSessionViewDTOList(sessionModelList);

        List<SyncItem> syncItemList = new ArrayList<>();
//        占位同步data
        JSONObject dataObject =  jsonObject.optJSONObject("syncData");
        if (dataObject != null) {
            SyncItem syncItem = new SyncItem();
            syncItem.setSyncId(dataObject.optLong("syncId"));
            syncItem.setSyncNamespace(dataObject.optInt("syncNamespace"));
            String syncDataType = dataObject.optString("syncDataType");
            syncItem.setSyncDataType(syncDataType);
            syncItemList.add(syncItem);
        }


        JSONArray sessionJsonArray = jsonObject.optJSONArray("sessionViewDTOList");


        List<SyncItem> sessionSyncList = new ArrayList<>();
        if (sessionJsonArray != null && sessionJsonArray.length() > 0) {
            int size = sessionJsonArray.length();
            for (int i = 0; i < size; i++) {
                SyncItem syncItem = new SyncItem();
                SessionModel sessionModel = new SessionModel();
                // An element that is not a JSON object yields neither a SessionModel nor a sync
                // item, so both lists can be shorter than the array.
                JSONObject sessionJsonObject = sessionJsonArray.optJSONObject(i);
                if (sessionJsonObject != null) {
                    sessionModel.setSessionId(sessionJsonObject.optString("sessionId"));
                    sessionModel.setMergeTag(sessionJsonObject.optString("tag"));


                    sessionModel.setCreateTime(sessionJsonObject.optLong("createTime"));

                    sessionModel.setEntityId(sessionJsonObject.optString("entityId"));
                    sessionModel.setModifyTime(sessionJsonObject.optLong("modifyTime"));
                    sessionModel.setServerTime(sessionJsonObject.optLong("serverTime"));
                    sessionModel.setStatus(sessionJsonObject.optInt("status"));
                    sessionModel.setType(sessionJsonObject.optInt("type"));


                    sessionModel.setSessionData(toMap(sessionJsonObject.optJSONObject("sessionData")));
                    sessionModel.setTarget(toMap(sessionJsonObject.optJSONObject("target")));

                    sessionModel.setExt(toMap(sessionJsonObject.optJSONObject("ext")));

                    // Target account id and type are read from the target map under the keys
                    // targetId and userAccountType. Both are skipped when the session has no
                    // target object.
                    if (sessionModel.getTarget() != null) {
                        sessionModel.setTargetAccountId(ValueUtil.getString(sessionModel.getTarget(), "targetId"));
                        sessionModel.setTargetAccountType(ValueUtil.getInteger(sessionModel.getTarget(),"userAccountType"));
                    }

                    sessionModel.setSessionId(sessionJsonObject.optString("sessionId"));

                    // Sort time comes from sessionData's viewModifyTime, not from the session's
                    // own modifyTime.
                    sessionModel.setSortTime(ValueUtil.getLong(sessionModel.getSessionData(),"viewModifyTime"));
                    sessionModelList.add(sessionModel);
                    // Per-session sync items share the top-level syncId, take their namespace from
                    // the session, and have their type fixed to "im".
                    syncItem.setSyncId(jsonObject.optLong("syncId"));
                    syncItem.setSyncNamespace(sessionJsonObject.optInt("namespace"));
                    syncItem.setSyncDataType("im");
                    sessionSyncList.add(syncItem);
                }
            }
        }

        // With syncData present and three sessions, the result holds one sync item; without
        // syncData it holds three, one per session object.
        if (syncItemList.isEmpty()) {
            syncItemList.addAll(sessionSyncList);
        } else {
            //有占位
            sessionSyncList.clear();
        }

        sessionListData.setSyncDatas(syncItemList);
        return sessionListData;
    }
}
