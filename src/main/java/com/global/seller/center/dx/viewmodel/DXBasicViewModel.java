/*
 * Loads paged list data from a network API and feeds it into a container engine, then reports each
 * outcome through postData. loadFirstPage, refresh and loadNextPage call requestData with request
 * types 1, 2 and 3; buildArgsForType picks the arguments, buildRequestParams turns them into
 * string parameters, and request sends them under getApiName. A successful response is converted
 * into a DMContext and a DXContainerModel, and dispatchResult routes them by type to a handler
 * that refreshes the data provider and updates the engine. setContainerEngine must be called
 * before a successful response arrives, because the handlers use containerEngine without a null
 * check.
 */
package com.global.seller.center.dx.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.p4p.business.network.DXMtopListener;
import com.global.seller.center.middleware.net.NetUtil;
import com.taobao.android.dxcontainer.AliDXContainerDataChange;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerModel;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appcontext.AppContextHolder;

public abstract class DXBasicViewModel extends SimpleViewModel {
    //data provider
    public DataProvider dataProvider;
    /**
     * Used without null checks by handleInitResult, handleAppendResult and handleRefreshResult.
     */
    public DXContainerEngine containerEngine;
    public JSONObject args;

    /**
     * The context from the latest successful response, replaced by attachContext.
     */
    public DMContext dmContext;

    public DXBasicViewModel(Application application) {
        super(application);
    }

    public void setArgs(JSONObject args) {
        this.args = args;
    }

    /**
     * Never returns null. When args is unset, a new empty object is returned without being stored,
     * so anything put into it is lost.
     */
    public JSONObject getArgs() {

        if (args == null) {
            return new JSONObject();
        }
        return args;
    }

    public abstract String getTargetId();

    public abstract String getAppId();

    public abstract String getApiName();

    public abstract String getName();

    public abstract String getBizType();

    public abstract String getPageKey();

    /**
     * getDataProvider instantiates this class by reflection, so a subclass that overrides it must
     * name a class with a public no-argument constructor.
     */
    public Class<? extends DataProvider> getDataProviderClass() {
        return DefaultDataProvider.class;
    }

    /**
     * The flag comes from the response data that attachContext last passed to the provider, so it
     * reflects the most recent page.
     */
    public boolean hasMore() {
        return getDataProvider().getBoolean("hasMore");
    }

    public void loadFirstPage() {
        // Request types are 1 for the first page, 2 for refresh and 3 for the next page;
        // buildArgsForType and dispatchResult use the same numbers.
        requestData(1);
    }

    public void loadNextPage() {
        requestData(3);
    }

    public void refresh() {
        requestData(2);
    }

    public void setContainerEngine(DXContainerEngine engine) {
        this.containerEngine = engine;
    }

    /**
     * Each handler calls this before reading isEmptyList or hasMore, so those flags come from the
     * response being handled.
     */
    public void attachContext(@NonNull DMContext dmContext) {
        this.dmContext = dmContext;
        getDataProvider().update(dmContext.getGlobal(), getPageKey());
    }

    /**
     * Later putAll calls overwrite earlier keys: args first, then filterArgs, then nextPageArgs.
     * For example, args {page:1} and nextPageArgs {page:2} produce page 2.
     */
    public JSONObject buildQueryArgs() {
        JSONObject queryArgs = new JSONObject();
        JSONObject extraArgs = getArgs();
        if (extraArgs != null && !extraArgs.isEmpty()) {
            queryArgs.putAll(extraArgs);
        }
        JSONObject filterArgs = getDataProvider().getJSONObject("filterArgs");
        if (filterArgs != null && !filterArgs.isEmpty()) {
            queryArgs.putAll(filterArgs);
        }
        JSONObject nextPageArgs = getDataProvider().getJSONObject("nextPageArgs");
        if (nextPageArgs != null && !nextPageArgs.isEmpty()) {
            queryArgs.putAll(nextPageArgs);
        }
        return queryArgs;
    }

    public JSONObject buildArgsForType(int requestType) {
        // The first page and refresh send only the plain args, without filter or paging arguments;
        // every other type, such as 3, sends the merged query.
        if (requestType == 1 || requestType == 2) {
            return getArgs();
        }
        return buildQueryArgs();
    }

    /**
     * Created lazily on first use. Any reflection failure is swallowed and dataProvider stays
     * null, so creation is tried again on the next call.
     */
    public DataProvider getDataProvider() {

        if (dataProvider == null) {
            Class<? extends DataProvider> dataProviderClz = getDataProviderClass();
            if (dataProviderClz != null) {
                try {
                    dataProvider = dataProviderClz.newInstance();
                } catch (Exception e) {
                }
            }
        }

        return dataProvider;
    }

    /**
     * Every value is a string, and args is extraParam serialised as JSON text. buildArgsForType
     * never returns null, so requestData always supplies a non-null extraParam.
     */
    public Map<String, String> buildRequestParams(JSONObject extraParam) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "android");
        map.put("bizType", getBizType());
        map.put("name", getName());
        map.put("appId", getAppId());
        map.put("appVersion", AppContextHolder.getAppVersion());
        map.put("args", extraParam.toJSONString());
        return map;
    }

    /**
     * A type other than 1, 2 or 3 is ignored and nothing is posted.
     */
    public void dispatchResult(DXContainerModel containerModel, DMContext dmContext, int requestType) {
        if (requestType == 1) {
            handleInitResult(containerModel, dmContext);
        } else if (requestType == 3) {
            handleAppendResult(containerModel, dmContext);
        } else if (requestType == 2) {
            handleRefreshResult(containerModel, dmContext);
        }
    }

    //第一次进入页面初始化数据
    public void handleInitResult(DXContainerModel containerModel, DMContext dmContext) {
        // A null model or context means the request failed, so 101 is posted with (false, false).
        if (containerModel == null || dmContext == null) {
            postData(101, new Pair<>(false, false));
            return;
        }
        attachContext(dmContext);
        // For an empty list the engine is not given the new model and keeps its previous content.
        // The second Pair value tells observers whether data was shown.
        if (!getDataProvider().getBoolean("isEmptyList")) {
            containerEngine.initData(containerModel);
            postData(101, new Pair<>(true, true));
        } else {
            postData(101, new Pair<>(true, false));
        }
    }

    //翻页时，追加数据
    public void handleAppendResult(DXContainerModel containerModel, DMContext dmContext) {
        if (containerModel == null || dmContext == null) {
            postData(102, new Pair<>(false, false));
            return;
        }
        attachContext(dmContext);
        String targetId = getTargetId();
        // With a target id, the direct child of the response root that has that id is appended
        // into the engine's model with the same id. If either model is missing, nothing is
        // appended, yet success is still posted.
        if (!TextUtils.isEmpty(targetId)) {
            DXContainerModel appendModel = findChildById(containerModel, targetId);
            DXContainerModel targetModel = containerEngine.getDXCModelByID(targetId);
            if (appendModel != null && targetModel != null) {
                containerEngine.append(appendModel, targetModel);
            }
        } else {
            // Without a target id, the whole response model is appended under the engine's root.
            DXContainerModel rootModel = containerEngine.getRootDXCModel();
            if (rootModel != null) {
                containerEngine.append(containerModel, rootModel.getId());
            }
        }
        // For appends, the second Pair value is hasMore rather than whether data was shown.
        boolean hasMore = hasMore();
        postData(102, new Pair<>(true, hasMore));
    }


    /**
     * Mirrors handleInitResult, posting code 103 instead of 101.
     */
    public void handleRefreshResult(DXContainerModel containerModel, DMContext dmContext) {
        if (containerModel == null || dmContext == null) {
            postData(103, new Pair<>(false, false));
            return;
        }
        attachContext(dmContext);
        if (!getDataProvider().getBoolean("isEmptyList")) {
            containerEngine.initData(containerModel);
            postData(103, new Pair<>(true, true));
        } else {
            postData(103, new Pair<>(true, false));
        }
    }

    public void requestData(int requestType) {
        JSONObject extraParam = buildArgsForType(requestType);
        request(requestType, extraParam);
    }

    /**
     * Searches only the parent's direct children and returns the first match, or null when no
     * child has that id.
     */
    public static DXContainerModel findChildById(DXContainerModel parent, String targetId) {
        List<DXContainerModel> children = parent.getChildren();
        for (DXContainerModel child : children) {
            if (TextUtils.equals(child.getId(), targetId)) {
                return child;
            }
        }
        return null;
    }

    public void request(final int requestType, JSONObject extraParam) {
        Map<String, String> map = buildRequestParams(extraParam);
        NetUtil.request(getApiName(), map, new DXMtopListener() {
            @Override
            public void onResponseSuccess(String api, String retType, org.json.JSONObject data) {
                // Each response gets a new DMContext, which the exchange fills while building the
                // model. If the exchange yields null, the handler posts failure.
                DMContext dmContext = new DMContext(true);
                JSONObject dataObj = JSON.parseObject(data.toString());
                DXContainerModel containerModel = AliDXContainerDataChange.exchange(dataObj, dmContext);
                dispatchResult(containerModel, dmContext, requestType);
            }

            @Override
            public void onResponseError(String api, String retType, org.json.JSONObject data) {
                // Passing nulls sends errors down the same failure branch as unusable responses,
                // with the code of the request type.
                dispatchResult(null, null, requestType);
            }
        });
    }
}
