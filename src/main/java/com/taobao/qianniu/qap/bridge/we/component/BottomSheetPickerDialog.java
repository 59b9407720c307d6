/*
 * Shows a wheel picker in a dialog and reports the chosen entry or entries to a script callback.
 * Entries in dataSource are objects with key and value, and nested data adds a children array. The
 * type of selectedKey chooses the mode. A string gives a single wheel. An array gives one wheel
 * per element, and initItem rebuilds each later column from the children of the item selected in
 * the column before it. Confirm sends a key/value map for one wheel or a path array for cascading
 * wheels, and cancel sends a cancel flag. The wheel listeners refresh the enlarged text of the
 * current row through setTextviewSize.
 */
package com.taobao.qianniu.qap.bridge.we.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.bridge.we.wheelview.adapters.AbstractWheelTextAdapter;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.OnWheelChangedListener;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.OnWheelScrollListener;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.WheelView;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BottomSheetPickerDialog extends Dialog implements View.OnClickListener, android.content.DialogInterface.OnCancelListener {
    public String title = null;
    public String value = null;
    public JSONArray dataSource = null;
    /**
     * This is either one key (String) or one preset key per column (JSONArray), and its type picks
     * the branch in onCreate and onClick. With any other type no wheel gets data, and confirm
     * sends nothing.
     */
    public Object selectKey;
    public JSCallback onCanceledOrPicked;
    public JSCallback onFailed;
    private Context context;
    private WheelView one;
    /**
     * Holds the wheels for columns 2 onward in cascading mode, with column n at index n-1. Each
     * wheel's tag holds the children array it shows.
     */
    private WheelView[] wheelViews;
    /**
     * Sizes for the current row and for the other rows. They are passed both to setTextSize and to
     * the adapter.
     */
    private int maxTextSize = 18;
    private int minTextSize = 16;

    public BottomSheetPickerDialog(Context context, JSONObject params, JSCallback onCanceledOrPicked, JSCallback onFailed) {
        super(context, R.style.datePickerDialog);
        this.context = context;
        this.title = params.getString("title");
        this.dataSource = params.getJSONArray("dataSource");
        this.selectKey = params.get("selectedKey");
        this.onCanceledOrPicked = onCanceledOrPicked;
        this.onFailed = onFailed;
    }

    /**
     * Searches in order for the first entry whose key equals targetKey. No match, or an empty
     * list, gives 0.
     */
    private int findIndex(String targetKey, JSONArray keyValueList) {
        int n = keyValueList.size();
        int selectedIndex = 0;
        for (int i = 0; i < n; i++) {
            if (TextUtils.equals(targetKey, keyValueList.getJSONObject(i).getString("key"))) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    // 初始化联动选项
    private void initItem(int index, JSONArray children) {
        // index is the 1-based column number, so column 1 lives in wheelViews[0].
        if (index > wheelViews.length) {
            //联动结束
            return;
        }
        // An item without children leaves this column and every later one empty.
        if (children == null) {
            children = new JSONArray();
        }
        WheelView wheel = wheelViews[index - 1];
        // Every rebuild reselects the column's preset key from selectedKey, not the user's
        // previous pick. When the new children lack that key, findIndex falls back to row 0.
        String selectKey = ((JSONArray) this.selectKey).getString(index);
        int selected = findIndex(selectKey, children);
        ListPickerAdapter adapter = new BottomSheetPickerDialog.ListPickerAdapter(context, children, selected);
        // The change listener and onClick read this tag back to map a wheel position to an entry.
        wheel.setTag(children);
        wheel.setVisibleItems(3);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(selected);
        //选项联动
        if (index + 1 < ((JSONArray) this.selectKey).size()) {
            int temp = index + 1;
            // An empty column passes null on, and the null check above turns that into an empty
            // list for the next column.
            JSONArray nextChildren = children.isEmpty() ? null : children.getJSONObject(selected).getJSONArray("children");
            initItem(temp, nextChildren);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached through the back key or an outside touch. It sends {cancel: true}, the same
        // shape as the cancel button.
        if (this.onCanceledOrPicked != null) {
            Map<String, Object> ret = new HashMap<>(1);
            ret.put("cancel", true);
            this.onCanceledOrPicked.invoke(ret);
        }
    }

    /**
     * Simple key/value holder with a readable toString. The private constructor keeps creation
     * inside this dialog's code.
     */
    public class Item {
        public String key;
        public String value;

        private Item() {
        }

        @Override
        public String toString() {
            return "Item{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnCancelListener(this);
        setContentView(R.layout.qap_widget_list_picker);
        one = (WheelView) findViewById(R.id.one);
        View btn_yes = findViewById(R.id.btn_myinfo_sure);
        View btn_cancel = findViewById(R.id.btn_myinfo_cancel);
        View ly_myinfo = findViewById(R.id.ly_myinfo);
        View ly_myinfo_child = findViewById(R.id.ly_myinfo_child);
        TextView tv_title = (TextView) findViewById(R.id.qap_tv_title);
        tv_title.setText(this.title);
        LinearLayout content = (LinearLayout) findViewById(R.id.content);
        // All four views route to onClick. ly_myinfo_child is registered so onClick can ignore its
        // taps, while taps on ly_myinfo dismiss the dialog.
        btn_yes.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        ly_myinfo.setOnClickListener(this);
        ly_myinfo_child.setOnClickListener(this);

        if (this.selectKey instanceof String) {
            int selected = findIndex((String) selectKey, dataSource);
            final ListPickerAdapter adapter = new BottomSheetPickerDialog.ListPickerAdapter(context, dataSource, selected);
            one.setVisibleItems(3);
            one.setViewAdapter(adapter);
            one.setCurrentItem(selected);
            one.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    String currentItemValue = (String) adapter.getItemText(wheel.getCurrentItem());//获取当前所选数据
                    setTextviewSize(currentItemValue, adapter);
                }
            });
            one.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    String currentItemValue = (String) adapter.getItemText(wheel.getCurrentItem());//获取当前所选数据
                    setTextviewSize(currentItemValue, adapter);
                }
            });
        } else if (this.selectKey instanceof JSONArray) {//联动
            JSONArray selectedKey = (JSONArray) this.selectKey;
            int selected = findIndex(selectedKey.getString(0), dataSource);
            final ListPickerAdapter adapter = new BottomSheetPickerDialog.ListPickerAdapter(context, dataSource, selected);
            // The children of the preselected first-column item seed column 2 once all wheels
            // exist below.
            JSONArray children = dataSource.getJSONObject(selected).getJSONArray("children");
            one.setVisibleItems(3);
            one.setViewAdapter(adapter);
            one.setCurrentItem(selected);
            // Scrolling the first wheel rebuilds every later column from the newly selected item,
            // then refreshes the text sizes.
            one.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    int selected = wheel.getCurrentItem();
                    JSONArray children = dataSource.getJSONObject(selected).getJSONArray("children");
                    initItem(1, children);
                    String currentItemValue = (String) adapter.getItemText(wheel.getCurrentItem());//获取当前所选数据
                    setTextviewSize(currentItemValue, adapter);
                }
            });
            one.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    String currentItemValue = (String) adapter.getItemText(wheel.getCurrentItem());//获取当前所选数据
                    setTextviewSize(currentItemValue, adapter);
                }
            });
            int itemCount = selectedKey.size();
            wheelViews = new WheelView[itemCount - 1];
            for (int index = 1; index < itemCount; ++index) {
                // View.inflate with a root attaches the column to content and returns content
                // itself. The new wheel is therefore looked up among content's children, and the
                // code counts on it landing at position index * 2.
                ViewGroup container = (ViewGroup) View.inflate(context, R.layout.qap_widget_list_picker_item, content);
                WheelView wheel = (WheelView) container.getChildAt(index * 2);
                // Captured so the listener knows its own column and rebuilds starting from the
                // next one.
                final int item = index;
                // The last column gets no listeners, since no later column depends on it.
                if (index + 1 < itemCount) {
                    wheel.addChangingListener(new OnWheelChangedListener() {
                        @Override
                        public void onChanged(WheelView wheel, int oldValue, int newValue) {
                            int selected = wheel.getCurrentItem();
                            JSONArray children = (JSONArray) wheel.getTag();
                            BottomSheetPickerDialog.this.initItem(item + 1, children.getJSONObject(selected).getJSONArray("children"));
                            ListPickerAdapter adapter = (ListPickerAdapter) wheel.getViewAdapter();
                            String currentItemValue = (String) adapter.getItemText(wheel.getCurrentItem());//获取当前所选数据
                            setTextviewSize(currentItemValue, adapter);
                        }
                    });
                    wheel.addScrollingListener(new OnWheelScrollListener() {
                        @Override
                        public void onScrollingStarted(WheelView wheel) {
                        }

                        @Override
                        public void onScrollingFinished(WheelView wheel) {
                            ListPickerAdapter adapter = (ListPickerAdapter) wheel.getViewAdapter();
                            String currentItemValue = (String) adapter.getItemText(wheel.getCurrentItem());//获取当前所选数据
                            setTextviewSize(currentItemValue, adapter);
                        }
                    });
                }
                wheelViews[index - 1] = wheel;
            }
            // Must run after the loop, because initItem indexes into wheelViews, which has to be
            // fully populated first.
            initItem(1, children);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_myinfo_sure) {
            if (this.selectKey instanceof String) {
                JSONObject item = null;
                // If the wheel position lies past the data, nothing is sent.
                if (one.getCurrentItem() < dataSource.size()) {
                    item = dataSource.getJSONObject(one.getCurrentItem());
                }
                if (item != null && this.onCanceledOrPicked != null) {
                    Map<String, Object> ret = new HashMap<>(1);
                    ret.put("key", item.getString("key"));
                    ret.put("value", item.getString("value"));
                    this.onCanceledOrPicked.invoke(ret);
                }
            } else if (this.selectKey instanceof JSONArray) {
                // The result is an array of key/value objects from the first column outward. For
                // example, picks a and b with an empty third column give two entries.
                JSONArray path = new JSONArray();
                JSONObject item = dataSource.getJSONObject(one.getCurrentItem());
                JSONObject key = new JSONObject();
                key.put("key", item.getString("key"));
                key.put("value", item.getString("value"));
                path.add(key);
                for (int i = 0, n = wheelViews.length; i < n; ++i) {
                    JSONArray children = (JSONArray) wheelViews[i].getTag();
                    // The path ends at the first empty column.
                    if (children.isEmpty()) {
                        break;
                    }
                    item = children.getJSONObject(wheelViews[i].getCurrentItem());
                    key = new JSONObject();
                    key.put("key", item.getString("key"));
                    key.put("value", item.getString("value"));
                    path.add(key);
                }
                if (this.onCanceledOrPicked != null) {
                    this.onCanceledOrPicked.invoke(path);
                }
            }
        } else if (v.getId() == R.id.btn_myinfo_cancel) {
            if (this.onCanceledOrPicked != null) {
                Map<String, Object> ret = new HashMap<>(1);
                ret.put("cancel", true);
                this.onCanceledOrPicked.invoke(ret);
            }
        } else if (v.getId() == R.id.ly_myinfo_child) {
            // clicks inside the picker panel keep the dialog open
            return;
        } else {
            // Taps on ly_myinfo close the dialog without a callback, since dismiss does not fire
            // onCancel.
            dismiss();
        }
        // Confirm and cancel both close the dialog after sending their result.
        dismiss();

    }

    /**
     * 重新设置，滚动选中，与为选中的文字尺寸大小
     */
    public void setTextviewSize(String curriteItemText, ListPickerAdapter adapter) {
        // Walks the text views the adapter keeps and enlarges every one whose text equals the
        // current label, so duplicate labels are all enlarged. Example: current "B" with visible
        // rows A, B, C gives B size 18 and A and C size 16.
        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(maxTextSize);
            } else {
                textvew.setTextSize(minTextSize);
            }
        }
    }

    public class ListPickerAdapter extends AbstractWheelTextAdapter {

        public JSONArray list;

        public ListPickerAdapter(Context context, JSONArray list, int currentItem) {
            // Item views come from date_picker_item, and setItemTextResource names tempValue as
            // the view that shows each label.
            super(context, R.layout.date_picker_item, 0, currentItem, maxTextSize, minTextSize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            CharSequence value = "";
            try {
                // An out-of-range index gives an empty label. A read failure is logged and also
                // gives an empty label.
                if (list.size() > index) {
                    JSONObject item = list.getJSONObject(index);
                    value = item.getString("value");
                }
            } catch (Exception e) {
                QAPLogUtils.e("getItemText() failed:", e);
            }
            return value;
        }

    }

}
