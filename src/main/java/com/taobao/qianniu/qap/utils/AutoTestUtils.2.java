package com.taobao.qianniu.qap.utils;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import support.collection.EmptyResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AutoTestUtils {

    private static Map<String, Map<String, String>> mIDMap = new EmptyResult<>();

    public static void cleanPageTest(WXSDKInstance wxsdkInstance) {
        mIDMap.remove(wxsdkInstance.hashCode());
    }

    public static void clearMap() {
        mIDMap.clear();
    }

    private static void collectId(WXComponent component, Map<String, String> idMap) {
        if (component == null)
            return;
        View targetView = component.getHostView();
        if (targetView != null && component.getAttrs().get("testId") != null
                && component.getAttrs().get("testId") instanceof String) {
            String testId = (String) component.getAttrs().get("testId");
            // A testId already in the map keeps its id, so the repeated passes don't use up new
            // stubs.
            if(testId != null && !idMap.containsKey(testId)) {
                Pair<String, Integer> idAndStub = nextID();
                targetView.setId(idAndStub.second);
                idMap.put(testId, idAndStub.first);
            }
        }
        if (component instanceof WXVContainer) {
            WXVContainer container = (WXVContainer) component;
            // Children are visited last to first, which sets the order ids are assigned in.
            for (int i = container.getChildCount() - 1; i >= 0; --i) {
                collectId(container.getChild(i), idMap);
            }
        }
    }

    public static void enableAutoTest(final WXSDKInstance mWXSDKInstance, final View rootView, final String pageToken) {
        // Held weakly so this loop does not keep the instance alive. Once it is collected, the
        // page's map is dropped and the loop stops.
        final WeakReference<WXSDKInstance> mWXSDKInstanceRef = new WeakReference<WXSDKInstance>(mWXSDKInstance);
        // Re-collects the test ids every two seconds until the instance is gone.
        new Runnable() {
            @Override
            public void run() {
                if (mWXSDKInstanceRef.get() == null) {
                    mIDMap.remove(pageToken);
                    return;
                }
                if(!mIDMap.containsKey(pageToken)) {
                    mIDMap.put(pageToken, new HashMap<String, String>());
                }
                collectId(mWXSDKInstanceRef.get().getRootComponent(), mIDMap.get(pageToken));
                if (rootView != null) {
                    rootView.setContentDescription(JSON.toJSONString(mIDMap));
                    View container = rootView.getRootView().findViewById(R.id.lyt_ge_container);
                    if(container!= null && container instanceof ViewGroup) {
                        for(int i=0; i<((ViewGroup) container).getChildCount(); i++) {
                            View subView = ((ViewGroup) container).getChildAt(i);
                            // Only the child that holds rootView gets this page's ids. rootView
                            // itself gets every page's map.
                            if(subView != null && subView.findViewById(rootView.getId()) != null) {
                                subView.setContentDescription(JSON.toJSONString(mIDMap.get(pageToken)));
                            }
                        }
                    }
                    // Only rescheduled when rootView exists. With a null rootView the pass runs
                    // once, on the calling thread.
                    rootView.postDelayed(this, 2000);
                }
            }
        }.run();
    }

    private static final int COUNT = AutoTestUtils.ID_STUBS.length;
    private static int sCurrentIDIndex = 0;

    public static Pair<String, Integer> nextID() {
        // Names count down while stub indexes count up. With COUNT of 3, calls give "weex_id_2"
        // with ID_STUBS[0], then "weex_id_1", then "weex_id_0", then wrap back to "weex_id_2".
        Pair<String, Integer> pair = new Pair<String, Integer>("weex_id_" + (COUNT - 1 - sCurrentIDIndex), ID_STUBS[sCurrentIDIndex]);
        // Wraps around, so after COUNT calls the same view ids are handed out again.
        sCurrentIDIndex = (sCurrentIDIndex + 1) % COUNT;
        return pair;
    }
}
