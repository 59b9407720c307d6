/*
 * Lays sections out in one flat position space: each section takes a header position, then its
 * rows, then a footer position where hasFooterInSection is true. locate walks the sections to turn
 * a flat position into its section, kind and row index. getItemViewType, onBindViewHolder and the
 * header and footer checks all use it, and the three type constants route onCreateViewHolder to
 * the subclass's factories.
 */
package com.global.seller.center.middleware.ui.view.sectionedRecyclerView;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list in sections: each section is its header, its rows and, where the subclass says so, its
 * footer. The subclass gives the counts and makes and binds each of the three kinds of holder.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every row returns TYPE_ITEM, so the factories receive only these three values.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    public abstract int getSectionCount();

    public abstract int getItemCountForSection(int section);

    public abstract boolean hasFooterInSection(int section);

    public abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindSectionHeaderViewHolder(H holder, int section);

    public abstract void onBindSectionFooterViewHolder(F holder, int section);

    public abstract void onBindItemViewHolder(VH holder, int section, int relativePosition);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // Example: a section with 2 rows and a footer plus a section with no rows and no
            // footer gives 4 + 1 = 5.
            count += 1 + getItemCountForSection(section) + (hasFooterInSection(section) ? 1 : 0);
        }
        return count;
    }

    /** The section of a position, its kind and, for a row, its index in the section. */
    private int[] locate(int position) {
        // Each call walks from the first section, so the cost grows with the section count. The
        // subclass's counts must agree with the ones the list was last notified about.
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int items = getItemCountForSection(section);
            if (position == start) {
                return new int[]{section, TYPE_SECTION_HEADER, -1};
            }
            // Example: section 0 with 2 rows and a footer has its header at 0, rows 1–2 as indexes
            // 0–1, and its footer at 3; section 1 starts at 4.
            if (position <= start + items) {
                return new int[]{section, TYPE_ITEM, position - start - 1};
            }
            int end = start + items + 1;
            if (hasFooterInSection(section)) {
                if (position == end) {
                    return new int[]{section, TYPE_SECTION_FOOTER, -1};
                }
                end++;
            }
            start = end;
        }
        // Reached for a position at or beyond getItemCount.
        throw new IndexOutOfBoundsException("position " + position);
    }

    public boolean isSectionHeaderPosition(int position) {
        return locate(position)[1] == TYPE_SECTION_HEADER;
    }

    public boolean isSectionFooterPosition(int position) {
        return locate(position)[1] == TYPE_SECTION_FOOTER;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    /**
     * The casts rely on onCreateViewHolder having built each holder for the same type that locate
     * reports.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        if (place[1] == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, place[0]);
        } else if (place[1] == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, place[0]);
        } else {
            onBindItemViewHolder((VH) holder, place[0], place[2]);
        }
    }
}
