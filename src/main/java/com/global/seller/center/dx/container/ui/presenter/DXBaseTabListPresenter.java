/*
 * Loads paged, tabbed list data from a network API into a DXContainerEngine and tells a
 * PresenterCallback what changed. The public load methods all lead to requestData with a type
 * code: 1 for the first load, 2 for a tab refresh and 3 for the next page. requestData builds the
 * request from the subclass's getParams plus a per-query PageInfo kept in pageStates. The network,
 * cache or error callback then posts its work to the engine's content view. There the result is
 * appended, swapped into one tab, or installed as the root tree, and bundled empty or error
 * layouts fill in when the list is empty or the call fails.
 */
package com.global.seller.center.dx.container.ui.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.taobao.android.dxcontainer.AliDXContainerDataChange;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerModel;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import eq.AppEnvironment;
import report.ReportManager;
import cache.CacheReader;
import appcontext.AppContextHolder;

public abstract class DXBaseTabListPresenter {
    public Context context;
    public DXContainerEngine engine;
    /**
     * Keyed by the query string in its "?"-prefixed form, or by "default" when no query exists.
     * Entries live for the presenter's lifetime, so each tab keeps its own page counter across
     * calls.
     */
    public Map<String,PageInfo> pageStates = new ConcurrentHashMap<>();
    public PresenterCallback listener;

    /**
     * onDataLoaded reports the first root install or a failed first load, onTabChanged follows a
     * tab or root swap, and onPageLoaded follows an appended page together with its has-more flag.
     */
    public interface PresenterCallback{
        void onTabChanged(int index);
        void onDataLoaded(boolean isSuccess);
        void onPageLoaded(int index,boolean hasMore);
    }

    public DXBaseTabListPresenter(Context context, DXContainerEngine engine){
        this.context = context;
        this.engine = engine;
    }

    public void setListener(PresenterCallback listener){
        this.listener = listener;
    }

    /**
     * page is the next page to request. It starts at 1, rises after each non-empty network
     * response and returns to 1 on a first load or refresh of a known key.
     */
    public class PageInfo{
        public int page = 1;
        public int pageSize = 15;
        public String tab;
        public String subTab;
    }

    public abstract String getApiName();

    /**
     * Used as the page key when a caller passes none.
     */
    public abstract String getQuery();

    public String getEmptyDataFile() {
        return "order_list_default_empty_data.json";
    }

    public String getErrorDataFile() {
        return "order_list_default_err_data.json";
    }

    /**
     * Receives the request type code (1, 2 or 3). The returned map itself gets the extra entries
     * that requestData adds, and null is allowed.
     */
    public abstract Map<String,String> getParams(int type);

    public void loadFirstPage() {
        requestData(1,false,0,null);
    }

    public void loadNextPage(int index,String pageKey){
        requestData(3,false,index,pageKey);
    }

    public void refreshTab(final boolean forceReadCache, int index,String pageKey){
        requestData(2,forceReadCache,index,pageKey);
    }

    /**
     * Returning false keeps every request on the network.
     */
    public boolean isCacheEnabled(){
        return true;
    }

    /**
     * Sent as the string "true" or "false" in the dataOnly parameter.
     */
    public boolean isDataOnly(int type){
        return false;
    }

    /**
     * Reads currentSize from the first element of the named global array. A value of 0 or less
     * means empty, so 0 gives true and 3 gives false. A missing global or empty array counts as
     * not empty.
     */
    public final boolean isEmptyList(DMContext dmContext) {
        boolean result = false;
        JSONObject global = dmContext.getGlobal();
        if (global != null) {
            JSONArray jsonArray = global.getJSONArray("is_empty_sec_lazada_seller_order_list");
            if(jsonArray != null && jsonArray.size() > 0){
                result = jsonArray.getJSONObject(0).getIntValue("currentSize") <= 0;
            }
        }
        return result;
    }

    /**
     * Returns the tabIndex-th child of the first "tabcontent" child (case-insensitive) that has
     * more than tabIndex children. With tabIndex 2, a tabcontent node with two children is skipped
     * and the search goes on. Returns null when nothing fits.
     */
    public final DXContainerModel findTabContent(DXContainerModel root,int tabIndex){
        if(root.getChildren() != null && root.getChildren().size() > 0) {
            for (DXContainerModel child:root.getChildren()) {
                if("tabcontent".equalsIgnoreCase(child.getLayoutType())
                        && child.getChildren() != null && child.getChildren().size() > tabIndex){
                    return child.getChildren().get(tabIndex);
                }
            }
        }
        return null;
    }

    /**
     * When nothing is shown yet, newRoot becomes the whole tree. Otherwise only the children of
     * tab 0 in the current tree are replaced by newContent, and the rest of the screen stays as it
     * is. The whole tree is rebuilt only when tab 0 or newContent is missing.
     */
    public void refreshRoot(DXContainerModel newRoot,DXContainerModel newContent){
        DXContainerModel origRoot = engine.getRootDXCModel();
        if(origRoot == null){
            engine.initData(newRoot);
            if(listener != null){
                listener.onDataLoaded(true);
            }
        }else{
            DXContainerModel tabContentRoot = findTabContent(origRoot,0);
            if(tabContentRoot != null && newContent != null){
                // Clearing first keeps the old items from staying in the list next to the new
                // ones.
                tabContentRoot.getChildren().clear();
                engine.append(newContent,tabContentRoot.getId());
            }else{
                engine.initData(newRoot);
            }
            if(listener != null){
                listener.onTabChanged(0);
            }
        }
    }

    public void replaceTabData(DXContainerModel newContent, int tabIndex){
        DXContainerModel origChild = engine.getTabRootDXCModel(tabIndex);
        if(origChild != null){
            origChild.getChildren().clear();
            engine.append(newContent,origChild.getId());
        }else{
            // With no tab root at this index, the whole engine tree is replaced by newContent.
            engine.initData(newContent);
        }
        if(listener != null){
            listener.onTabChanged(tabIndex);
        }
    }

    public void appendLoadedData(DXContainerModel newContent, DMContext dmContext, int tabIndex) {
        // Stays true when the response carries no hasMore array, so paging goes on by default.
        boolean hasNext = true;
        JSONObject global = dmContext.getGlobal();
        if(global != null) {
            JSONArray jsonArray = global.getJSONArray("has_more_sec_lazada_seller_order_list");
            if (jsonArray != null && jsonArray.size() > 0) {
                hasNext = jsonArray.getJSONObject(0).getBoolean("hasMore");
            }
        }
        DXContainerModel tabContentRoot = engine.getTabRootDXCModel(tabIndex);
        if(tabContentRoot != null){
            engine.append(newContent,tabContentRoot.getId());
        }else {
            DXContainerModel root = engine.getRootDXCModel();
            if(root != null) {
                engine.append(newContent,root.getId());
            }
        }
        if(listener != null){
            listener.onPageLoaded(tabIndex,hasNext);
        }
    }

    /**
     * Gathers the "fields" object of every tab item under each non-empty tabcontent node and sends
     * one report for each such node. Items without data or fields are skipped, and nothing is sent
     * when none remain.
     */
    public final void reportFields(DXContainerModel cModel) {
        if(cModel.getChildren() != null && cModel.getChildren().size() > 0) {
            for (DXContainerModel child:cModel.getChildren()) {
                if("tabcontent".equalsIgnoreCase(child.getLayoutType())
                        && child.getChildren() != null && child.getChildren().size() > 0) {
                    JSONArray array = new JSONArray();
                    for (DXContainerModel tabItem:child.getChildren()) {
                        if (tabItem.getData() == null) {
                            continue;
                        }
                        JSONObject fields = tabItem.getData().getJSONObject("fields");
                        if (fields != null) {
                            array.add(fields);
                        }
                    }
                    if(array.size() > 0) {
                        ReportManager.getInstance().send(11, array.toJSONString());
                    }
                }
            }
        }
    }

    /**
     * Central request path. It resolves or creates the PageInfo for the page key, merges paging
     * values into the args JSON, then issues the call. The callbacks below route results by type
     * through loadDataSuccess or the error fallbacks.
     */
    public void requestData(final int type, final boolean forceNetwork, final int tabIndex, String pageKey) {
        Map<String, String> paramsOrig = getParams(type);
        Map<String, String> params = paramsOrig != null? paramsOrig : new HashMap<>();
        params.put("appId", "YOUR_APP_ID");
        params.put("platform", "android");
        params.put("appVersion", AppContextHolder.getAppVersion());
        PageInfo pageState;
        // An empty pageKey is replaced by getQuery(). For example "tab=a&subTab=b" becomes
        // "?tab=a&subTab=b", which is both the map key and the string Uri parses for tab "a" and
        // subTab "b".
        if(!TextUtils.isEmpty(pageKey) || !TextUtils.isEmpty(pageKey = getQuery())) {
            if(!pageKey.startsWith("?")){
                pageKey = "?" + pageKey;
            }
            pageState = pageStates.get(pageKey);
            if(pageState == null) {
                pageState = new PageInfo();
                Uri u = Uri.parse(pageKey);
                pageState.tab = u.getQueryParameter("tab");
                pageState.subTab = u.getQueryParameter("subTab");
                pageStates.put(pageKey,pageState);
            }else{
                // Only refreshes and first loads restart at page 1. A next-page request keeps the
                // stored counter.
                if(type == 2 || type == 1){
                    pageState.page = 1;
                }
            }
        }else{
            // Used when neither the caller nor getQuery gives a key, so every such request shares
            // one counter with no tab or subTab.
            pageState = pageStates.get("default");
            if(pageState == null) {
                pageState = new PageInfo();
                pageStates.put("default",pageState);
            }
        }
        final PageInfo finalPage = pageState;
        JSONObject temp;
        // A subclass may put its own JSON in "args". It is parsed, and the tab, page, pageSize and
        // venture keys are written over it.
        String caches = params.get("args");
        if(caches != null){
            temp = JSON.parseObject(caches);
        }else{
            temp = new JSONObject();
        }
        temp.put("tab",pageState.tab);
        if(!TextUtils.isEmpty(pageState.subTab)){
            temp.put("subTab",pageState.subTab);
        }
        // page also decides the cache flag below. After one non-empty network page the counter is
        // 2, so a later next page never reads the cache. refreshTab passes its flag as
        // forceNetwork, so true turns the cache off.
        temp.put("page",pageState.page);
        temp.put("pageSize",pageState.pageSize);
        temp.put("venture", AppEnvironment.getVenture());
        params.put("args", temp.toString());
        params.put("dataOnly",String.valueOf(isDataOnly(type)));

        // the cache is only used for the first page of a plain tab when not forced to the network
        NetUtil.request(getApiName(), params, !(forceNetwork || !isCacheEnabled() || type == 3 || pageState.page > 1 || !TextUtils.isEmpty(pageState.subTab)), new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String s, String s1, org.json.JSONObject jsonObject) {
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // The raw bytes are parsed as JSON and converted into a container tree plus a
                // DMContext that holds the global section. A null tree ends the call without any
                // listener callback.
                JSONObject obj = JSON.parseObject(new String(mtopResponse.getBytedata()));
                final DMContext dmContext = new DMContext(true);
                final DXContainerModel root = AliDXContainerDataChange.exchange(obj,dmContext);
                if(root == null){
                    return;
                }
                final boolean isEmptyData = isEmptyList(dmContext);
                // An empty response leaves the counter alone, so the next request asks for the
                // same page again.
                if(!isEmptyData){
                    finalPage.page++;
                }
                // Engine and listener work is posted to the content view so that it runs on that
                // view's message queue and not inside the network callback.
                engine.getContentView().post(new Runnable() {
                    @Override
                    public void run() {
                        loadDataSuccess(root,dmContext,isEmptyData,false);
                    }
                });
            }

           @Override
            public void onCache(org.json.JSONObject data) {
                // Cached data is never used for a next page, because appending it would repeat
                // earlier items.
                if(type == 3){
                    return;
                }
                if(data != null){
                    JSONObject obj = JSON.parseObject(data.toString());
                    // Cached data is wrapped under "data" so that exchange sees the same shape as
                    // a network response. Cache hits never advance the page counter.
                    JSONObject ali_result = new JSONObject();
                    ali_result.put("data",obj);
                    final DMContext dmContext = new DMContext(true);
                    final DXContainerModel root = AliDXContainerDataChange.exchange(ali_result,dmContext);
                    if(root == null){
                        return;
                    }
                    final boolean isEmptyData = isEmptyList(dmContext);
                    engine.getContentView().post(new Runnable() {
                        @Override
                        public void run() {
                            loadDataSuccess(root,dmContext,isEmptyData,true);
                        }
                    });
                }
            }

           @Override
            public void onResponseError(String s, String s1, org.json.JSONObject jsonObject) {
               engine.getContentView().post(new Runnable() {
                   @Override
                   public void run() {
                       // On a failed first load, a tree already on screen counts as success.
                       // Otherwise the default file from getApiDefaultFile is installed through
                       // refreshRoot, which also fires onDataLoaded(true) because no root exists
                       // yet. If no file can be read, failure is reported.
                       if(type == 1){
                           if(engine.getRootDXCModel() != null){//data already shown, keep it
                               if(listener != null){
                                   listener.onDataLoaded(true);
                               }
                               return;
                           }
                           JSONObject cacheObj = CacheReader.read(context, getApiDefaultFile());
                           if (cacheObj != null) {
                               DXContainerModel dxContainerModel = AliDXContainerDataChange.exchange(cacheObj);
                               refreshRoot(dxContainerModel, null);
                           } else if(listener != null){
                               listener.onDataLoaded(false);
                           }
                       }else{
                           // The finally block makes sure a refresh or next-page request always
                           // ends with a listener callback, even after the early returns that keep
                           // data already shown.
                           try{
                               DXContainerModel tabContentRoot = engine.getTabRootDXCModel(tabIndex);
                               if(tabContentRoot != null){//has page data
                                   if(tabContentRoot.getChildren() != null && tabContentRoot.getChildren().size() > 0){//data already shown, keep it
                                       return;
                                   }
                               }else{
                                   if(engine.getRootDXCModel() != null){//has home data
                                       return;
                                   }
                               }
                               // The error layout is used only when the tab, or the home tree if
                               // no tab exists, shows nothing yet.
                               JSONObject cacheObj = CacheReader.read(context,getErrorDataFile());
                               if (cacheObj != null) {
                                   DXContainerModel dxContainerModel = AliDXContainerDataChange.exchange(cacheObj);
                                   replaceTabData(dxContainerModel,tabIndex);
                               }
                           }finally {
                               if(listener != null){
                                   if(type == 3){
                                       // hasMore is reported as true so that the failed page can
                                       // be requested again.
                                       listener.onPageLoaded(tabIndex,true);
                                   }else if(type == 2){
                                       listener.onTabChanged(tabIndex);
                                   }
                               }
                           }
                       }
                   }
               });
            }

            // Decides how a parsed result reaches the screen. Type 3 appends to the tab. Type 2
            // replaces one tab with its matching tabcontent child, or with the whole tree if there
            // is none. Type 1 goes through refreshRoot.
            private void loadDataSuccess(DXContainerModel root,DMContext dmContext,boolean isEmptyData, boolean isCache) {
                if(type == 3){
                    appendLoadedData(root,dmContext, tabIndex);
                    return;
                }
                DXContainerModel tabContentRoot = findTabContent(root,tabIndex);
                DXContainerModel fillContainer;//get the tab item content to fill the related data
                if(isEmptyData){
                    // The finally block makes sure the report and the display still happen if
                    // reading or converting the empty layout throws.
                    try{
                        JSONObject emptyJson = CacheReader.read(context,getEmptyDataFile());
                        if(emptyJson != null){
                            DXContainerModel emptyData =  AliDXContainerDataChange.exchange(emptyJson);
                            if(emptyData != null && emptyData.getChildren() != null){
                                if(tabContentRoot != null) {
                                    for (DXContainerModel c : emptyData.getChildren()) {
                                        // Only children whose id is not already present are added,
                                        // so a repeated empty response does not stack duplicate
                                        // empty items.
                                        DXContainerModel current = tabContentRoot.getDXCModelByID(c.getId());
                                        if (current == null) {
                                            tabContentRoot.addChild(c);
                                        }
                                    }
                                }else{//no tab content, the empty data becomes the root
                                    root = emptyData;
                                }
                            }
                        }
                    }finally {
                        // Only network data is reported, so cached content is not reported again.
                        if(!isCache){
                            reportFields(root);
                        }
                        if(type == 2) {
                            fillContainer = tabContentRoot != null ? tabContentRoot : root;
                            replaceTabData(fillContainer, tabIndex);
                        }else{
                            refreshRoot(root,tabContentRoot);
                        }
                    }
                    return;
                }
                if(!isCache){
                    reportFields(root);
                }
                if(type == 2) {
                    fillContainer = tabContentRoot != null ? tabContentRoot : root;
                    replaceTabData(fillContainer,tabIndex);
                }else{
                    refreshRoot(root,tabContentRoot);
                }
            }
        });
    }

    /**
     * Names the file that CacheReader reads when a first load fails with nothing on screen.
     * Subclasses can override it.
     */
    public String getApiDefaultFile() {
        return "";
    }
}
