/*
 * Adapts a list of SearchItemInfo rows for a RecyclerView. Each item is shown either as a
 * conversation-style result row or, when its search type is 2, as a load-more footer.
 * getItemViewType picks the footer or normal type from the item itself, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. Row clicks and footer clicks both
 * go to the single OnItemClickedListener with the item at the bound position, so the receiver
 * tells them apart by search type. The list is kept by reference, so the owner changes it in place
 * and then calls a notify method.
 */
package com.zalnotra.msg.ui.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.im.msg.ui.R;

import com.zalnotra.msg.ui.search.bean.SearchItemInfo;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;

import java.util.List;

public class SearchMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_NORMAL = 0;
    private final int VIEW_TYPE_CATEGORY = 1;
    private final int VIEW_TYPE_FOOTER = 2;

    private Context context;
    private List<SearchItemInfo> items;
    private String keyword;

    private SearchMainAdapter.OnItemClickedListener itemClickListener;

    private final int SNIPPET_WINDOW = 16;

    /**
     * Receives the clicked item; the footer's load-more button reports its own item too, and that
     * item's search type is 2.
     */
    public interface OnItemClickedListener {
        public abstract void onItemClicked(SearchItemInfo item);
    }

    /**
     * Holds one result row; categoryView serves as a section header that onBindViewHolder shows
     * only above the first row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;
        public TextView categoryView;
        public MessageUrlImageView iconView;
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);

            rootLayout = (LinearLayout) itemView.findViewById(R.id.search_item_root);
            categoryView = (TextView) itemView.findViewById(R.id.search_item_category);
            iconView = (MessageUrlImageView) itemView.findViewById(R.id.search_item_icon);
            titleView = (TextView) itemView.findViewById(R.id.search_item_title);
            contentView = (TextView) itemView.findViewById(R.id.search_item_content);
            timeView = (TextView) itemView.findViewById(R.id.search_item_time);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public TextView loadMoreButton;

        public FooterViewHolder(View itemView) {
            super(itemView);

            loadMoreButton = (TextView) itemView.findViewById(R.id.search_btn_more);
        }
    }

    public SearchMainAdapter(Context cxt, List<SearchItemInfo> items) {
        this.context = cxt;
        this.items = items;
    }

    /**
     * A row is the footer when its item's search type is 2. A null or empty list answers false
     * before items.get is reached.
     */
    private boolean isFooterPosition(int position) {
        if (items == null || items.isEmpty()) {
            return false;
        }

        return items.get(position).getSearchType() == 2;
    }

    public void setOnItemClickedListener(SearchMainAdapter.OnItemClickedListener listener) {
        this.itemClickListener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        /* 要当前item是否为空位 */
        if (isFooterPosition(position)) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The footer only wires its button; it has no text or image to fill.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).loadMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // position is captured when the row is bound, so the item sent is whatever
                        // sits at that index in the shared list at click time.
                        itemClickListener.onItemClicked(items.get(position));
                    }
                }
            });
            return;
        }

        ViewHolder viewHolder = (ViewHolder)holder;
        // Reset first because holders are reused: a holder that showed the header at position 0
        // would otherwise keep it when rebound at another position.
        viewHolder.categoryView.setVisibility(View.GONE);

        // The header appears only when the row at index 0 has search type 1; type-1 rows further
        // down get no header.
        if (items.get(position).getSearchType() == 1 && position == 0) {
            viewHolder.categoryView.setVisibility(View.VISIBLE);
            viewHolder.categoryView.setText(context.getResources().getString(R.string.global_im_search_chat_record_category));
        }

        // The content line shows the item's message count formatted into a string resource (a
        // count of 3 is passed as "3"), not a message snippet.
        String messageCount = context.getResources().getString(R.string.global_im_search_message_count, String.valueOf(items.get(position).getMessageCount()));
        viewHolder.contentView.setText(messageCount);
        viewHolder.iconView.setImageUrl(items.get(position).getHeadUrl());
        viewHolder.titleView.setText(items.get(position).getNickName());

        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(items.get(position));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer type gets the load-more layout; every other type uses the chat record
        // row layout.
        if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.search_fragment_loadmore_footer, parent, false);
            return new SearchMainAdapter.FooterViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.search_fragment_chat_record_item, parent, false);
        return new SearchMainAdapter.ViewHolder(view);
    }
}
