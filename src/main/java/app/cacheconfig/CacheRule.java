/*
 * Describes a cache rule for one business name: a size, an optional AB group, and lists of referer
 * and URL fragments. Rules are built with create or from a JSON object. The matcher field decides
 * whether a request falls under the rule by checking its Referer header and its URL against those
 * fragments with substring tests through containsAny.
 */
package app.cacheconfig;

import android.text.TextUtils;

import anet.channel.util.ALog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cache rule
 */
public class CacheRule {

    public String bizName;

    public long size;

    /**
     * Copy-on-write lists let the matcher iterate over a snapshot while fragments are being added;
     * fromJson fills both lists and skips empty entries.
     */
    public final List<String> referers = new CopyOnWriteArrayList<>();

    public final List<String> urls = new CopyOnWriteArrayList<>();

    public final RequestMatcher matcher = new RequestMatcher() {

        @Override
        public boolean matches(String url, Map<String, String> requestHeaders) {
            if (requestHeaders == null) {
                return false;
            }

            // A request carrying an x-pv header is never matched, whatever its URL or referer.
            if (requestHeaders.containsKey("x-pv")) {
                return false;
            }

            String referer = null;

            // Find the Referer header
            for (Map.Entry<String, String> item : requestHeaders.entrySet()) {
                // Header names are compared ignoring case, and the first Referer entry wins; null
                // entries are skipped.
                if (item == null  || !"Referer".equalsIgnoreCase(item.getKey()) ) {
                    continue;
                }
                referer = item.getValue();
                break;
            }

            boolean matchRefer = false;
            if (!TextUtils.isEmpty(referer) && !referers.isEmpty()) {
                matchRefer = containsAny(referer, referers);
            }

            boolean matchUrl = false;
            if (!TextUtils.isEmpty(url) && !urls.isEmpty()) {
                matchUrl = containsAny(url, urls);
            }

            return matchRefer || matchUrl;
        }
    };

    /**
     * Check whether the key contains one of the items in the container.
     *
     * @param key       text to check
     * @param container items to look for
     * @return true or false
     */
    public final boolean containsAny(String key, List<String> container) {
        if (!TextUtils.isEmpty(key) && container != null) {
            for (String item : container) {
                // This is a plain substring test, so an empty item would match every key; fromJson
                // never adds empty items.
                if (key.contains(item)) {
                    ALog.f("anet.CacheConfig", "containsKey", null, "key", key, "container", container);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Create a cache rule
     *
     * @param bizName biz name
     * @param size    long size
     * @return a new cache rule row
     */
    public static CacheRule create(String bizName, long size) {
        CacheRule rule = new CacheRule();
        rule.bizName = bizName;
        rule.size = size;
        return rule;
    }

    /**
     * Create a cache rule row from JSON
     *
     * @param jsonObject JSONObject that contains cache rule config
     * @return a new cache rule row
     */
    public static CacheRule fromJson(JSONObject jsonObject) {
        CacheRule rule = new CacheRule();
        try {
            // getString and getLong throw when biz or size is missing, and the catch then returns
            // the rule with only the fields set so far.
            rule.bizName = jsonObject.getString("biz");
            rule.size = jsonObject.getLong("size");
            // optString yields an empty string when ab is absent.
            rule.abGroup = jsonObject.optString("ab");

            JSONArray refererArray = jsonObject.optJSONArray("referer");
            if (refererArray != null) {
                for (int i = 0; i < refererArray.length(); i++) {
                    String item = refererArray.getString(i);
                    if (!TextUtils.isEmpty(item)) {
                        rule.referers.add(item);
                    }
                }
            }

            JSONArray urlArray = jsonObject.optJSONArray("url");
            if (urlArray != null) {
                for (int i = 0; i < urlArray.length(); i++) {
                    String item = urlArray.getString(i);
                    if (!TextUtils.isEmpty(item)) {
                        rule.urls.add(item);
                    }
                }
            }
        } catch (Exception e) {
        }

        return rule;
    }

    public String getAbGroup() {
        return abGroup;
    }

    //ab组
    public String abGroup;

    public String getBizName() {
        return bizName;
    }

    public long getSize() {
        return size;
    }

    public RequestMatcher getMatcher() {
        return matcher;
    }
}
