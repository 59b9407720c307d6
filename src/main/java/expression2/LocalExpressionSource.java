/*
 * Supplies expression tabs from a JSON string held in memory, and generates a catalogue of the
 * built-in emoji when that string is empty. The JSON has the shape {"result":[tab, ...]}.
 * dispatchTabs parses it and calls the callback on the calling thread before fetchTabs returns.
 */
package expression2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionInfo;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionTab;
import com.bralelix.service.utils.StringUtils;

import app.res.DrawableResources;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LocalExpressionSource implements ExpressionTabSource {

    /**
     * Source JSON. The first getJson call that finds it empty replaces it with the generated
     * default, which is reused from then on.
     */
    public String json;

    public LocalExpressionSource(String json) {
        this.json = json;
    }

    @Override
    public void fetchTabs(TabsCallback callback) {
        dispatchTabs(callback);
    }

    public final String getJson() {
        if (StringUtils.isEmpty(json)) {
            json = buildDefaultJson();
        }
        return json;
    }

    /**
     * Builds a single tab tagged "1" of type "emoji". Its list holds one ExpressionInfo per
     * drawable id, with key and name read at the same index from ExpressionData.
     */
    public final String buildDefaultJson() {
        JSONArray tabArray = new JSONArray();
        ExpressionTab tab = new ExpressionTab();
        tab.setLocalDrawableId(DrawableResources.expressionTabIcon);
        tab.setTag("1");
        tab.setType("emoji");

        List<ExpressionInfo> list = new ArrayList<>();
        int[] ids = ExpressionData.drawableIds;
        for (int i = 0; i < ids.length; i++) {
            ExpressionInfo emotion = new ExpressionInfo();
            emotion.setLocalDrawableId(ids[i]);
            emotion.setKey(ExpressionData.keys[i]);
            emotion.setName(ExpressionData.names[i]);
            list.add(emotion);
        }
        tab.setList(list);
        // Serializing the bean and parsing it back turns the tab into a JSONObject, so it is
        // stored in the array as JSON rather than as an ExpressionTab.
        JSONObject object = JSON.parseObject(JSON.toJSONString(tab));
        tabArray.add(object);

        JSONObject json = new JSONObject();
        json.put("result", tabArray);
        return json.toJSONString();
    }

    public final void dispatchTabs(TabsCallback callback) {
        String json = getJson();
        List<ExpressionTab> tabList = new ArrayList<ExpressionTab>();

        try {
            // Returning here still runs the finally block, so an empty string gives the callback
            // an empty list.
            if (TextUtils.isEmpty(json)) {
                return;
            }
            org.json.JSONObject result = new org.json.JSONObject(json);
            org.json.JSONArray arrays = result.optJSONArray("result");

            if (arrays != null && arrays.length() > 0) {
                for (int i = 0; i < arrays.length(); i++) {
                    org.json.JSONObject data = arrays.optJSONObject(i);

                    ExpressionTab tab = JSON.parseObject(data.toString(), ExpressionTab.class);
                    if (tab != null) {
                        tabList.add(tab);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after success, after a JSONException and after the early return, so a non-null
            // callback always gets a list, possibly empty.
            if (callback != null) {
                callback.onTabsLoaded(tabList);
            }
        }
    }
}
