/*
 * Shows one tab per BottomTabInfo entry and reports taps on a tab to a registered listener.
 * onCreateViewHolder inflates each row, and the ViewHolder looks up the label's TextView.
 * onBindViewHolder then fills the label from the entry at that position and gives the selected
 * entry a drawable background. Every other entry gets a transparent color. The constructor stores
 * the caller's list itself, so changes to its entries show only after the adapter is notified and
 * rebinds.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.R;
import com.global.seller.center.home.widgets.dashboard.bean.BottomTabInfo;

import java.util.List;

/**
 * tab adapter
 */
public class DashboardTabAdapter extends RecyclerView.Adapter<DashboardTabAdapter.ViewHolder> {
    private Context context;
    private List<BottomTabInfo> tabInfos;
    public TabItemClickListener tabItemClickListener;

    public DashboardTabAdapter(Context context, List<BottomTabInfo> tabList) {
        this.context = context;
        this.tabInfos = tabList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Overrides the width from the inflated layout so that each tab is only as wide as its
        // label.
        viewHolder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.tabText.setText(tabInfos.get(i).getTabName());
        // Only an entry whose isSelected() returns true gets the highlight drawable. Every other
        // row has its background reset to transparent, because a recycled holder keeps the
        // background from its previous binding.
        if (tabInfos.get(i).isSelected()) {
            viewHolder.tabText.setBackgroundResource(R.drawable.bg_dashboard_tab_item);
        } else {
            viewHolder.tabText.setBackgroundColor(context.getResources().getColor(R.color.transpant));
        }
        // A new listener is attached on every bind. It reports the entry at the position i given
        // to this bind, and it does nothing until setTabItemClickListener has supplied a listener.
        viewHolder.tabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabItemClickListener != null) {
                    tabItemClickListener.onClicked(tabInfos.get(i));
                }
            }
        });
    }

    @NonNull
    @Override
    public DashboardTabAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dashboard_bottom_tabs, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setTabItemClickListener(TabItemClickListener mTabItemClicked) {
        tabItemClickListener = mTabItemClicked;
    }

    @Override
    public int getItemCount() {
        return tabInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tabText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tabText = itemView.findViewById(R.id.tv_dashboard_tab_item_value);
        }
    }

    public interface TabItemClickListener {
        void onClicked(BottomTabInfo tabInfo);
    }
}
