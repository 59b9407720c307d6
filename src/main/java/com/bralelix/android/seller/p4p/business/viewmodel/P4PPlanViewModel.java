/*
 * View model for the plan list page that handles three DinamicX native events from the plan cards.
 * A time switch merges the tapped tab's args into the page args and posts them as route params 2.
 * Plan switch and budget edit parse the card JSON into PlanData, build a model id of template
 * name, underscore and plan id, and post event 1 or 2 for the fragment's dialogs. Once the user
 * confirms, updateStatus or updateBudget sends the request. On success the returned model goes
 * into that card's fields and the card is redrawn; on failure the response body is shown as an
 * error toast.
 */
package com.bralelix.android.seller.p4p.business.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.p4p.business.entity.BudgetData;
import com.bralelix.android.seller.p4p.business.entity.PlanData;
import com.bralelix.android.seller.p4p.business.entity.StatusData;
import com.bralelix.common.util.ToastUtil;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dxcontainer.DXContainerModel;

import app.monitor4.TrackUtil;

public class P4PPlanViewModel extends P4PBaseViewModel {
    public P4PPlanViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void handleNativeUrlEvent(DXEvent dxEvent, Object[] objects,DXRuntimeContext runtimeContext) {
        new StringBuilder().append("handleOpenNativeUrlEvent ").append(dxEvent).append(" ").append(objects);
        // The cast expects the event id at index 0 and the version at index 1; each handler needs
        // version 1.0 exactly.
        String eventId = (String)objects[0];
        String version = (String)objects[1];
        if(TextUtils.equals(eventId, "/aep4p/timeswitch") && TextUtils.equals(version, "1.0")) {
            onTimeSwitch(dxEvent,objects,runtimeContext);
        } else if(TextUtils.equals(eventId, "/aep4p/planSwitch") && TextUtils.equals(version, "1.0")) {
            onPlanSwitch(dxEvent,objects,runtimeContext);
        } else if(TextUtils.equals(eventId, "/aep4p/budgetEdit") && TextUtils.equals(version, "1.0")) {
            onBudgetEdit(dxEvent,objects,runtimeContext);
        }
    }

    @Override
    public String getListApi() {
        return "mtop.global.merchant.platform.p4p.campaign.list";
    }

    @Override
    public String getListSecTag() {
        return "plan_list_global_sec_GMDXPages_AE_Seller_P4P";
    }

    @Override
    public String getListPageName() {
        return "ae_seller_p4p_plan_list";
    }

    @Override
    public String getListPageKey() {
        return "plan_list_page_GMDXPages_AE_Seller_P4P";
    }

    public void onBudgetEdit(DXEvent dxEvent, Object[] objects,DXRuntimeContext runtimeContext) {
        if(objects != null && objects.length >= 3) {
            DXTemplateItem item = runtimeContext.getDxTemplateItem();
            // Index 2 is the card's own JSON data and must already be a fastjson JSONObject for
            // the cast to succeed.
            JSONObject data = (JSONObject)objects[2];

            PlanData planData =  JSON.toJavaObject(data, PlanData.class);

            if (planData != null) {
                // For example, template name plan_card and plan id 42 give plan_card_42; the same
                // string is later passed to getDXCModelByID to find the card.
                String modelID = item.name+"_"+planData.planId;
                // Event 2 carries the whole plan, because the budget dialog and the later update
                // both need its budget data.
                postEvent(2,new Pair<>(modelID,planData));
            }

            // The click is tracked even when parsing produced no plan.
            TrackUtil.trackButtonClick("Page_P4PPlanPage", "budgetEdit", null);
        }
    }


    public void onPlanSwitch(DXEvent dxEvent, Object[] objects,DXRuntimeContext runtimeContext) {
        if(objects != null && objects.length >= 3) {
            DXTemplateItem item = runtimeContext.getDxTemplateItem();
            JSONObject data = (JSONObject)objects[2];

            PlanData planData =  JSON.toJavaObject(data, PlanData.class);

            if (planData != null) {
                StatusData s = planData.status;
                // A plan without status posts nothing, but the click is still tracked below.
                if(s != null) {
                    String modelID = item.name+"_"+planData.planId;
                    // Only the status args are sent on, and they later become the status update's
                    // request body as they are.
                    postEvent(1,new Pair<>(modelID,s.args));
                }

            }

            TrackUtil.trackButtonClick("Page_P4PPlanPage", "Page_P4PPlanPage_planSwitch", null);
        }
    }

    public void updateBudget(String modelId,PlanData data,String value) {
        // A null model id or plan, or an empty or null value, ends the call with no request.
        if(modelId != null && data != null && !TextUtils.isEmpty(value)) {
            JSONObject args = null;
            boolean hasValue = false;
            BudgetData budget = data.budget;
            if(budget != null) {
                // value is written into the plan's own budget args object, so that object now
                // holds the new value for later use.
                args = budget.args;
                if(null != args) {
                    args.put("value",value);
                    hasValue = true;
                }
            }

            // With no budget or no budget args there is no request body, so nothing is sent.
            if(hasValue) {
                NetUtil.request("mtop.global.merchant.platform.p4p.campaign.budget.update", buildRequestParams(args), new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String s, String s1, org.json.JSONObject jsonObject) {
                        new StringBuilder().append("onResponseSuccess ").append(s).append(" ").append(s1).append(" ").append(jsonObject);
                        // The org.json response is turned into text and parsed again with
                        // fastjson, so the model object can go straight into the card's fastjson
                        // fields.
                        JSONObject m = JSON.parseObject(jsonObject.toString()).getJSONObject("model");
                        if(m != null) {
                            // put the returned budget into the plan's card and redraw it
                            DXContainerModel model = containerEngine.getDXCModelByID(modelId);
                            if(model != null) {
                                JSONObject modelFields = model.getFields();
                                if(modelFields != null) {
                                    modelFields.put("budget",m);
                                    containerEngine.update(model);
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponseError(String s, String s1, org.json.JSONObject jsonObject) {
                        new StringBuilder().append("onResponseError ").append(s).append(" ").append(s1).append(" ").append(jsonObject);
                        // The whole error body, as JSON text, is what the user sees in the toast.
                        ToastUtil.showTextWithType(P4PPlanViewModel.this.getApplication(), jsonObject.toString(), ToastUtil.ToastType.ERROR);
                    }
                });
            }

        }
    }

    /**
     * object is the status args taken from the card; a null model id or null args sends nothing.
     */
    public void updateStatus(String modelId, JSONObject object) {
        if(modelId != null && object != null) {
            NetUtil.request("mtop.global.merchant.platform.p4p.campaign.status.update", buildRequestParams(object), new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String s, String s1, org.json.JSONObject jsonObject) {
                    new StringBuilder().append("onResponseSuccess ").append(s).append(" ").append(s1).append(" ").append(jsonObject);
                    // A success without a model object leaves the card unchanged.
                    JSONObject m = JSON.parseObject(jsonObject.toString()).getJSONObject("model");
                    if (m != null) {
                        // put the returned status into the plan's card and redraw it
                        DXContainerModel model = containerEngine.getDXCModelByID(modelId);
                        if (model != null) {
                            JSONObject modelFields = model.getFields();
                            if (modelFields != null) {
                                modelFields.put("status", m);
                                containerEngine.update(model);
                            }
                        }
                    }
                }

                @Override
                public void onResponseError(String s, String s1, org.json.JSONObject jsonObject) {
                    new StringBuilder().append("onResponseError ").append(s).append(" ").append(s1).append(" ").append(jsonObject);
                    ToastUtil.showTextWithType(P4PPlanViewModel.this.getApplication(), jsonObject.toString(), ToastUtil.ToastType.ERROR);
                }
            });
        }
    }

    /**
     * Handles a tap on a time tab and reloads the list with that tab's args merged into the page
     * args.
     */
    public void onTimeSwitch(DXEvent dxEvent, Object[] objects,DXRuntimeContext runtimeContext) {
        if(objects != null && objects.length >= 3) {
            JSONObject jo = (JSONObject)objects[2];
            // An event without args, or one whose tab reports select true, posts nothing; the
            // click is tracked either way.
            JSONObject args = jo.getJSONObject("args");
            boolean selected = jo.getBooleanValue("select");
            if(args != null && !selected) {
                JSONObject newArgs = getArgs();
                // putAll lets the tab's keys replace existing ones, so page args {t: 7d, s: 1} and
                // tab args {t: 30d} give {t: 30d, s: 1}.
                newArgs.putAll(args);
                // The call goes straight to the superclass method, skipping any override in this
                // class.
                super.postRouteParams(2,newArgs);
            }
            TrackUtil.trackButtonClick("Page_P4PPlanPage", "Page_P4PPlanPage_timeSwitch", null);
        }
    }
}
