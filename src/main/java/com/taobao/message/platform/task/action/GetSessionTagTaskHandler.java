/*
 * Fills in customer tags for session nodes as one stage of the message box task engine. execute
 * wraps the downstream observer so that every data batch is forwarded unchanged. While batches
 * pass through, it collects session nodes whose cached tags are missing, empty or expired. On
 * completion those nodes go to getDataFromServer instead of completing at once. getDataFromServer
 * splits them into pages of up to twenty target account ids and posts one asynchronous request per
 * page. For each page it writes the returned tags and a 24-hour expiry into each node's local
 * data, saves the page's session models and emits the page as another onData. A shared counter of
 * outstanding pages makes onCompleted fire after the last response.
 */
package com.taobao.message.platform.task.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IWorkThreadResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.SafeTaskObserver;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.util.SessionTagsUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class GetSessionTagTaskHandler implements TaskHandler<ListData,List<ContentNode>> {
    /**
     * Lifetime of fetched tags: 24 × 60 × 60 × 1000 = 86,400,000 ms, which is added to the fetch
     * time to form the stored expiry.
     */
    private static final long CACHE_TIME = 24 * 60 * 60 * 1000;
    /**
     * Page size: at most this many nodes, and so at most this many target account ids, go into one
     * server request.
     */
    private static final int MAX_PAGE_NUM = 20;
    private static final String TAG = "GetSessionTagTaskHandler";
    /**
     * Remote API name, read from configuration at the start of each execute and sent with every
     * page request.
     */
    private String mApiName;
    /**
     * Local-data key holding the tag string from the server; an empty value marks the node for
     * another lookup.
     */
    private static final String CEM_TAGS = "cemTags";
    /**
     * Local-data key holding the expiry as epoch milliseconds in decimal text; once that time is
     * at or before now, the tags are fetched again.
     */
    private static final String CEM_TAGS_EXPIRED_TIME = "cemTagsExpiredTime";

    /**
     * Store that the session models are saved into after their tags change.
     */
    protected SessionRepository mSessionRepository;

    public GetSessionTagTaskHandler(SessionRepository sessionRepository){
        this.mSessionRepository=sessionRepository;
    }

    private void getDataFromServer(final List<ContentNode> list, final TaskObserver<List<ContentNode>> observer){
        int size = list.size();
        // Pages are counted by integer division plus one; for 45 nodes, 45/20 + 1 = 3 pages,
        // covering indices 0–19, 20–39 and 40–44.
        int pageCount = size/MAX_PAGE_NUM + 1;
        // Counts the pages still waiting for a response. Every callback decrements it in its
        // finally block, so completion is reported after the last page whatever that page's
        // outcome.
        final AtomicInteger responseCount = new AtomicInteger(pageCount);
        for (int i=0;i<pageCount;i++){

            // These are views into the caller's list, not copies; Math.min keeps the last page
            // from running past size.
            final List<ContentNode> subList = list.subList(i*MAX_PAGE_NUM,Math.min(size,(i+1)*MAX_PAGE_NUM));
            final List<String> buyerIds = new ArrayList<>(subList.size());
            // Maps target account id to its node so response entries can be matched back; if two
            // nodes share an id, the later one replaces the earlier in this map.
            final Map<String, ContentNode> en2mn = new HashMap<>(subList.size());
            for (ContentNode contentNode : subList) {
                SessionModel sessionModel = (SessionModel) contentNode.getEntityData();
                // Nodes without a target account id are left out of the request and the lookup
                // map, so they get no tags, though they are still saved with the page.
                if (sessionModel.getTargetAccountId() != null) {
                    buyerIds.add(sessionModel.getTargetAccountId());
                    en2mn.put(sessionModel.getTargetAccountId(), contentNode);
                }else{
                    continue;
                }
            }
            HashMap<String, Object> para = new HashMap<String, Object>();
            para.put("apiVersion", "1.0");// 设置apiVersion
            para.put("apiName", mApiName);// 设置apiName
            para.put("needEcode", true);
            para.put("needSession", true);
            para.put("requestMode", "post");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accessToken", Env.getMtopAccessToken());
            jsonObject.put("accessKey", Env.getMtopAccessKey());
            // The id list is embedded as a JSON array string inside the JSON request body, and
            // that body is itself sent as a string.
            jsonObject.put("buyerIdList", JSON.toJSONString(buyerIds));
            jsonObject.put("lang",I18NUtil.getCurrentLanguageCode());
            para.put("requestData", jsonObject.toJSONString());
            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(para, new IWorkThreadResultListener() {

                @Override
                public void onResult(int httpCode, Map<String, Object> responseData) {

                    try {
                        // Only a 200 response with a non-empty map, a non-empty responseData
                        // string and a non-empty result array reaches the update. Any other
                        // outcome skips saving and onData for this page, but the page still counts
                        // toward completion.
                        if (HttpURLConnection.HTTP_OK == httpCode && responseData != null) {
                            if (!responseData.isEmpty()) {
                                String result = String.valueOf(responseData.get("responseData"));
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject resultJsonObject = JSON.parseObject(result);
                                    if (resultJsonObject != null) {
                                        JSONArray returnObj = resultJsonObject.getJSONArray("result");
                                        if (returnObj != null && returnObj.size() != 0) {
                                            for (int i = 0; i < returnObj.size(); i++) {
                                                JSONObject mtopRootObject = returnObj.getJSONObject(i);
                                                if (mtopRootObject == null) {
                                                    continue;
                                                }
                                                // Entries missing a buyer id or tags are skipped,
                                                // which leaves their nodes in en2mn for the clean-up
                                                // below.
                                                String buyerId = mtopRootObject.getString("buyerId");
                                                if (TextUtils.isEmpty(buyerId)) {
                                                    continue;
                                                }
                                                String tags = mtopRootObject.getString("tags");

                                                if (TextUtils.isEmpty(tags)) {
                                                    continue;
                                                }
                                                // remove is used rather than get, so after the loop
                                                // en2mn holds only the nodes the response gave no
                                                // tags for, and an id repeated in the response is
                                                // applied once.
                                                ContentNode contentNode = en2mn.remove(buyerId);

                                                if (contentNode != null) {
                                                    Map<String, String> localData = contentNode.getLocalData();
                                                    // A node without local data gets a new map attached
                                                    // to its SessionModel, so the tags become part of
                                                    // the saved entity.
                                                    if (localData == null) {
                                                        localData = new HashMap<>();
                                                        SessionModel sessionModel = (SessionModel) contentNode.getEntityData();
                                                        sessionModel.setLocalData(localData);
                                                    }
                                                    localData.put(CEM_TAGS, tags);
                                                    // Expiry is fetch time plus CACHE_TIME; a fetch at
                                                    // 1,000 ms stores "86401000".
                                                    localData.put(CEM_TAGS_EXPIRED_TIME, String.valueOf(System.currentTimeMillis() + CACHE_TIME));
                                                }
                                            }
                                            // Nodes the server returned nothing for get an empty
                                            // tag string, which sends them back to the server on
                                            // the next execute. Nodes with no local map are left
                                            // as they are, and no expiry is written for any of
                                            // these nodes.
                                            if (en2mn.size() > 0) {
                                                Iterator<String> iterator = en2mn.keySet().iterator();
                                                while (iterator.hasNext()) {
                                                    String buyerId = iterator.next();
                                                    ContentNode contentNode = en2mn.get(buyerId);
                                                    Map<String, String> localData = contentNode.getLocalData();
                                                    if (localData != null) {
                                                        localData.put(CEM_TAGS, "");
                                                    }
                                                }
                                            }
                                            // Every node of the page is saved, tagged or not, in
                                            // one repository call.
                                            List<SessionModel> sessionModelList = new ArrayList<>(subList.size());
                                            for (ContentNode contentNode : subList) {
                                                sessionModelList.add((SessionModel) contentNode.getEntityData());
                                            }
                                            mSessionRepository.save(sessionModelList);
                                            if (observer != null) {

                                                // Each successful page is emitted as its own batch,
                                                // after the original data has already passed
                                                // downstream.
                                                observer.onData(subList, new DataInfo(1));
                                            }
                                            // Returning from inside try still runs the finally
                                            // block, so this page is counted.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }finally {
                        // With 3 pages the counter goes 3, 2, 1, 0, and only the response that
                        // brings it to 0 calls onCompleted, whatever order the responses arrive
                        // in.
                        if (responseCount.decrementAndGet()==0){
                            if (observer!=null){
                                observer.onCompleted();
                            }
                        }
                    }

                }
            });
        }
    }


    @Override
    public void execute(Task<ListData> task, TaskObserver<List<ContentNode>> observer, ExecuteContext context, CallContext callContext) {

        // Without a configured API name no lookup is possible, so the chain continues with a plain
        // wrapper and the tags stay as cached.
        mApiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("get_session_tag_api_key");
        if (TextUtils.isEmpty(mApiName)) {
            context.next(new SafeTaskObserver<List<ContentNode>>(observer));
            return;
        }
        // The wrapper's list lives for one execute call and is filled across every onData before
        // onCompleted reads it.
        context.next(new SafeTaskObserver<List<ContentNode>>(observer){
            private List<ContentNode> queryServerList = new ArrayList<>();
            @Override
            public void onCompleted() {
                // When there are nodes to refresh, completion is handed to getDataFromServer,
                // which calls onCompleted after its last page; when there are none, completion
                // passes straight through.
                if (queryServerList.size()>0){
                    getDataFromServer(queryServerList,observer);
                }else {
                    super.onCompleted();
                }
            }

            @Override
            public void onData(List<ContentNode> data, DataInfo dataInfo) {
                // Null or empty batches are forwarded untouched.
                if (data==null || data.size()==0){
                    super.onData(data, dataInfo);
                    return;
                }
                for (ContentNode contentNode : data){
                    // Only session nodes carry tags; other nodes pass through without a lookup.
                    if (!contentNode.isSessionNode()){
                        continue;
                    }
                    Map<String,String> map = contentNode.getLocalData();
                    // A node is queued when it has no local map, has an empty tag string, or has
                    // an expiry at or before now, for example an expiry of 5,000 checked at 6,000.
                    if (map==null){
                        queryServerList.add(contentNode);
                    }else if (TextUtils.isEmpty(map.get(CEM_TAGS))){
                        queryServerList.add(contentNode);
                    }else if (SessionTagsUtil.parseLong(map.get(CEM_TAGS_EXPIRED_TIME))<=System.currentTimeMillis()){
                        queryServerList.add(contentNode);
                    }
                }
                // The batch is forwarded as is; refreshed tags arrive later as separate onData
                // calls.
                super.onData(data, dataInfo);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorArgs) {
                super.onError(errorCode, errorMsg, errorArgs);

            }
        });
    }

}
