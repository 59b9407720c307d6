/*
 * Supplies the chat module's configuration: a map of string settings, including the current
 * country and an emoji panel described as JSON, plus a drawable id for a buyer's country flag.
 * getConfigParams calls buildEmojiPanelJson, which builds one emoji tab from the ExpressionData
 * tables, serialises it with fastjson and wraps it under a result key. Each method first hands its
 * body to the surgeon hook when that hook supports the method.
 */
package com.bralelix.android.seller.message.messagebiz.app;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionInfo;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionTab;

import eq.AppEnvironment;

import app.res.DrawableResources;

import app.runtime.global.AppGlobals;

import app.ui.progress.ProgressDialogProvider;

import expression2.ExpressionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MessageBizConfigProvider extends ProgressDialogProvider {
    private static transient ISurgeon $surgeonFlag;

    public final String buildEmojiPanelJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-199936358")) {
            return (String) surgeon.surgeon$dispatch("-199936358", new Object[]{this});
        }

        JSONArray emojiGroupArr = new JSONArray();

        //emoji tab
        ExpressionTab normalEmojiGroup = new ExpressionTab();
        normalEmojiGroup.setLocalDrawableId(DrawableResources.expressionTabIcon);
        normalEmojiGroup.setTag("1");
        normalEmojiGroup.setType("emoji");

        List<ExpressionInfo> expressionList = new ArrayList<>();
        // Walks the three ExpressionData arrays in step by index, so keys and names must be at
        // least as long as drawableIds or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ExpressionData.drawableIds.length; i++) {
            ExpressionInfo expressionInfo = new ExpressionInfo();
            expressionInfo.setLocalDrawableId(ExpressionData.drawableIds[i]);
            expressionInfo.setKey(ExpressionData.keys[i]);
            expressionInfo.setName(ExpressionData.names[i]);
            expressionList.add(expressionInfo);
        }
        normalEmojiGroup.setList(expressionList);
        // Round-tripping through a JSON string turns the bean into a JSONObject built from its
        // getters, so the array holds plain JSON rather than ExpressionTab objects.
        emojiGroupArr.add(JSON.parseObject(JSON.toJSONString(normalEmojiGroup)));

        JSONObject emojiModelJson = new JSONObject();
        emojiModelJson.put("result", emojiGroupArr);
        return emojiModelJson.toJSONString();
    }

    @Override
    public int getBuyerCountryFlag(String countryCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1285225572")) {
            return ((Number) surgeon.surgeon$dispatch("1285225572",
                    new Object[]{this, countryCode})).intValue();
        }
        // A code such as "SG" becomes the resource name national_sg, and Locale.ROOT keeps that
        // lowercasing independent of the device language; getIdentifier returns 0 when no such
        // drawable exists, and the default flag is used only for a null code.
        return (countryCode != null) ? AppGlobals.getContext()
                .getResources()
                .getIdentifier("national_" + countryCode
                        .toLowerCase(Locale.ROOT), "drawable", AppGlobals.getContext()
                        .getPackageName()) : DrawableResources.defaultCountryFlag;
    }

    @Override
    public Map<String, String> getConfigParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1101565181")) {
            return (Map) surgeon.surgeon$dispatch("-1101565181", new Object[]{this});
        }
        Map<String, String> map = new HashMap<>();
        map.put("config_param_key_cur_country", AppEnvironment.getCurrentCountry());
        map.put("config_param_key_message_panel_emojis", buildEmojiPanelJson());
        // All values are strings, so the on/off settings are passed as "1" and "0".
        map.put("config_param_key_use_local_config", "1");
        map.put("config_param_key_empty_style_lazada", "0");
        map.put("config_param_key_bottom_quick_reply_open", "1");
        return map;
    }
}
