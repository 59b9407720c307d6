// Stand-in for the maker's UI kit list (com.taobao.uikit.feature.view.TRecyclerView), which no
// registry serves: a RecyclerView with header and footer views around its adapter's items, and
// item click and long-click listeners that get the position in the adapter's own data; the kit's
// pluggable view features are not rebuilt.
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(TRecyclerView recyclerView, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(TRecyclerView recyclerView, View view, int position, long id);
    }

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final HeaderFooterAdapter wrapper = new HeaderFooterAdapter();
    private Adapter rawAdapter;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (rawAdapter != null) {
            rawAdapter.unregisterAdapterDataObserver(wrapper.observer);
        }
        rawAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(wrapper.observer);
        }
        super.setAdapter(adapter == null ? null : wrapper);
    }

    public Adapter getRawAdapter() {
        return rawAdapter;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        wrapper.notifyDataSetChanged();
    }

    public boolean removeHeaderView(View view) {
        boolean removed = headers.remove(view);
        if (removed) {
            wrapper.notifyDataSetChanged();
        }
        return removed;
    }

    public void addFooterView(View view) {
        addFooterView(footers.size(), view);
    }

    public void addFooterView(int index, View view) {
        footers.add(Math.max(0, Math.min(index, footers.size())), view);
        wrapper.notifyDataSetChanged();
    }

    public boolean removeFooterView(View view) {
        boolean removed = footers.remove(view);
        if (removed) {
            wrapper.notifyDataSetChanged();
        }
        return removed;
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    /** The count of the adapter's own items, headers and footers aside. */
    public int getItemCount() {
        return rawAdapter == null ? 0 : rawAdapter.getItemCount();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The adapter that the list shows: the headers, the raw adapter's items, then the footers.
     * Each header and footer sits in a frame of its own, since a view can have one parent only.
     */
    private class HeaderFooterAdapter extends Adapter<ViewHolder> {

        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + headers.size(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        };

        private int rawCount() {
            return rawAdapter == null ? 0 : rawAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headers.size() + rawCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER;
            }
            int raw = position - headers.size();
            if (raw >= rawCount()) {
                return TYPE_FOOTER;
            }
            return rawAdapter.getItemViewType(raw);
        }

        @Override
        public long getItemId(int position) {
            int raw = position - headers.size();
            if (raw < 0 || raw >= rawCount()) {
                return NO_ID;
            }
            return rawAdapter.getItemId(raw);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new FixedHolder(frame);
            }
            return rawAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            if (holder instanceof FixedHolder) {
                int raw = position - headers.size();
                View view = raw < 0 ? headers.get(position) : footers.get(raw - rawCount());
                FrameLayout frame = (FrameLayout) holder.itemView;
                if (view.getParent() != frame) {
                    frame.removeAllViews();
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    frame.addView(view);
                }
                return;
            }
            rawAdapter.onBindViewHolder(holder, position - headers.size());
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            int raw = holder.getAdapterPosition() - headers.size();
                            itemClickListener.onItemClick(TRecyclerView.this, v, raw, getItemId(holder.getAdapterPosition()));
                        }
                    }
                });
            }
            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int raw = holder.getAdapterPosition() - headers.size();
                        return itemLongClickListener != null && itemLongClickListener.onItemLongClick(
                                TRecyclerView.this, v, raw, getItemId(holder.getAdapterPosition()));
                    }
                });
            }
        }
    }
}
