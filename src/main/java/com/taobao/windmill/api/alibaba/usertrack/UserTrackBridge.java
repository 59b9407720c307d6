/*
 * Exposes user-tracking calls to JS and forwards them to the UT analytics default tracker.
 * commitut is the main entry: it reads eventId, type, page name, component name, arg1–arg3 and a
 * property map from params and dispatches on type to click, expose, enter, custom, next-page
 * properties or the legacy TBS click. commit forces eventId to -1 and blank args before delegating
 * to commitut, so expose falls back to its default id. The remaining bridge methods change page
 * lifecycle and utparam state on the tracker for the calling context.
 */
package com.taobao.windmill.api.alibaba.usertrack;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.windmill.basic.IBasicContext;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class UserTrackBridge extends JSBridge {
    /**
     * These are the values commitut matches against the "type" param; CUSTOM is matched as
     * "other".
     */
    public static final String CLICK = "click";

    public static final String ENTER = "enter";

    public static final String EXPOSE = "expose";

    public static final String UPDATE_NEXT_PROP = "updateNextProp";

    public static final String CUSTOM = "other";

    public static final String CLICK_WITH_PAGENAME = "clickWithPageName";
    private static final String EVENT_ID = "eventId";

    /**
     * 把js传过来的properties里面所有的值换成String放到map里
     */
    private Map<String, String> getProperties(Map<String, String> properties) {
        // Non-String values are converted with String.valueOf, null values are dropped, and a null
        // map yields an empty map; for example {tag: "a", x: null} becomes {tag: "a"}.
        Map<String, String> newProperties = new HashMap<>();

        if (properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                if (entry.getValue() instanceof String) {
                    newProperties.put(entry.getKey(), entry.getValue());
                } else {
                    if (entry.getValue() != null) {
                        newProperties.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        }
        return newProperties;
    }

    /**
     * An empty controlName returns without sending a hit or replying to the callback; pageName is
     * optional, and when empty the hit is built from the control name alone.
     */
    public void click(String pageName, String controlName, Map<String, String> properties, JSInvokeContext context) {
        if (TextUtils.isEmpty(controlName)) {
            return;
        }

        UTHitBuilders.UTHitBuilder builder;
        if (!TextUtils.isEmpty(pageName)) {
            builder = new UTHitBuilders.UTControlHitBuilder(pageName, controlName);
        } else {
            builder = new UTHitBuilders.UTControlHitBuilder(controlName);
        }
        builder.setProperties(getProperties(properties));

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Deprecated
    public void clickWithPageName(String pageName, String eventType, String componentName, Map<String, String> properties) {
        // All four arguments must be non-null or nothing is sent. Properties are flattened to
        // key=value pairs, each followed by a comma, so {a=1, b=2} becomes "a=1,b=2," in map
        // iteration order; the click is recorded as CT.Button, and any Throwable is printed and
        // swallowed.
        if (pageName != null && eventType != null && componentName != null && properties != null) {
            try {
                StringBuffer pros = new StringBuffer();
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    pros.append(entry.getKey());
                    pros.append("=");
                    pros.append(entry.getValue());
                    pros.append(",");
                }
                TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, componentName, pros.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @JSBridgeMethod
    public void commit(Map<String, Object> params, JSInvokeContext callback) {
        // Any eventId the caller supplied is overwritten with -1, and missing or null arg1–arg3
        // become empty strings; these changes are written into the caller's params map.
        params.put(EVENT_ID, -1);
        if (params.get("arg1") == null) params.put("arg1", "");
        if (params.get("arg2") == null) params.put("arg2", "");
        if (params.get("arg3") == null) params.put("arg3", "");
        commitut(params, callback);
    }

    @JSBridgeMethod
    public void commitEvent(Map<String, Object> params, JSInvokeContext callback) {
        // Sends a custom hit named by arg1 on pageName, with the param map as its properties.
        String pageName = (String) params.get("pageName");
        String type = (String) params.get("comName");

        String arg1 = (String) params.get("arg1");
        String arg2 = (String) params.get("arg2");
        String arg3 = (String) params.get("arg3");
        Map<String, String> properties = (Map<String, String>) params.get("param");

        custom(pageName, arg1, properties);
    }

    @JSBridgeMethod
    public void commitut(Map<String, Object> params, JSInvokeContext callback) {
        // eventId is required even for types that ignore it; commit guarantees it by writing -1.
        if (params.get(EVENT_ID) == null) {
            callback.failed("eventId参数为空");
            return;
        }
        String type = (String) params.get("type");
        // The value is parsed from its string form, so 12 and "12" both give 12, while a form such
        // as "12.5" throws NumberFormatException.
        int eventId = Integer.parseInt(params.get(EVENT_ID).toString());
        // A "name" key wins whenever it is present, even with a null value: {name: null, pageName:
        // "home"} gives a null page name.
        String pageName = (String) params.get(!params.containsKey("name") ? "pageName" : "name");
        String comName = (String) params.get("comName");

        String arg1 = (String) params.get("arg1");
        String arg2 = (String) params.get("arg2");
        String arg3 = (String) params.get("arg3");
        Map<String, String> properties = (Map<String, String>) params.get("param");

        // type must match exactly and case-sensitively; an unknown or missing type fails the
        // callback. comName is the control for click, the page URL for enter and the component for
        // clickWithPageName.
        if (CLICK.equals(type)) {
            click(pageName, comName, properties, callback);
        } else if (EXPOSE.equals(type)) {
            expose(pageName, eventId, arg1, arg2, arg3, properties);
        } else if (ENTER.equals(type)) {
            enter(pageName, comName, properties, callback);
        } else if (CUSTOM.equals(type)) {
            custom(pageName, arg1, properties);
        } else if (UPDATE_NEXT_PROP.equals(type)) {
            updateNextProp(properties);
        } else if (CLICK_WITH_PAGENAME.equals(type)) {
            clickWithPageName(pageName, CLICK, comName, properties);
        } else {
            callback.failed("type参数为空");
        }
    }

    public void custom(String pageName, String event, Map<String, String> properties) {
        UTHitBuilders.UTCustomHitBuilder hitBuilder = new UTHitBuilders.UTCustomHitBuilder(event);
        hitBuilder.setEventPage(pageName);
        hitBuilder.setProperties(getProperties(properties));

        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    /**
     * 多参数
     */
    @JSBridgeMethod
    public void customAdvance(Map<String, Object> params, JSInvokeContext callback) {
        // The eventId key must be present, yet a lowercase "eventid" key takes precedence for the
        // id actually sent: {eventId: 1, eventid: 19999} sends 19999.
        if (params.get(EVENT_ID) == null) {
            callback.failed("eventId参数为空");
            return;
        }
        String type = (String) params.get("type");
        int eventId = params.containsKey("eventid") ? Integer.parseInt(params.get("eventid").toString()) : Integer.parseInt(params.get(EVENT_ID).toString());
        String pageName = (String) params.get("pageName");
        String componentName = (String) params.get("comName");

        String arg1 = (String) params.get("arg1");
        String arg2 = (String) params.get("arg2");
        String arg3 = (String) params.get("arg3");
        Map<String, String> properties = (Map<String, String>) params.get("param");

        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, properties);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    public void enter(String pageName, String pageUrl, Map<String, String> properties, JSInvokeContext callback) {
        // The page name goes first to a hosting IBasicContext, then to the tracker with the page
        // properties; the URL is parsed and applied only when non-empty.
        if (callback.getContext() instanceof IBasicContext) {
            ((IBasicContext) callback.getContext()).updatePageName(pageName);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(callback.getContext(), pageName);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(callback.getContext(), properties);

        if (!TextUtils.isEmpty(pageUrl)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(callback.getContext(), Uri.parse(pageUrl));
        }
    }

    public void expose(String pageName, int eventId, String args1, String args2, String args3, Map<String, String> properties) {
        // Negative ids, such as the -1 that commit writes, are replaced by a fixed default id;
        // zero and positive ids pass through.
        if (eventId < 0) {
            eventId = 2201;
        }

        // Unlike click and custom, the property map goes to the builder unchanged, without
        // getProperties conversion.
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId, args1, args2, args3, properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * This call and the two after it act on the tracker page for callback.getContext() and send no
     * reply to JS.
     */
    @JSBridgeMethod
    public void pageAppear(Map<String, Object> params, JSInvokeContext callback) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(callback.getContext());
    }

    @JSBridgeMethod
    public void pageDisappear(Map<String, Object> params, JSInvokeContext callback) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(callback.getContext());
    }

    @JSBridgeMethod
    public void skipPage(Map<String, Object> params, JSInvokeContext callback) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(callback.getContext());
    }

    @JSBridgeMethod
    public void updateNextPageUtparam(Map<String, Object> params, JSInvokeContext callback) {
        String nextPageUtParam = "";
        // "utParamJson" is preferred and "utParam" is the fallback; whichever is found is sent in
        // its toString form.
        Object utParam = params.get("utParamJson");

        if (utParam == null) {
            utParam = params.get("utParam");
        }

        if (utParam != null) {
            nextPageUtParam = utParam.toString();
        } else {
            callback.failed("utParamJson 为空");
            return;
        }

        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(nextPageUtParam);
    }

    public void updateNextProp(Map<String, String> properties) {
        // The properties apply to the next page the tracker records, not the current one.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
    }

    @JSBridgeMethod
    public void updatePageUtparam(Map<String, Object> params, JSInvokeContext callback) {
        String pageUtParam = "";
        Object utParam = params.get("utParamJson");
        if (utParam == null) {
            utParam = params.get("utParam");
        }

        if (utParam != null) {
            pageUtParam = utParam.toString();
        } else {
            callback.failed("utParamJson 为空");
            return;
        }

        // Uses the same key lookup as updateNextPageUtparam, but applies the value to the current
        // page of the calling context.
        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(callback.getContext(), pageUtParam);
    }
}
