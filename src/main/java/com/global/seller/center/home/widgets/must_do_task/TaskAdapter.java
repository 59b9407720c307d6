/*
 * Feeds a list of must-do tasks into a list view. setData stores the caller's list, numbers each
 * task from 1 and refreshes the view. getCount reads the list's size, and getView builds a row
 * with an icon, title, description and action button. A button tap is passed to the
 * WidgetClickListener given at construction, together with that row's task.
 */
package com.global.seller.center.home.widgets.must_do_task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.home.R;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

public class TaskAdapter extends BaseAdapter {
    public List<MustDoTaskEntity.Task> mTasks;
    public WidgetClickListener onClickListener;

    public TaskAdapter(WidgetClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. The list view asks getView only for positions below this
        // count, so getView does not run before setData supplies tasks.
        return mTasks == null ? 0 : mTasks.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_task_item_layout, viewGroup, false);
        ImageView icon = convertView.findViewById(R.id.icon);
        TextView title = convertView.findViewById(R.id.title);
        TextView desc = convertView.findViewById(R.id.desc);
        TextView actionBtn = convertView.findViewById(R.id.action_btn);

        View.OnClickListener btnClickListener;

        MustDoTaskEntity.Task task = mTasks.get(i);
        title.setText(task.title);
        desc.setText(task.desc);
        actionBtn.setText(task.btnText);
        // The lambda captures this row's task, so the listener receives the task that the tapped
        // row shows.
        btnClickListener = v -> {
            onClickListener.onClick(v, task, 112);
        };
        actionBtn.setOnClickListener(btnClickListener);
        Phenix.instance().load(task.iconUrl).into(icon, 1.f);
        return convertView;
    }

    public void setData(List<MustDoTaskEntity.Task> result) {
        this.mTasks = result;
        if (mTasks != null) {
            for (int size = 0; size < mTasks.size(); size++) {
                // localIndex is 1-based: tasks at positions 0, 1 and 2 get 1, 2 and 3. The list is
                // kept by reference, so this sets the field on the caller's own task objects.
                mTasks.get(size).localIndex = size + 1;
            }
        }
        notifyDataSetChanged();
    }
}
