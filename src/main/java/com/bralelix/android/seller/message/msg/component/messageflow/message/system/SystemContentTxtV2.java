/*
 * Builds a placeholder text model for a system message from a template string, a default colour
 * and a JSON description of each placeholder. The constructor stores the template and colour, then
 * parses the JSON into placeholderMap, which maps each placeholder key to a
 * SystemContentPlaceholder. Entry values may arrive as objects, as arrays, or as strings that
 * themselves hold JSON. Strings are decoded a second time first. For an array only the first
 * element is used. Parse failures are printed and swallowed, so the map may be null, partly
 * filled, or complete after construction.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.system;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

@Keep
public class SystemContentTxtV2 {
    private static transient ISurgeon $surgeonFlag;

    public String placeHolderTxt;
    public String defaultTextColor;//默认文字颜色如"#666666"
    /**
     * Stays null when the content argument is null or the outer JSON fails before this is
     * assigned.
     */
    public Map<String,SystemContentPlaceholder> placeholderMap;

    /**
     * Content and colour are taken as Object. A colour that is not a String is ignored, which
     * leaves defaultTextColor null.
     */
    public SystemContentTxtV2(String placeHolderTxt, Object placeHolderTxtContent, Object defaultTextColor) {
        this.placeHolderTxt = placeHolderTxt;
        if (defaultTextColor instanceof String) {
            this.defaultTextColor = (String) defaultTextColor;
        }

        parseTxtV2Config(placeHolderTxtContent);
    }

    /**
     * @param placeHolderTxtContent 结构
     *                      <p>{"1k51cn": "[{"contentForBuyer": "XXXXXX", "actionUrlForAZ": "XXXXXX", "selectType": "txt", "bold": true, "underline": true}]", "1pvf97": "[{"contentForBuyer": "XXXXXXX", "actionUrlForAZ": "XXXXXXX_xxxxxxxXXXX", "selectType": "select", "bold": true, "underline": true, "selectExtraInfo": {"15ug5xq0v6670": "产品不符合订单要求","1zjzlev40vxcm": "其他","1r0ra096n8t66": "我订错了","muhid1k5vp-1717858636": "尺寸不合适"}}]","1bngtlxe8fxew":"{"contentForBuyer": "20", "actionUrlForAZ": "1bf070ov0oqts", "selectType": "txt", "bold": true, "underline": true}"}</p>
     *                      <p>格式化后如下</p>
     *                      <p>{
     *                      "15224": "[{"contentForBuyer":"sgkxnltworcvaljkfzsp gway vkmysylaiwuffjnn","actionUrlForAZ":"smbqxnqxsvuiohpu kzagaizkcpusxfc","selectExtraInfo":{"12korp9ppdqu0":"lnzvgtvtcthpibcwcjx","j5euqn6anprkw":"xufcqyzqfqejvwbq"},"bold":true}]",
     *                      "1lsd41":"[{"contentForBuyer": "dqha pusoh", "actionUrlForAZ": "n", "bold": true, "selectType": "txt"}]",
     *                      }</p>
     */
    private void parseTxtV2Config(Object placeHolderTxtContent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-735422934")) {
            surgeon.surgeon$dispatch("-735422934", new Object[]{this, placeHolderTxtContent});
            return;
        }
        // No content means no map; callers must handle placeholderMap being null.
        if (placeHolderTxtContent == null) {
            return;
        }
        try {

            // The cast throws ClassCastException for a non-String argument; the catch below
            // absorbs it, so placeholderMap stays null.
            JSONObject placeHolderJson = JSON.parseObject((String) placeHolderTxtContent);
            // Created before the loop, so if a later entry throws, the entries already parsed
            // remain in the map.
            placeholderMap = new HashMap<>();
            for (String key : placeHolderJson.keySet()) {

                Object value = placeHolderJson.get(key);
                // Handles double encoding. For example, the value "[{\"bold\": true}]" is a
                // string, so it is parsed again into a JSONArray.
                Object parsedValue = value instanceof String ? JSON.parse((String) value) : value;
                JSONObject valueJson;
                if (parsedValue instanceof JSONArray) {
                    JSONArray valueArray = (JSONArray) parsedValue;
                    // Only the first element is kept; an empty array gives a null valueJson.
                    valueJson = valueArray.isEmpty() ? null : valueArray.getJSONObject(0);
                } else {
                    // Not an array, so the entry is read again from the outer object by key
                    // instead of using parsedValue.
                    valueJson = placeHolderJson.getJSONObject(key);
                }
                // Continuing the example, the first array element {"bold": true} becomes a
                // placeholder with bold true and the other fields at their defaults. It is stored
                // under its outer key, such as "1lsd41".
                SystemContentPlaceholder systemContentPlaceholder = JSON.toJavaObject(valueJson, SystemContentPlaceholder.class);
                placeholderMap.put(key,systemContentPlaceholder);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
