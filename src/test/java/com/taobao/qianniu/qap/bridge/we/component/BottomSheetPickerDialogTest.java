/*
 * Checks the linked list picker dialog. Its params give a title, a tree of key and value items,
 * and a selected key path, and confirming sends the picked path to the JS callback. The test
 * preselects cn, zj, hz, then moves the first wheel to the second root item, Singapore, which has
 * no children. It expects the reported path to hold only that one item.
 */
package com.taobao.qianniu.qap.bridge.we.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.WheelView;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plugin's linked list picker: each wheel lists the children of the item picked in the wheel before it. */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetPickerDialogTest {

    @Test
    public void aPickedItemWithoutChildrenEndsThePathThatConfirmReports() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject params = JSON.parseObject("{\"title\":\"Ship from\",\"selectedKey\":[\"cn\",\"zj\",\"hz\"],\"dataSource\":["
                + "{\"key\":\"cn\",\"value\":\"China\",\"children\":[{\"key\":\"zj\",\"value\":\"Zhejiang\",\"children\":"
                + "[{\"key\":\"hz\",\"value\":\"Hangzhou\"}]}]},"
                + "{\"key\":\"sg\",\"value\":\"Singapore\"}]}");
        // A one-slot array so that the anonymous callback can hand back what invoke received.
        Object[] picked = new Object[1];
        BottomSheetPickerDialog picker = new BottomSheetPickerDialog(page, params, new JSCallback() {
            @Override
            public void invoke(Object data) {
                picked[0] = data;
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
            }
        }, null);
        // The dialog must be shown before its wheels and button can be found by id.
        picker.show();

        ((WheelView) picker.findViewById(R.id.one)).setCurrentItem(1);
        // The first wheel was moved to index 1 just above; confirming now reports the path ending
        // there.
        picker.findViewById(R.id.btn_myinfo_sure).performClick();

        JSONArray path = (JSONArray) picked[0];
        assertEquals(1, path.size());
        assertEquals("sg", path.getJSONObject(0).getString("key"));
    }
}
