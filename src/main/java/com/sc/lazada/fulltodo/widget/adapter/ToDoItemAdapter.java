/*
 * Renders a list of to-do entries in an AdapterView. setData copies the caller's list into an
 * internal list, and setActivity switches between two drawable sets, using the ones suffixed 99
 * when true; both call notifyDataSetChanged so that visible rows are rebound. getView binds each
 * entry to a recycled row: a completed or pending state icon, an arrow only on pending entries
 * whose support flag is set, and a connecting line on every row except the last.
 */
package com.sc.lazada.fulltodo.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.fulltodo.widget.TodoEntity;

import java.util.ArrayList;
import java.util.List;

import lib.feature.res.todo.R;

public class ToDoItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<TodoEntity> mData;
    /**
     * Chooses the drawable set that getView uses; it is false by default, so the plain set applies
     * until setActivity(true) is called.
     */
    private boolean isActivity;

    public ToDoItemAdapter(Context context) {
        this.mData = new ArrayList<>();
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list, not a particular
        // entry across setData calls.
        return position;
    }

    /**
     * Shared scratch slot that each getView call overwrites; it only holds the holder of the row
     * currently being bound.
     */
    private ViewHolder viewHolder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is nothing to recycle; its child views are looked up
        // once and kept in the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_to_do, null);
            viewHolder.setStateIcon((ImageView) convertView.findViewById(R.id.tv_to_do_item_state));
            viewHolder.setLineIcon((ImageView) convertView.findViewById(R.id.tv_to_do_item_line));
            viewHolder.setArrowIcon((ImageView) convertView.findViewById(R.id.iv_todo_arrow));
            viewHolder.setTitleView((TextView) convertView.findViewById(R.id.title));
            viewHolder.setDetailView((TextView) convertView.findViewById(R.id.detail));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.getLineIcon().setImageResource(isActivity ? R.drawable.to_do_item_line99 : R.drawable.to_do_item_line);
        viewHolder.getArrowIcon().setImageResource(isActivity ? R.drawable.todo_item_arrow99 : R.drawable.todo_item_arrow);
        TodoEntity entity = mData.get(position);
        viewHolder.getTitleView().setText(entity.title);
        viewHolder.getDetailView().setText(entity.description);
        // Reset before the checks because a recycled row may still show the arrow from the entry
        // it displayed before.
        viewHolder.getArrowIcon().setVisibility(View.GONE);
        if (entity.completed) {
            //完结
            viewHolder.getStateIcon().setImageDrawable(mContext.getResources().getDrawable(isActivity ? R.drawable.to_do_complete_tag99 : R.drawable.to_do_complete_tag));
        } else {
            viewHolder.getStateIcon().setImageDrawable(mContext.getResources().getDrawable(isActivity ? R.drawable.to_do_continue_tag99 : R.drawable.to_do_continue_tag));
            //判断是否有箭头
            if (entity.support) {
                viewHolder.getArrowIcon().setVisibility(View.VISIBLE);
            }
        }
        // The line is hidden under the final row only: with three entries, positions 0 and 1 show
        // it and position 2 does not. Both branches are needed because recycled rows keep their
        // old visibility.
        if (position == mData.size() - 1) {
            viewHolder.getLineIcon().setVisibility(View.GONE);
        } else {
            viewHolder.getLineIcon().setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setActivity(boolean isActivity) {
        this.isActivity = isActivity;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and leaves the current entries as they are; otherwise the entries are
     * copied, so later changes to the caller's list appear only after another setData call.
     */
    public void setData(List data) {
        if (data != null) {
            this.mData.clear();
            this.mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the five child views of one inflated row; the constructor and setters are private, so
     * only the enclosing adapter fills it.
     */
    public class ViewHolder {
        private ImageView stateIcon;
        private ImageView lineIcon;
        private ImageView arrowIcon;
        private TextView titleView;
        private TextView detailView;

        private ViewHolder() {
        }

        private void setStateIcon(ImageView stateIcon) {
            this.stateIcon = stateIcon;
        }

        private void setLineIcon(ImageView lineIcon) {
            this.lineIcon = lineIcon;
        }

        private void setArrowIcon(ImageView arrowIcon) {
            this.arrowIcon = arrowIcon;
        }

        private void setTitleView(TextView titleView) {
            this.titleView = titleView;
        }

        private void setDetailView(TextView detailView) {
            this.detailView = detailView;
        }

        public ImageView getStateIcon() {
            return stateIcon;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getDetailView() {
            return detailView;
        }

        public ImageView getLineIcon() {
            return lineIcon;
        }

        public ImageView getArrowIcon() {
            return arrowIcon;
        }
    }

}
