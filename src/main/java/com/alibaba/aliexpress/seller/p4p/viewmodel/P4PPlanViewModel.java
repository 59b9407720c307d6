/*
 * View model for the P4P plan list. Native-URL events at version 1.0 for the plan switch and
 * budget edit paths turn the tapped item into PlanData. They then post a pair of model id and
 * data, where the id is the page key joined to the plan id with an underscore. The time switch
 * path posts merged args instead. updateStatus and updateBudget send a change to the server. On
 * success, they write the returned model into the matching DX list item and refresh it through the
 * shared container engine.
 */
package com.alibaba.aliexpress.seller.p4p.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import lib.seller.center.middleware.common.track.SessionUtil;
import lib.ui.dx.core.event.model.DXEvent;
import lib.ui.dx.core.page.info.DXPageInfo;
import lib.ui.dx.core.DXRuntimeContext;
import lib.ui.dx.container.DXContainerEngine;
import lib.ui.dx.container.DXModelItem;

import com.alibaba.aliexpress.seller.p4p.entity.BudgetData;
import com.alibaba.aliexpress.seller.p4p.entity.PlanData;
import com.alibaba.aliexpress.seller.p4p.entity.StatusData;
import com.alibaba.aliexpress.seller.utils.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

public class P4PPlanViewModel extends P4PViewModel {
    private static final String TAG5 = "P4PPlanViewModel";

    private static final String VERSION = "1.0";

    private static final String STATUS_UPDATE_API = "mtop.global.merchant.platform.p4p.campaign.status.update";
    private static final String BUDGET_UPDATE_API = "mtop.global.merchant.platform.p4p.campaign.budget.update";

    private static final String TIME_SWITCH_PATH = "/aep4p/timeswitch";
    private static final String PLAN_SWITCH_PATH = "/aep4p/planSwitch";
    private static final String BUDGET_EDIT_PATH = "/aep4p/budgetEdit";

    private static final String BUDGET_KEY = "budget";
    private static final String STATUS_KEY = "status";
    private static final String MODEL_KEY = "model";
    private static final String SELECT_KEY = "select";
    private static final String ARGS_KEY = "args";
    private static final String VALUE_KEY = "value";

    public P4PPlanViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public String getApiName() {
        return "mtop.global.merchant.platform.p4p.campaign.list";
    }

    @Override
    public String getGlobalSecName() {
        return "plan_list_global_sec_GMDXPages_AE_Seller_P4P";
    }

    @Override
    public String getPageName() {
        return "ae_seller_p4p_plan_list";
    }

    @Override
    public String getPageKey() {
        return "plan_list_page_GMDXPages_AE_Seller_P4P";
    }

    /**
     * Code posted by openPlanSwitch with a pair of model id and status args.
     */
    public static final int ACTION_STATUS = 1;
    /**
     * Shared by two posts: openBudgetEdit sends a pair of model id and PlanData under the literal
     * 2, and toggleTimeSwitch sends plain args under this constant, so observers must tell them
     * apart by payload type.
     */
    public static final int ACTION_BUDGET = 2;
    public static final int ACTION_OTHER = 3;

    @Override
    public void handleOpenNativeUrlEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        Log.d(TAG5, "handleOpenNativeUrlEvent " + event + " " + args);

        // args[0] is the path and args[1] the version, compared exactly and without failing on
        // null.
        String path = (String) args[0];
        String version = (String) args[1];

        if (TextUtils.equals(path, TIME_SWITCH_PATH) && TextUtils.equals(version, VERSION)) {
            toggleTimeSwitch(event, args, runtimeContext);
        } else if (TextUtils.equals(path, PLAN_SWITCH_PATH) && TextUtils.equals(version, VERSION)) {
            openPlanSwitch(event, args, runtimeContext);
        } else if (TextUtils.equals(path, BUDGET_EDIT_PATH) && TextUtils.equals(version, VERSION)) {
            openBudgetEdit(event, args, runtimeContext);
        }
    }

    /**
     * Needs a third argument holding the plan's JSON. fastjson maps it onto PlanData by field
     * name, filling the nested status and budget objects too.
     */
    public void openBudgetEdit(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args != null && args.length >= 3) {
            DXPageInfo pageInfo = runtimeContext.getPageInfo();
            JSONObject data = (JSONObject) args[2];
            PlanData planData = JSON.toJavaObject(data, PlanData.class);
            if (planData != null) {
                // Example: page key "plan_list" and plan id "42" give "plan_list_42"; a null
                // planId yields "plan_list_null".
                String modelId = pageInfo.key + "_" + planData.planId;
                // The literal 2 equals ACTION_BUDGET, so this pair arrives on the same code as the
                // time switch args.
                postPair(2, new Pair<String, PlanData>(modelId, planData));
            }
            // Tracking runs even when the plan could not be mapped.
            SessionUtil.track("Page_P4PPlanPage", "budgetEdit");
        }
    }

    /**
     * Posts only when both the plan and its nested status exist. The pair carries the status args
     * rather than the whole plan, which matches the (modelId, args) parameters of updateStatus.
     */
    public void openPlanSwitch(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args != null && args.length >= 3) {
            DXPageInfo pageInfo = runtimeContext.getPageInfo();
            JSONObject data = (JSONObject) args[2];
            // plan data
            PlanData planData = JSON.toJavaObject(data, PlanData.class);
            if (planData != null) {
                StatusData statusData = planData.status;
                if (statusData != null) {
                    String modelId = pageInfo.key + "_" + planData.planId;
                    postPair(ACTION_STATUS, new Pair<String, JSONObject>(modelId, statusData.args));
                }
            }
            SessionUtil.track("Page_P4PPlanPage", "Page_P4PPlanPage_planSwitch");
        }
    }

    /**
     * Writes the new value into the plan's budget args under "value" and sends those args to the
     * budget update API. It returns quietly on a null id or plan, an empty value, or a plan
     * without budget args.
     */
    public void updateBudget(String modelId, PlanData planData, String value) {
        if (modelId == null || planData == null || TextUtils.isEmpty(value)) {
            return;
        }

        JSONObject budgetArgs = null;
        boolean hasBudget = false;
        BudgetData budgetData = planData.budget;
        if (budgetData != null) {
            budgetArgs = budgetData.args;
            if (budgetArgs != null) {
                hasBudget = true;
                // The args object is changed in place, so the caller's PlanData keeps the new
                // value even if the request later fails; for example, {"a":1} becomes
                // {"a":1,"value":"50"}.
                budgetArgs.put(VALUE_KEY, value);
            }
        }

        if (hasBudget) {
            // request mtop
            NetUtil.request(BUDGET_UPDATE_API, buildRequestParams(budgetArgs), new AbsMtopListener() {
                @Override
                public void onResponseError(String ret, String msg, org.json.JSONObject data) {
                    Log.d(TAG5, "onResponseError " + ret + " " + msg + " " + data);
                    // The error toast shows the text of the raw error payload.
                    ToastUtil.showShortToast(getApplication(), data.toString(), ToastUtil.ToastType.ERROR);
                }

                @Override
                public void onResponseSuccess(String ret, String msg, org.json.JSONObject data) {
                    Log.d(TAG5, "onResponseSuccess " + ret + " " + msg + " " + data);

                    // The reply is re-parsed as fastjson so its "model" object can replace the
                    // item's budget entry.
                    JSONObject json = JSON.parseObject(data.toString());
                    // new property value
                    JSONObject newModel = json.getJSONObject(MODEL_KEY);
                    // A reply without a model object leaves the list untouched.
                    if (newModel != null) {
                        // find old item
                        DXModelItem modelItem = getBudgetLoaderForUpdate(P4PPlanViewModel.this).findModel(modelId);
                        if (modelItem == null) {
                            return;
                        }
                        // update properties
                        JSONObject args = modelItem.getArgs();
                        if (args == null) {
                            return;
                        }
                        // The item's args are changed in place and then handed to updateModel,
                        // which is given the same item object.
                        args.put(BUDGET_KEY, newModel);
                        // This getter and the lookup getter return the same dxContainerEngine, so
                        // lookup and update act on one engine.
                        DXContainerEngine loader = getBudgetLoaderForSave(P4PPlanViewModel.this);
                        loader.updateModel(modelItem);
                    }
                }
            });
        }
    }

    /**
     * Sends the status args to the status update API and, on success, puts the returned model
     * under the item's "status" key. A null id or null args returns at once without a request.
     */
    public void updateStatus(String modelId, JSONObject args) {
        if (modelId == null || args == null) {
            return;
        }

        // request mtop
        NetUtil.request(STATUS_UPDATE_API, buildRequestParams(args), new AbsMtopListener() {
            @Override
            public void onResponseError(String ret, String msg, org.json.JSONObject data) {
                Log.d(TAG5, "onResponseError " + ret + " " + msg + " " + data);
                ToastUtil.showShortToast(getApplication(), data.toString(), ToastUtil.ToastType.ERROR);
            }

            @Override
            public void onResponseSuccess(String ret, String msg, org.json.JSONObject data) {
                Log.d(TAG5, "onResponseSuccess " + ret + " " + msg + " " + data);

                JSONObject json = JSON.parseObject(data.toString());
                // new property value
                JSONObject newModel = json.getJSONObject(MODEL_KEY);
                // Without a model object in the reply, the item keeps its old status.
                if (newModel != null) {
                    // find old item
                    DXModelItem modelItem = getStatusLoaderForStatus(P4PPlanViewModel.this).findModel(modelId);
                    if (modelItem == null) {
                        return;
                    }
                    // update properties
                    JSONObject itemArgs = modelItem.getArgs();
                    if (itemArgs == null) {
                        return;
                    }
                    itemArgs.put(STATUS_KEY, newModel);
                    getStatusLoaderForUpdate(P4PPlanViewModel.this).updateModel(modelItem);
                }
            }
        });
    }

    /**
     * Each of the four static getters returns this view model's dxContainerEngine field, so status
     * and budget lookups and updates all go through one engine.
     */
    public static DXContainerEngine getStatusLoaderForStatus(P4PPlanViewModel model) {
        return model.dxContainerEngine;
    }

    public static DXContainerEngine getStatusLoaderForUpdate(P4PPlanViewModel model) {
        return model.dxContainerEngine;
    }

    public static DXContainerEngine getBudgetLoaderForUpdate(P4PPlanViewModel model) {
        return model.dxContainerEngine;
    }

    public static DXContainerEngine getBudgetLoaderForSave(P4PPlanViewModel model) {
        return model.dxContainerEngine;
    }

    /**
     * Works like the home page's version: it acts only when the item is unselected and has an args
     * object. Here it uses createArgs and posts the merged args under ACTION_BUDGET, with no
     * status post. Tracking runs whenever three args are given.
     */
    public void toggleTimeSwitch(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args != null && args.length >= 3) {
            JSONObject data = (JSONObject) args[2];
            JSONObject rootArgs = data.getJSONObject(ARGS_KEY);
            // A missing "select" counts as false, so such an item is treated as unselected.
            boolean select = data.getBooleanValue(SELECT_KEY);

            if (rootArgs != null && !select) {
                JSONObject itemArgs = createArgs();
                // Keys from the item's args overwrite same-named keys returned by createArgs.
                itemArgs.putAll(rootArgs);
                super.postArgs(ACTION_BUDGET, itemArgs);
            }
            SessionUtil.track("Page_P4PPlanPage", "Page_P4PPlanPage_timeSwitch");
        }
    }
}
