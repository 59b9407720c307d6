/*
 * Reports the outcome of saving a quick-reply list. On success it stores the list with
 * ObjectUtils.saveObject under the model's settings URL and per-user cache key, then posts a
 * "success" LocalMessage to the EventCenter. On error it posts only a "fail" message of the same
 * type.
 */
package com.bralelix.android.seller.message.messagebiz.component.quickreply;

import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.kit.utils.ObjectUtils;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import shared.seller.center.base.framework.core.event.EventCenter;
import shared.seller.center.base.framework.kit.app.AppContext;

import java.util.List;

import org.json.JSONObject;

public class SaveQuickRepliesListener extends AbsMtopListener  {

    private final QuickReplyModel model;

    /**
     * Saved exactly as given, without normalizeList filtering or padding.
     */
    private final List list;

    public SaveQuickRepliesListener(QuickReplyModel model, List list) {
        this.model = model;
        this.list = list;
    }

    @Override
    public void onResponseError(String apiName, String responseJson, JSONObject responseData) {
        // Events go through AppContext.post rather than straight from this network callback.
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                LocalMessage m = new LocalMessage(5, "fail");
                EventCenter.getInstance().post(m);
            }
        });
    }

    @Override
    public void onResponseSuccess(String apiName, String responseJson, JSONObject responseData) {
        ObjectUtils.saveObject(QuickReplyModel.resolveSettingUrl(model), QuickReplyModel.getCacheKey(model), list);

        AppContext.post(new Runnable() {
            @Override
            public void run() {
                LocalMessage m = new LocalMessage(5, "success");
                EventCenter.getInstance().post(m);
            }
        });
    }

}
