/*
 * Looks up setOrientation in ScreenBridge's method table through TypedBridgeFactory and invokes it
 * on a new bridge with JSON params and a context bound to an activity, the way a page's call
 * arrives. It checks that one callback fired and that the activity now asks for landscape.
 */
package com.taobao.windmill.api.basic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.module.base.JSMethodInvoker;
import com.taobao.windmill.rt.module.base.TypedBridgeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mini app's screen bridge as a page calls it: by name, through the bridge's method table.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenBridgeTest {

    @Test
    public void aPageTurnsItsScreenToLandscape() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> results = new ArrayList<>();
        // Each callback adds one entry, so a size of one means exactly one of them ran.
        JSInvokeContext<Object> context = new JSInvokeContext<Object>(null) {
            @Override
            public void callbackSuccess(Map<String, Object> data) {
                results.add(data.get("status"));
            }

            @Override
            public void callbackFailed(Map<String, Object> data) {
                results.add(data.get("data"));
            }
        };
        // The bridge changes the orientation of the activity this context carries.
        context.withContext(activity);
        JSONObject params = new JSONObject();
        // The orientation is passed by name, as a string.
        params.put("orientation", "landscape");

        JSMethodInvoker invoker = new TypedBridgeFactory<>(ScreenBridge.class).getMethodInvoker("setOrientation");
        // A null invoker would mean the table has no method under that name.
        assertNotNull(invoker);
        // The invoker takes the target bridge, the params and the context; the last argument is
        // null here.
        invoker.invoke(new ScreenBridge(), params, context, null);

        assertEquals(1, results.size());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
