/*
 * Feeds a sectioned RecyclerView with the groups produced by the data model. Each DataGroup
 * becomes one section, with a header showing the group's text, one row per DataItem and a footer
 * at the end. The adapter keeps its own list, which setGroups replaces in full. Every item row
 * gets the same IAddDataUpdate listener, so toggles in ItemViewHolder report network start and end
 * back to whoever built the adapter.
 */
package com.global.seller.center.home.widgets.dashboard.sub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.global.seller.center.home.R;

import com.global.seller.center.home.widgets.dashboard.model.DataGroup;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.HeaderViewHolder;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DataAdapter extends SectionedRecyclerViewAdapter<HeaderViewHolder, ItemViewHolder, FooterViewHolder> {
    private IAddDataUpdate update;
    /**
     * setGroups copies into this list, so later changes to the caller's list are not seen until
     * setGroups is called again.
     */
    private List<DataGroup> groups = new ArrayList<>();

    public DataAdapter(IAddDataUpdate listener) {
        this.update = listener;
    }

    @Override
    public boolean hasFooterInSection(int section) {
        // Every section gets a footer, even a section with no items.
        return true;
    }

    @Override
    public FooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int feFooterViewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_footer, parent, false);
        return new FooterViewHolder(itemView);
    }

    @Override
    public HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int feHeaderViewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_header, parent, false);
        return new HeaderViewHolder(itemView, R.id.add_header_title);
    }

    public void setGroups(List<DataGroup> groups) {
        // A null list is ignored and the current sections stay in place. An empty list clears
        // them.
        if (groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCountForSection(int section) {
        // A section index past the list yields zero rows instead of an exception.
        if (section < groups.size()) {
            return groups.get(section).array.size();
        }
        return 0;
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    /**
     * A footer shows only its inflated layout; nothing is bound per section.
     */
    @Override
    public void onBindSectionFooterViewHolder(FooterViewHolder holder, int section) {
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int section, int relativePosition) {
        if (section < groups.size()) {
            DataGroup group = groups.get(section);
            if (group != null && relativePosition < group.array.size()) {
                holder.bind(group.array.get(relativePosition));
            }
        }
    }

    @Override
    public void onBindSectionHeaderViewHolder(HeaderViewHolder holder, int section) {
        if (section < groups.size()) {
            DataGroup group = groups.get(section);
            if (group != null) {
                holder.setTitle(group.text);
            }
        }
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        // The listener is set once, when the holder is created. bind does not touch it, so
        // recycled holders keep the adapter's listener.
        holder.setListener(update);
        return holder;
    }
}
