/*
 * Backs a list view of log lines with the newest entry first, each row showing a LogInfo's text in
 * its color. addLog inserts at the top, addLogList replaces the whole contents, and cleanData
 * empties it; each calls notifyDataSetChanged so the list redraws. Rows reuse views through a
 * ViewHolder stored as the view's tag.
 */
package com.global.seller.center.middleware.log.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.global.seller.center.middleware.log.DebugResources;
import com.global.seller.center.middleware.log.model.LogInfo;

import java.util.ArrayList;
import java.util.List;

public class LogListInfoAdapter extends BaseAdapter {

    private Context mContext;
    private List<LogInfo> mInfo = new ArrayList<>();

    public LogListInfoAdapter(Context context) {
        mContext = context;
    }

    /**
     * Index 0 is the top row, so each new entry appears above older ones.
     */
    public void addLog(LogInfo log) {
        mInfo.add(0, log);
        notifyDataSetChanged();
    }

    public void addLogList(List<LogInfo> logs) {
        mInfo.clear();
        // The list is cleared first, so this replaces rather than appends; incoming order is kept
        // as given.
        mInfo.addAll(0, logs);
        notifyDataSetChanged();
    }


    public void cleanData() {
        mInfo.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInfo.size();
    }

    @Override
    public LogInfo getItem(int position) {
        return mInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(DebugResources.layout.debug_widget_info_item, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(DebugResources.id.tv_log);
            convertView.setTag(holder);
        } else {
            // Reused rows carry their holder as the tag, saving findViewById on each bind.
            holder = (ViewHolder) convertView.getTag();
        }
        // Color and text are both set on every bind, so a reused row never shows an earlier
        // entry's values.
        holder.textView.setTextColor(mInfo.get(position).getColor());
        holder.textView.setText(mInfo.get(position).getText());
        return convertView;
    }

    public class ViewHolder {
        public TextView textView;

        private ViewHolder() {
        }
    }
}
