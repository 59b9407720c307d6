/*
 * Shows a full-screen list of option labels and reports the user's choice to a script callback.
 * The constructor stores the request and the callbacks. onCreate turns the options array into row
 * labels plus a parallel list of results, drops the cancel option and marks the destructive one,
 * then gives the labels to a RecyclerView adapter. A row tap dismisses the dialog and sends either
 * a destructive result or a button result carrying the option's original index. Back-key or
 * outside-touch cancellation goes through onCancel and sends a cancel result.
 */
package com.taobao.qianniu.qap.bridge.we.component;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionSheetPickerDialog extends AppCompatDialog implements View.OnClickListener, DialogInterface.OnCancelListener {

    public JSONObject params;
    public JSCallback onCanceledOrPicked;
    public JSCallback onFailed;
    public String value = null;
    public List<String> mDataSource = new ArrayList<>();
    public String mTitle = null;
    /**
     * Parallel to mDataSource: entry i holds what row i reports, either "destructive" or the
     * option's original index as text.
     */
    private final List<String> mRowResults = new ArrayList<>();

    public ActionSheetPickerDialog(Context context, JSONObject params, JSCallback onCanceledOrPicked, JSCallback onFailed) {
        super(context);
        this.params = params;
        this.onCanceledOrPicked = onCanceledOrPicked;
        this.onFailed = onFailed;
        // Window features must be requested before content is set, so this cannot move into
        // onCreate after setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        JSONArray options = this.params.getJSONArray("options");
        mTitle = this.params.getString("title");
        // A missing cancelButtonIndex or destructiveButtonIndex matches no option.
        int cancelIndex = this.params.get("cancelButtonIndex") != null ? this.params.getIntValue("cancelButtonIndex") : -1;
        int destructiveIndex = this.params.get("destructiveButtonIndex") != null ? this.params.getIntValue("destructiveButtonIndex") : -1;
        // Example: options [A, B, C, D] with cancelButtonIndex 1 and destructiveButtonIndex 3 give
        // rows A, C, D with results "0", "2", "destructive".
        int n = options.size();
        for (int i = 0; i < n; i++) {
            if (cancelIndex == i) {
                continue;
            }
            String item = options.getString(i);
            mDataSource.add(item);
            // Each row's result is kept by its position, so rows with the same label stay apart.
            if (destructiveIndex == i) {
                mRowResults.add("destructive");
            } else {
                mRowResults.add(String.valueOf(i));
            }
        }
        // The back key and outside touches cancel the dialog and reach onCancel below. A row tap
        // uses dismiss, which does not reach onCancel.
        setOnCancelListener(this);//返回键，外部点击
        setContentView(R.layout.qap_widget_action_sheet_list);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        TextView tvTitle = findViewById(R.id.title);
        if (mTitle == null || mTitle.length() == 0) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(mTitle);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new NormalRecyclerViewAdapter(getContext()));
        // Stops parent views from taking over the gesture so the list keeps its scrolling.
        // Returning false still lets the RecyclerView handle the event.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    public class NormalRecyclerViewAdapter extends RecyclerView.Adapter<NormalRecyclerViewAdapter.NormalTextViewHolder> {
        /**
         * This is a snapshot of the labels taken when the adapter is built, after onCreate's loop
         * has filled mDataSource. Later changes to mDataSource are not shown.
         */
        private String[] mTitles = mDataSource.toArray(new String[]{});
        private final LayoutInflater mLayoutInflater;

        public NormalRecyclerViewAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.qap_widget_action_sheet_item, parent, false));
        }

        @Override
        public void onBindViewHolder(NormalTextViewHolder holder, int position) {
            holder.mTextView.setText(mTitles[position]);
        }

        @Override
        public int getItemCount() {
            return mTitles == null ? 0 : mTitles.length;
        }

        public class NormalTextViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;

            public NormalTextViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.text_view);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismiss does not fire onCancel, so a pick is not also reported as a
                        // cancel.
                        dismiss();
                        if (ActionSheetPickerDialog.this.onCanceledOrPicked != null) {
                            // The result is found by the row's position, not by its visible text.
                            String result = mRowResults.get(getAdapterPosition());
                            Map<String, Object> ret = new HashMap<>(1);
                            if ("destructive".equals(result)) {
                                ret.put("type", "destructive");
                            } else {
                                ret.put("type", "button");
                                // buttonIndex is the index in the original options array, sent as
                                // a string. For example, with option 1 removed as cancel, tapping
                                // the second row reports "2".
                                ret.put("buttonIndex", result);
                            }
                            onCanceledOrPicked.invoke(ret);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Sent for back-key or outside-touch cancellation. Nothing is sent when no callback was
        // given.
        Map<String, Object> ret = new HashMap<>(1);
        ret.put("type", "cancel");
        if (this.onCanceledOrPicked != null) {
            this.onCanceledOrPicked.invoke(ret);
        }
    }

}
