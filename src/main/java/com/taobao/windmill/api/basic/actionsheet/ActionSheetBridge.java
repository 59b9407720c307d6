/*
 * Shows a bottom action sheet for a JS showActionSheet call and reports the chosen row back
 * through that call's callback. showActionSheet resets the selection flag and stores the callback.
 * initActionSheet then inflates the layout, sets the title and cancel text, and builds the list
 * from the "items" array. It hands the view to WMLPopupLayout with a height derived from the item
 * count. A row click sends its index and sets mIsSelectSucceed before dismissing, so the dismiss
 * listener sends index -1 only when no row was picked.
 */
package com.taobao.windmill.api.basic.actionsheet;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * showActionSheet API
 *
 */

public class ActionSheetBridge extends JSBridge {

    /**
     * Callback of the current call; each showActionSheet replaces it, and onDestroy nulls it so
     * later clicks or dismissals send nothing.
     */
    private JSInvokeContext mCallBack;
    private TextView mActionSheetTitle;
    private TextView mActionSheetCancle;
    private View mActionSheetLayout;
    private WMLPopupLayout mPopupLayout;
    /**
     * Set by a row click so the dismiss listener skips the -1 result; reset at the start of each
     * showActionSheet.
     */
    private boolean mIsSelectSucceed;
    /**
     * Item count, set by getDataList, so initListView must run before the popup height is
     * computed.
     */
    private int mItemsLength;

    private void _showActionSheet(JSInvokeContext callback, Map<String, Object> params) {
        mCallBack = callback;
        initActionSheet(callback.getContext(), params );
    }

    private List<String> getDataList(Map<String, Object> params) {
        List<String> list = new ArrayList<>();
        // Expects "items" to be a fastjson array of strings; a missing key or a non-string element
        // throws here instead of returning a list.
        JSONArray jsonArray = (JSONArray) params.get("items");
        mItemsLength = jsonArray.size();
        for (int i =0; i<jsonArray.size(); i++) {
            list.add((String) jsonArray.get(i));
        }
        return list;
    }

    private void initActionSheet(final Context context, final Map<String, Object> params) {

        mActionSheetLayout = View.inflate(context, R.layout.action_sheet_layout, null);

        mActionSheetTitle = (TextView) mActionSheetLayout.findViewById(R.id.action_sheet_title);
        mActionSheetCancle = (TextView) mActionSheetLayout.findViewById(R.id.action_sheet_cancle);

        String title = (String) params.get("title");
        if (title!= null)
            mActionSheetTitle.setText(title);
        String cancelText = (String) params.get("cancelButtonText");
        if (cancelText!=null) {
            mActionSheetCancle.setText(cancelText);
        } else {
            // Default cancel label, used when the call gives no cancelButtonText.
            mActionSheetCancle.setText("取消");
        }
        // Must run before the height is set, because it fills mItemsLength through getDataList.
        initListView(mActionSheetLayout, context, params);

        mPopupLayout = WMLPopupLayout.init(context, mActionSheetLayout);
        // Height grows with the item count; for 3 items it is 3*50 + 114 + 2 = 266.
        mPopupLayout.setHeight(mItemsLength * 50 + 114 + (mItemsLength - 1));
        mPopupLayout.show();
        mPopupLayout.setDismissListener(new WMLPopupLayout.DismissListener() {
            @Override
            public void onDismiss() {
                // Runs on any dismissal, including the cancel button, and reports index -1 unless
                // a row click already sent a result.
                if (mCallBack != null && !mIsSelectSucceed) {
                    Map<String, Object> map = new HashMap<>(2);
                    map.put("index", -1);
                    if (mCallBack != null)
                        mCallBack.success(map);
                }
            }
        });

        mActionSheetCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupLayout != null) {
                    mPopupLayout.dismiss();
                }
            }
        });
    }

    private void initListView(View layout, final Context context, final Map<String, Object> params) {
        ListView listView = (ListView) layout.findViewById(R.id.action_sheet_content);
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.action_sheet_item, getDataList(params));
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                if (mCallBack != null) {
                                                    Map<String, Object> map = new HashMap<>(2);
                                                    // position is the zero-based row in the items order,
                                                    // so the second item reports 1.
                                                    map.put("index", position);
                                                    if (mCallBack != null)
                                                        mCallBack.success(map);
                                                    // Set before dismiss so the dismiss listener sees it
                                                    // and does not also send -1.
                                                    mIsSelectSucceed = true;
                                                }
                                                if (mPopupLayout != null) {
                                                    mPopupLayout.dismiss();
                                                }
                                            }
                                        }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallBack = null;
    }

    @JSBridgeMethod
    public void showActionSheet(Map<String, Object> params, JSInvokeContext callback) {
        // Reset here because the same bridge object keeps the flag from the previous sheet.
        mIsSelectSucceed = false;
        _showActionSheet(callback, params);
    }

}
