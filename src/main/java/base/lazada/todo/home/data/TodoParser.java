package base.lazada.todo.home.data;

import com.sc.lazada.fulltodo.widget.TodoEntity;
import com.sc.lazada.fulltodo.widget.TodoResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the to-do widget's model: its title, whether it is shown, and its to-dos ("data"), each as
 * the to-do list's items come (title, detail, hasCompeleted, clickable, eventName, type, and the
 * page to open in bizData: a url, or a plug-in's app key, page and extra data).
 */
public class TodoParser {

    public TodoResult parse(JSONObject content) {
        List<TodoEntity> entities = new ArrayList<>();
        JSONArray items = content.optJSONArray("data");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                entities.add(parseItem(item));
            }
        }
        return new TodoResult(content.optString("title", null), content.optBoolean("display", true), entities);
    }

    private TodoEntity parseItem(JSONObject item) {
        TodoEntity entity = new TodoEntity();
        entity.taskId = item.optString("taskId", null);
        entity.type = item.optString("type", null);
        entity.title = item.optString("title", null);
        entity.description = item.optString("detail", null);
        entity.completed = item.optBoolean("hasCompeleted");
        entity.displayed = item.optBoolean("display", true);
        entity.support = item.optBoolean("clickable");
        entity.needResponse = item.optBoolean("needResponse");
        entity.eventName = item.optString("eventName", null);
        JSONObject bizData = item.optJSONObject("bizData");
        if (bizData != null) {
            entity.url = bizData.optString("url", null);
            entity.appkey = bizData.optString("appkey", null);
            entity.qapExtraData = bizData.optString("extraData", null);
            JSONObject page = new JSONObject();
            try {
                page = new JSONObject(bizData.optString("page", "{}"));
            } catch (org.json.JSONException ignored) {
                // a page that is no JSON object opens nothing of the plug-in
            }
            entity.qapUrl = page.optString("url", null);
        }
        return entity;
    }
}
