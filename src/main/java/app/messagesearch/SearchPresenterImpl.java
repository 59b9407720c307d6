/*
 * Runs a paged keyword search over one session's messages as an asynchronous network request, then
 * drives the attached SearchView from the response; it also sends a request that updates the
 * session's time. attachView must run before search, because both the empty-keyword branch and the
 * response listener call methods on view. Each method first offers its call to the ISurgeon flag
 * and skips its own body when InstrumentAPI.support accepts it. Passing isShore true suppresses
 * the searching and no-result states, and the results then arrive with refresh set to false.
 */
package app.messagesearch;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.msg.search.bean.SearchMessageDTO;
import com.bralelix.android.seller.message.msg.search.mtop.SearchMessageRequest;
import com.bralelix.android.seller.message.msg.search.mtop.UpdateSessionTimeRequest;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresenterImpl implements SearchPresenter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set by attachView and read later inside the response listener, so replacing it while a
     * request is in flight sends that request's result to the new view.
     */
    public SearchView view;

    public SearchPresenterImpl() {
    }

    @Override
    public void attachView(SearchView searchView) {
        // If the flag handles this key, the receiver and its arguments are passed to
        // surgeon$dispatch and the plain assignment is skipped.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1305062016")) {
            surgeon.surgeon$dispatch("-1305062016", new Object[]{this, searchView});
        } else {
            this.view = searchView;
        }
    }

    @Override
    public void search(String sessionId, final String keyword, int pageSize, int currentPage, final boolean isShore) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1362963531")) {
            surgeon.surgeon$dispatch("-1362963531", new Object[]{this, sessionId, keyword, pageSize, currentPage, isShore});
            return;
        }
        if (!TextUtils.isEmpty(keyword)) {
            try {
                if (!isShore) {
                    this.view.showSearching(keyword);
                }
                SearchMessageRequest request = new SearchMessageRequest();
                request.setAccessKey(Env.getMtopAccessKey());
                request.setAccessToken(Env.getMtopAccessToken());
                // The API name comes from the remote API map when one is configured; a null or
                // empty entry falls back to the fixed name below, so the request always carries a
                // name.
                String apiKey = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_search_message_api_key");
                if (TextUtils.isEmpty(apiKey)) {
                    apiKey = "mtop.ae.im.app.seller.search.searchMessage";
                }
                request.setAPI_NAME(apiKey);
                request.setKeyword(keyword);
                request.setPageSize(pageSize);
                request.setCurrentPage(currentPage);
                request.setSessionId(sessionId);
                // The listener captures keyword and isShore, which is why both parameters are
                // final; the result arrives later through onResult.
                ConnectionAdapterManager.instance().getConnection(1).asyncRequest(request.toRequestMap(), new IResultListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onResult(int stateCode, Map<String, Object> resultMap) {
                        List<SearchMessageDTO> messageDTOList;
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2095748658")) {
                            surgeon.surgeon$dispatch("2095748658", new Object[]{this, stateCode, resultMap});
                            return;
                        }
                        // showEmpty stays true on every failure path: a non-200 code, a null map,
                        // an empty body, no data array, an empty parsed list, or a JSONException.
                        boolean showEmpty = true;
                        if (200 == stateCode && resultMap != null) {
                            // String.valueOf turns a missing responseData into the text "null".
                            // That text passes the isEmpty check and then fails JSONObject
                            // parsing, which lands in the catch.
                            String responseData = String.valueOf(resultMap.get("responseData"));
                            if (!TextUtils.isEmpty(responseData)) {
                                try {
                                    JSONArray jsonArray = new JSONObject(responseData).optJSONArray("data");
                                    // The data array is serialised again and handed to fastjson to
                                    // build SearchMessageDTO objects; only a non-null, non-empty
                                    // list reaches the view.
                                    if (!(jsonArray == null || (messageDTOList = JSON.parseArray(jsonArray.toString(), SearchMessageDTO.class)) == null || messageDTOList.isEmpty())) {
                                        showEmpty = false;
                                        // refresh is the inverse of isShore, so isShore calls get
                                        // false and all other calls get true.
                                        if (isShore) {
                                            SearchPresenterImpl.this.view.showResult(messageDTOList, false);
                                        } else {
                                            SearchPresenterImpl.this.view.showResult(messageDTOList, true);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // A no-result message appears only for searches where isShore is false, so
                        // an isShore request that finds nothing shows nothing new.
                        if (showEmpty && !isShore) {
                            SearchPresenterImpl.this.view.showNoResult(keyword);
                        }
                        // Runs after every response handled here, including failures and isShore
                        // calls.
                        SearchPresenterImpl.this.view.hideLoading();
                    }
                });
            } catch (Exception e) {
            }
        } else {
            // An empty or null keyword sends no request: the view gets an empty list with refresh
            // true, and hideLoading is not called on this path.
            this.view.showResult(new ArrayList(), true);
        }
    }

    @Override
    public void updateSessionTime(String sessionId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1873747935")) {
            surgeon.surgeon$dispatch("-1873747935", new Object[]{this, sessionId});
            return;
        }
        UpdateSessionTimeRequest request = new UpdateSessionTimeRequest();
        request.setAccessKey(Env.getMtopAccessKey());
        request.setAccessToken(Env.getMtopAccessToken());
        // Uses the same remote lookup and fixed-name fallback as search. The only field besides
        // the credentials is the session ID.
        String apiKey = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_update_session_time_api_key");
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = "mtop.im.ae.receiver.app.seller.sessionview.updatetime";
        }
        request.setSessionId(sessionId);
        request.setAPI_NAME(apiKey);
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(request.toRequestMap(), new IResultListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onResult(int i, Map<String, Object> map) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2107064785")) {
                    surgeon.surgeon$dispatch("2107064785", new Object[]{this, i, map});
                }
            }
        });
    }
}
