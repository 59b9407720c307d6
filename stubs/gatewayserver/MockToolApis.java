// Part of the stand-in for the app's gateway server: the mock tool's server, at the easymock.url
// setting (by default this server). GET /api/easymock/getTestCaseSuiteList?app_key=K answers the
// test case suites of the data's "mockTool" kept for app key K (id, name, isOpenCase);
// /getTestCaseListById?id=S answers suite S's mock configs (id, api, comment, data), which the
// mock case screen keeps and switches on. The answers are {"errCode":0,"model":[...]}; an unknown
// suite or path gets errCode 1 with errMsg.
package gatewayserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

final class MockToolApis {

    private final JSONArray suites;

    MockToolApis(JSONObject data) {
        JSONObject tool = data.optJSONObject("mockTool");
        suites = tool == null ? new JSONArray() : tool.optJSONArray("suites");
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        JSONObject answer;
        try {
            if (path.endsWith("/getTestCaseSuiteList")) {
                answer = ok(suiteList(param(query, "app_key")));
            } else if (path.endsWith("/getTestCaseListById")) {
                JSONObject suite = suite(param(query, "id"));
                answer = suite == null ? error("No test case suite " + param(query, "id"))
                        : ok(suite.getJSONArray("configs"));
            } else {
                answer = error("Not a mock tool call: " + path);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        GatewayServer.sendJson(exchange, answer);
    }

    private JSONArray suiteList(String appKey) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < suites.length(); i++) {
            JSONObject suite = suites.getJSONObject(i);
            if (suite.getString("appKey").equals(appKey)) {
                list.put(new JSONObject().put("id", suite.getString("id")).put("name", suite.getString("name"))
                        .put("isOpenCase", suite.optInt("isOpenCase")));
            }
        }
        return list;
    }

    private JSONObject suite(String id) throws JSONException {
        for (int i = 0; i < suites.length(); i++) {
            if (suites.getJSONObject(i).getString("id").equals(id)) {
                return suites.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject ok(JSONArray model) throws JSONException {
        return new JSONObject().put("errCode", 0).put("model", model);
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("errCode", 1).put("errMsg", message);
    }

    private static String param(String query, String key) throws IOException {
        String value = GatewayServer.formValue(query == null ? "" : query, key);
        return value == null ? "" : value;
    }
}
