package com.zalnotra.msg.ui.component.conversationlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import messenger.ui.kit.base.MessageUiConfig;
import messenger.ui.kit.base.R;
import messenger.ui.kit.base.util.AvatarPlaceholder;

import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.taobao.message.common.inter.service.model.pdo.CemTagInfo;
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds ConversationDO rows. A row's position is both its index in the list and its item id.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.MyViewHolder> {

    private static final String TAG = "ConversationListAdapter";
    private Context context;
    private List<ConversationDO> conversations;
    /**
     * Counts how many times nextUnreadIndex has stepped forward. It is taken modulo the unread
     * count, so it can grow past the list size.
     */
    private int unreadCursor;

    public ConversationListAdapter(Context context, List<ConversationDO> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    /**
     * Get unread index list.
     **/
    private List<Integer> getUnreadIndices() {
        // A null or empty list gives null, not an empty list. Callers treat both as "no unread
        // rows". Indices come out in ascending order.
        if (conversations == null || conversations.isEmpty()) {
            return null;
        }
        List<Integer> unreads = new ArrayList<Integer>();
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).nonReadNumber > 0) {
                unreads.add(i);
            }
        }
        return unreads;
    }

    /**
     * Wraps pos over the unread rows. For unread indices [2, 5, 9] and pos 4, 4 % 3 = 1 gives row
     * 5. Returns -1 when nothing is unread. Unread rows are rescanned on every call.
     */
    private int unreadIndexAt(int pos) {
        List<Integer> unreads = getUnreadIndices();
        if (unreads == null || unreads.isEmpty()) {
            return -1;
        } else {
            return unreads.get(pos % unreads.size());
        }
    }

    /**
     * Get conversation layout id.
     **/
    public int getItemLayoutId() {
        return R.layout.item_conversation_list;
    }

    /**
     * Each call returns the next unread row and advances the cursor, so repeated calls cycle
     * through the unread rows. With nothing unread, the cursor resets and 0, the top row, is
     * returned.
     */
    public int nextUnreadIndex() {
        int index = unreadIndexAt(unreadCursor);
        if (index != -1) {
            unreadCursor ++;
        } else {
            unreadCursor = 0;
            index = 0;
        }
        return index;
    }

    public void bindIcon(MyViewHolder holder, int position) {
        boolean isPrimaryStyle = MessageUiConfig.getInstance().isPrimaryStyle();
        // Primary style uses placeholder variant 1 and any other style uses 2. The same drawable
        // serves for both loading and error.
        int drawableId = AvatarPlaceholder.getResId(isPrimaryStyle ? 1 : 2);
        // The icon URL is stored as the view's tag before the load starts.
        holder.icon.setTag(conversations.get(position).iconUrl);
        holder.icon.setPlaceHoldImageResId(drawableId);
        holder.icon.setErrorImageResId(drawableId);
        holder.icon.setImageUrl(conversations.get(position).iconUrl);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MessageLog.i(TAG, "position=" + position);
        // Only type-0 holders are bound here. Other types keep their inflated layout untouched.
        if (holder.getItemViewType() == 0) {

            if (conversations.get(position) == null) {
                return;
            }
            holder.title.setText(conversations.get(position).title);
            holder.title.requestLayout();
            bindIcon(holder, position);

            holder.time.setText(conversations.get(position).latestMessageTimeFormat);


            // remindType 0 shows a numeric count. Any other value shows only the dot icon. Both
            // views get a visibility on every bind because holders are recycled.
            if (conversations.get(position).remindType == 0) {
                holder.newIcon.setVisibility(View.GONE);
                if (conversations.get(position).nonReadNumber > 0) {
                    holder.newCount.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped, so 150 shows "99+" and 99 shows "99".
                    String unReadCnt = conversations.get(position).nonReadNumber > 99 ? "99+" : String.valueOf(conversations.get(position).nonReadNumber);
                    holder.newCount.setText(unReadCnt);
                } else {
                    holder.newCount.setVisibility(View.GONE);
                }

            } else {
                holder.newCount.setVisibility(View.GONE);
                if (conversations.get(position).nonReadNumber > 0) {
                    holder.newIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.newIcon.setVisibility(View.GONE);
                }

            }

            holder.content.setText(conversations.get(position).latestMessageContent);
            // Only the last row hides its divider.
            if (position != conversations.size() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            }else {
                holder.divider.setVisibility(View.GONE);
            }
            //Shows official account badge.
            if(conversations.get(position).officialAccount){
                holder.officialIcon.setVisibility(View.VISIBLE);
            }else{
                holder.officialIcon.setVisibility(View.GONE);
            }
            //Shows color tag.
            if(conversations.get(position).hasTags){
                holder.tagIcon.setVisibility(View.VISIBLE);
                Object colorTagInfoObj = conversations.get(position).colorTagInfo;
                if(colorTagInfoObj != null){
                    ColorTagInfo colorTagInfo = (ColorTagInfo) colorTagInfoObj;
                    // A positive tag icon id is used as the background. Zero or a negative id
                    // falls back to the yellow star.
                    if(colorTagInfo.getTagIconId() > 0){
                        holder.tagIcon.setBackgroundResource(colorTagInfo.getTagIconId());
                    }else{
                        holder.tagIcon.setBackgroundResource(R.drawable.icon_star_yellow);
                    }
                }



            }else{
                holder.tagIcon.setVisibility(View.GONE);
            }

            //Shows sticky top
            if(conversations.get(position).stickyAccount){
                holder.stickyIcon.setVisibility(View.VISIBLE);
            }else{
                holder.stickyIcon.setVisibility(View.GONE);
            }
            //Shows cem tag.
            List<CemTagInfo> cemTagInfos = conversations.get(position).cemTagInfoList;
            // Only the first cem tag is shown, and a null or empty list hides the text.
            if(cemTagInfos == null || cemTagInfos.size() == 0){
                holder.cemTagText.setVisibility(View.GONE);
                holder.cemTagText.requestLayout();

            }else{
                holder.cemTagText.setVisibility(View.VISIBLE);
                holder.cemTagText.requestLayout();
                holder.cemTagText.setText(cemTagInfos.get(0).getTag());
            }

        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false));
        }else{
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_conversation_message_list, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    @Override
    public int getItemViewType(int position) {
        // instanceof is false for null, so null entries get type 1 and the message-list layout.
        if(conversations.get(position) instanceof ConversationDO){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * The id is just the adapter position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MessageUrlImageView icon;
        public TextView title;
        public TextView content;
        public TextView time;
        public TextView newCount;
        public ImageView newIcon;
        public View divider;
        public ImageView officialIcon;
        public ImageView tagIcon;
        public ImageView stickyIcon;
        public TextView cemTagText;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_conversation_icon);
            title = itemView.findViewById(R.id.item_conversation_title);
            content = itemView.findViewById(R.id.item_conversation_content);
            time = itemView.findViewById(R.id.item_conversation_title_data);
            newCount = itemView.findViewById(R.id.item_conversation_new_count);
            newIcon = itemView.findViewById(R.id.item_conversation_new_icon);
            divider = itemView.findViewById(R.id.item_conversation_divider);
            officialIcon = itemView.findViewById(R.id.item_conversation_official_v);
            tagIcon = itemView.findViewById(R.id.item_conversation_tag);
            stickyIcon = itemView.findViewById(R.id.item_conversation_sticky_top);
            cemTagText = itemView.findViewById(R.id.item_conversation_tag_cem);
        }
    }
}
