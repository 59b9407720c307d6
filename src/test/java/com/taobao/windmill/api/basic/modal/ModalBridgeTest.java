/*
 * Calls showLoading with empty params from an activity on an xxhdpi screen and catches the result
 * through a JSInvokeContext whose callbacks record a status or data. It then finds the popup
 * Robolectric saw last and measures its first child. The expected 297 pixels is 99 dp times the
 * xxhdpi density of 3.
 */
package com.taobao.windmill.api.basic.modal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.taobao.windmill.module.base.JSInvokeContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mini app's loading view: the progress view is 99 dp square on the screen it is shown on.
 */
@RunWith(RobolectricTestRunner.class)
public class ModalBridgeTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    public void showLoadingSizesItsProgressViewInDpOnADenseScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> results = new ArrayList<>();
        // Success adds the "status" entry and failure adds the "data" entry, so either outcome
        // grows results by one.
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
        // The context carries the activity the bridge shows its popup over.
        context.withContext(activity);

        new ModalBridge().showLoading(new HashMap<String, Object>(), context);

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content is taken to be a FrameLayout with the progress view as its first
        // child.
        View progress = ((FrameLayout) popup.getContentView()).getChildAt(0);
        assertEquals(1, results.size());
        // 99 dp × 3 = 297 px on xxhdpi, for both width and height.
        assertEquals(297, progress.getLayoutParams().width);
        assertEquals(297, progress.getLayoutParams().height);
    }
}
