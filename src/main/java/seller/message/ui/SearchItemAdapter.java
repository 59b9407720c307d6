/*
 * Shows search results in a RecyclerView, where each SearchItemInfo becomes either a normal row or
 * a footer row depending on its search type. getItemViewType picks the type, onCreateViewHolder
 * inflates the layout and holder for that type, and onBindViewHolder fills the row from the item
 * at that position. Clicks on a row's container or on the footer text hand the item at that
 * position to the listener given through setListener; until one is set, clicks do nothing. The
 * list passed to the constructor is kept as given and read on every count and bind, so it must
 * stay non-null.
 */
package seller.message.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.android.seller.message.msg.search.bean.SearchItemInfo;
import com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import java.util.List;

public class SearchItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<SearchItemInfo> items;
    public SearchItemClickListener listener;
    public String keyword;
    /**
     * Row type codes: getItemViewType returns only typeNormal or typeFooter, while typeEmpty is
     * compared against an item's search type in onBindViewHolder to decide whether the header
     * shows.
     */
    public final int typeNormal = 0;
    public final int typeEmpty = 1;
    public final int typeFooter = 2;
    public final int maxLength = 16;


    public SearchItemAdapter(Context context, List<SearchItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // An item whose search type is 2, the same value as typeFooter, becomes a footer; every
        // other search type, including 1, is drawn as a normal row.
        if (isFooterView(position)) {
            return this.typeFooter;
        }
        return this.typeNormal;
    }

    public final boolean isFooterView(int position) {
        // A null or empty list answers false instead of reading an item, so no lookup is attempted
        // when there is nothing to show.
        if (items == null || items.isEmpty()) {
            return false;
        }
        SearchItemInfo info = items.get(position);
        return info.getSearchType() == 2;
    }

    public void setListener(SearchItemAdapter.SearchItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Footer and normal rows use different layouts and holder classes, and onBindViewHolder
        // branches on the holder class rather than on the view type.
        if (viewType == typeFooter) {
            View footerLayout = LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.search_footer, viewGroup, false);
            return new FooterViewHolder(footerLayout);
        }

        View itemLayout = LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.search_item, viewGroup, false);
        return new ItemViewHolder(itemLayout);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer's own item is what the listener receives, in the same way a normal row
            // hands over its item.
            footerViewHolder.footerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(items.get(position));
                    }
                }
            });
        } else {
            // Holders are recycled, so the header is hidden first and shown again only for the row
            // that needs it; without this, a holder reused from position 0 would keep its header
            // on another row.
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            //headerView
            itemViewHolder.header.setVisibility(View.GONE);
            SearchItemInfo info = items.get(position);
            //是否增加header
            if (info.getSearchType() == typeEmpty && position == 0) {
                // Only a row at position 0 whose search type is 1 gets the header title.
                itemViewHolder.header.setVisibility(View.VISIBLE);
                itemViewHolder.header.setText(context.getResources().getString(ResourceIdsSecondary.search_result_header));
            }

            // The message count is turned into a string and passed as the argument of the
            // search_message_count format resource; a count of 3 fills its placeholder with "3".
            String msgText = context.getResources().getString(ResourceIdsSecondary.search_message_count, String.valueOf(items.get(position).getMessageCount()));
            itemViewHolder.messageCount.setText(msgText);
            itemViewHolder.avatar.setImageUrl(info.getHeadUrl());
            itemViewHolder.nickname.setText(items.get(position).getNickName());
            itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(items.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts footer items too, since they live in the same list as normal rows.
        return items.size();
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView footerText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = itemView.findViewById(ResourceIds.search_footer_text);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView header;
        public MessageUrlImageView avatar;
        public TextView nickname;
        public TextView messageCount;
        public LinearLayout container;
        public TextView time;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Child views are looked up once per inflated layout, so each later bind reuses these
            // references.
            container = itemView.findViewById(ResourceIds.search_item_container);
            header = itemView.findViewById(ResourceIds.search_item_header);
            avatar = itemView.findViewById(ResourceIds.search_item_avatar);
            nickname = itemView.findViewById(ResourceIds.search_item_nickname);
            messageCount = itemView.findViewById(ResourceIds.search_item_content);
            time = itemView.findViewById(ResourceIds.search_item_time);
        }
    }

    /**
     * Called with the clicked item from either a normal row or the footer.
     */
    public interface SearchItemClickListener {
        void onItemClick(SearchItemInfo info);
    }
}
