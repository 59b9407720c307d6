/*
 * Reads a package descriptor in JSON, from a file or a string, into a QAPJson holding app key,
 * version, jssdk, the raw text, a list of pages, an iconfont URL-to-local-path map and the
 * capabilities that pages declare; parseToString writes such an object back to JSON text.
 * parse(File) reads the file as UTF-8 and hands the text to parse(String). parse(String) builds
 * each QAPAppPage stamped with the space and plugin ids given to the constructor, then derives the
 * iconfonts and the capabilities from what it built. Capabilities are read from each stored page's
 * comma-separated capability string, so the page list must be set on the QAPJson before
 * getCapabilities runs. getDefaultPage works separately on raw JSON text with the org.json
 * library.
 */
package com.taobao.qianniu.qap.plugin.packages;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.exceptions.QAPJsonException;
import com.taobao.qianniu.qap.utils.IOUtils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import okio.BufferedSource;
import okio.Okio;

public class QAPJsonParser {
    private static final String DEFAULT_LAUNCH_MODE = "standard";

    /**
     * Space and plugin ids are copied onto every page and capability this parser creates;
     * fromLocalFile passes empty strings for both.
     */
    private String mSpaceId;
    private String mPluginId;
    public Context mContext;


    public QAPJsonParser(Context context, String spaceId, String pluginId) {
        mContext = context;
        mSpaceId = spaceId;
        mPluginId = pluginId;
    }

    /**
     * Expects a file named qap.json directly inside dir and throws error code -1 if it is absent.
     * The parser it builds has empty ids, so the resulting pages and capabilities carry "" as
     * their space and plugin ids.
     */
    public static QAPJson fromLocalFile(Context context, File dir) throws QAPJsonException, JSONException {
        File jsonFile = new File(dir, "qap.json");
        if (!jsonFile.exists()) {
            throw new QAPJsonException(-1, "qap.json not exist! path=" + dir);
        }
        return new QAPJsonParser(context, "", "").parse(jsonFile);
    }

    /**
     * Splits on commas, trims each name and skips blank ones; each Capability gets the parser's
     * ids and the page's url as its page value. For example, " a, ,b" yields the two names "a" and
     * "b". Empty input returns null.
     */
    private List<Capability> parseCapability(String capabilityStr, QAPAppPage qapAppPage) {
        if (TextUtils.isEmpty(capabilityStr)) {
            return null;
        }
        String[] capabilityArray = capabilityStr.split(",");
        // String.split drops trailing empty strings, so an input made only of commas, such as ",",
        // gives zero elements and returns null, while " , " gives two blank elements and returns
        // an empty list.
        if (capabilityArray.length > 0) {
            List<Capability> capabilities = new ArrayList<>();
            for (String capabilityName : capabilityArray) {
                if (!TextUtils.isEmpty(capabilityName.trim())) {
                    capabilityName = capabilityName.trim();
                    QAPLogUtils.d(qapAppPage.getAppId(), "QAPAppPage Capability: " + capabilityName);
                    Capability capability = new Capability(mSpaceId, mPluginId, capabilityName);
                    capability.setPageValue(qapAppPage.getValue());
                    capabilities.add(capability);
                }
            }
            return capabilities;
        }
        return null;
    }

    /**
     * Only the launch modes "standard" and "singleTask", in any letter case, are accepted, and
     * they are stored in that exact spelling; a missing or empty value counts as "standard". Any
     * other value throws error code 4, which aborts the whole parse. The default flag and the
     * capability string are set only when present, so otherwise the page keeps its previous
     * values.
     */
    private void parsePageAttributes(QAPAppPage qapAppPage, JSONObject item) throws QAPJsonException {
        String launchMode = item.getString("launchMode");
        boolean isDefaultPage = item.getBooleanValue("default");
        String capability = item.getString("capability");
        // 检测launchMode配置模式
        if (TextUtils.isEmpty(launchMode) || launchMode.equalsIgnoreCase(DEFAULT_LAUNCH_MODE)) {
            qapAppPage.setLaunchMode(DEFAULT_LAUNCH_MODE);
        } else {
            //检测是否是singleTask模式
            if ("singleTask".equalsIgnoreCase(launchMode)) {
                qapAppPage.setLaunchMode("singleTask");
            } else {
                throw new QAPJsonException(4);
            }
        }

        // 检测默认入口
        if (isDefaultPage) {
            qapAppPage.setDefault(true);
        }
        // 注册权限
        if (!TextUtils.isEmpty(capability)) {
            qapAppPage.setCapabilityStr(capability);
        }
    }

    /**
     * Returns null when json or its page list is null. Otherwise it returns a list, possibly
     * empty, that joins each page's capabilities in page order, skipping null pages and pages with
     * no capability string.
     */
    public ArrayList<Capability> getCapabilities(QAPJson json) {
        if (json == null || json.getQAPAppPages() == null) {
            return null;
        }
        ArrayList<Capability> capabilities = new ArrayList<>();


        List<QAPAppPage> values = json.getQAPAppPages();
        for (QAPAppPage value : values) {
            if (value != null && !TextUtils.isEmpty(value.getCapabilityStr())) {
                List<Capability> list = parseCapability(value.getCapabilityStr(), value);
                if (list != null) {
                    capabilities.addAll(list);
                }
            }
        }

        return capabilities;
    }

    /**
     * Works on raw JSON text and returns the url of the first page whose "default" is true. For
     * example, pages [{"url":"a"},{"url":"b","default":true}] give "b".
     */
    public String getDefaultPage(String pagesStr) {
        String defaultPage = "";
        try {
            org.json.JSONObject obj = new org.json.JSONObject(pagesStr);
            JSONArray jsonArray = obj.getJSONArray("pages");
            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.optBoolean("default", false)) {
                    defaultPage = jsonObject.optString("url", "");
                    return defaultPage;
                }
            }
            // With no default page the first page's url is used. Unparsable text, a missing
            // "pages" array, an empty array or a non-object element all throw JSONException, which
            // is logged, and the result stays "".
            defaultPage = jsonArray.getJSONObject(0).optString("url", "");
        } catch (JSONException e) {
            QAPLogUtils.e("QAPApp", "" + e.getMessage(), e);
        }
        return defaultPage;
    }


    /**
     * Reads the whole file into memory. An IOException is rethrown as error code 1, while errors
     * from parse(String) pass through unchanged. The source is closed in finally whether or not
     * reading succeeds.
     */
    @WorkerThread
    public QAPJson parse(File file) throws QAPJsonException {
        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(file));
            String str = source.readUtf8();
            return parse(str);
        } catch (IOException e) {
            throw new QAPJsonException(1, "Parse File failed:" + file, e);
        } finally {
            IOUtils.closeQuietly(source);
        }
    }

    /**
     * Returns null for null input. Entries with a missing or empty url are skipped, and localpath
     * may be stored as null. When a url appears twice, the later entry overwrites the earlier one.
     */
    public Map<String, String> parseIconfonts(com.alibaba.fastjson.JSONArray itemfonts) {

        if (itemfonts == null) {
            return null;
        }

        List<String> ttfUrls = new ArrayList<>();
        Map<String, String> ttfMap = new HashMap<>();
        for (int i = 0; i < itemfonts.size(); i++) {
            JSONObject valueObject = itemfonts.getJSONObject(i);
            String url = valueObject.getString("url");
            String localpath = valueObject.getString("localpath");

            if (url == null || url.length() == 0) {
                continue;
            }
            ttfMap.put(url, localpath);
        }
        return ttfMap;
    }

    /**
     * A null qapJson gives "{}". Iconfonts come from a HashMap, so their output order need not
     * match the original array.
     */
    public String parseToString(QAPJson qapJson) {
        JSONObject jsonObject = new JSONObject();
        if (qapJson != null) {
            jsonObject.put("appKey", qapJson.getAppKey());
            jsonObject.put("version", qapJson.getVersion());
            jsonObject.put("jssdk", qapJson.getJssdk());

            List<QAPAppPage> qapAppPages = qapJson.getQAPAppPages();


            com.alibaba.fastjson.JSONArray pages = new com.alibaba.fastjson.JSONArray();
            if (qapAppPages != null) {
                for (QAPAppPage qapAppPage : qapAppPages) {

                    // Each page starts from its stored config, which is the page's whole original
                    // JSON object, so keys the parser does not model survive; the fields below
                    // then overwrite the matching keys.
                    JSONObject pageObject = new JSONObject();
                    String config = qapAppPage.getConfig();
                    if (!TextUtils.isEmpty(config)) {
                        pageObject = JSON.parseObject(config);
                    }
                    pageObject.put("url", qapAppPage.getValue());
                    pageObject.put("landscape", qapAppPage.isLandscape());
                    // The titlebar is held as a string, so it is written as a JSON string value
                    // here.
                    pageObject.put("navbar", qapAppPage.getTitlebar());
                    pageObject.put("default", qapAppPage.isDefault());
                    pageObject.put("capability", qapAppPage.getCapabilityStr());
                    pageObject.put("launchMode", qapAppPage.getLaunchMode());


                    pages.add(pageObject);

                }

            }
            jsonObject.put("pages", pages);

            com.alibaba.fastjson.JSONArray iconfonts = new com.alibaba.fastjson.JSONArray();
            Map<String, String> map = qapJson.getIconfontsMap();
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    JSONObject obj = new JSONObject();
                    obj.put("url",entry.getKey());
                    obj.put("localpath", entry.getValue());
                    iconfonts.add(obj);
                }
            }

            jsonObject.put("iconfonts", iconfonts);

        }

        return jsonObject.toString();
    }


    /**
     * The content must contain a "pages" array; null elements in it are skipped. A page with an
     * invalid launch mode throws QAPJsonException and no partial result is returned.
     */
    public QAPJson parse(String qapJsonContent) throws QAPJsonException {
        QAPJson qapJson = new QAPJson();
        JSONObject jsonObject = JSON.parseObject(qapJsonContent);

        // 设置application基本属性
        qapJson.setAppKey(jsonObject.getString("appKey"));
        qapJson.setVersion(jsonObject.getString("version"));
        qapJson.setJssdk(jsonObject.getString("jssdk"));
        // Keeps the unparsed text alongside the parsed fields.
        qapJson.setRawQapJson(qapJsonContent);



        // 页面配置列表
        com.alibaba.fastjson.JSONArray pages = jsonObject.getJSONArray("pages");
        ArrayList<QAPAppPage> qapAppPages = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            JSONObject item = pages.getJSONObject(i);
            if (item != null) {
                QAPAppPage qapAppPage = new QAPAppPage();
                qapAppPage.setSpaceId(mSpaceId);
                qapAppPage.setAppId(mPluginId);

                parsePageAttributes(qapAppPage, item);
                // page指向的相对路径
                qapAppPage.setValue(item.getString("url"));

                // page在qap.json里的其他配置项
                qapAppPage.setConfig(item.toString());

                // 是否横屏
                qapAppPage.setLandscape(item.getBooleanValue("landscape"));

                // titlebar
                JSONObject navbar = item.getJSONObject("navbar");
                qapAppPage.setTitlebar(navbar != null ? navbar.toString() : null);
                qapAppPages.add(qapAppPage);
            }
        }
        // Must come before getCapabilities, which reads the pages back from qapJson.
        qapJson.setQAPAppPages(qapAppPages);

        //iconfont
        com.alibaba.fastjson.JSONArray itemfonts = jsonObject.getJSONArray("iconfonts");
        // When the "iconfonts" key is absent, the map is null.
        qapJson.setIconfontsMap(parseIconfonts(itemfonts));

        //  注册权限
        qapJson.setCapabilities(getCapabilities(qapJson));

        return qapJson;
    }
}
