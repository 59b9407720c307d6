/*
 * Binds a list of conversations into RecyclerView rows showing title, avatar, time, last message,
 * an unread badge or muted-reminder icon, and official, colour, sticky and CEM tag markers. Null
 * entries get a fallback layout and are left unbound, while real entries use the conversation
 * layout. A full bind also records an exposure event; a bind carrying only the update payload
 * records that event again without touching the views. The card-style flag, fixed at construction,
 * decides whether each row is painted with an opaque white background.
 */
package app.conversation;

import app.chat.ImageViewUtil;
import app.account2.AppConfig;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import chat.settings.ConversationUpdatePayload;
import chat.settings.ImTrackerKt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView;
import com.taobao.message.common.inter.service.model.pdo.CemTagInfo;
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.util.MessageLog;

import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {
    public static final String TAG = "b";
    public Context context;
    public List<ConversationDO> conversations;
    private final boolean cardStyle;

    public ConversationAdapter(Context context, List<ConversationDO> conversations, boolean cardStyle) {
        this.context = context;
        // The caller's list is kept as is, not copied; every lookup below reads it by position, so
        // it must not change without the adapter being notified.
        this.conversations = conversations;
        this.cardStyle = cardStyle;
    }

    @Override
    public int getItemViewType(int position) {
        // The list is typed to ConversationDO, so the check fails only for null entries, which get
        // view type 1 and the fallback layout.
        Object obj = conversations.get(position);
        if (obj instanceof ConversationDO) {
            return 0;
        }
        return 1;
    }

    /** Layout resource for conversation rows. */
    public int getConversationLayoutId() {
        return ResourceIdsPrimary.conversationItemLayout;
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ConversationViewHolder(LayoutInflater.from(context).inflate(
                    getConversationLayoutId(), parent, false));
        } else {
            return new ConversationViewHolder(LayoutInflater.from(context).inflate(
                    ResourceIdsPrimary.conversationFallbackItemLayout, parent, false));
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /** Loads the conversation icon, using a placeholder chosen by the app config. */
    public void bindAvatar(ConversationViewHolder holder, int position) {
        // A ready config selects resource variant 1, otherwise 2; the same id serves as both
        // placeholder and error image.
        int defaultIconId = ImageViewUtil.selectResId(AppConfig.getInstance().isReady() ? 1 : 2);
        holder.avatarView.setTag(conversations.get(position).iconUrl);
        holder.avatarView.setPlaceHoldImageResId(defaultIconId);
        holder.avatarView.setErrorImageResId(defaultIconId);
        holder.avatarView.setImageUrl(conversations.get(position).iconUrl);
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        MessageLog.i(TAG, "position=" + position);
        // Type 1 rows, created for null entries, get no binding at all.
        if (holder.getItemViewType() == 0) {
            ConversationDO conversation = conversations.get(position);
            if (conversation == null) {
                return;
            }
            ImTrackerKt.trackConversationExposure(conversation);
            //set conversation title
            holder.titleView.setText(conversation.title);
            holder.titleView.requestLayout();
            //set icon
            bindAvatar(holder, position);
            //set TimeStamp
            holder.timeView.setText(conversation.latestMessageTimeFormat);
            // Holders are recycled, so each branch sets the visibility of both the badge and the
            // muted icon; otherwise a row could keep the state of the conversation it showed
            // before. Normal reminding shows the count, capped as text: 42 shows 42, 150 shows
            // 99+.
            if (conversation.remindType == 0) { //普通消息提醒
                holder.remindIcon.setVisibility(View.GONE);
                if (conversation.nonReadNumber > 0) {
                    holder.unreadCountView.setVisibility(View.VISIBLE);
                    if (conversation.nonReadNumber > 99) {
                        holder.unreadCountView.setText("99+");
                    } else {
                        holder.unreadCountView.setText(String.valueOf(conversation.nonReadNumber));
                    }
                } else {
                    holder.unreadCountView.setVisibility(View.GONE);
                }
            } else { //静音消息提醒
                // Any non-zero remind type counts as muted: the number is hidden and only the icon
                // signals unread messages.
                holder.unreadCountView.setVisibility(View.GONE);
                if (conversation.nonReadNumber > 0) {
                    holder.remindIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.remindIcon.setVisibility(View.GONE);
                }
            }
            //set body
            holder.contentView.setText(conversation.latestMessageContent);
            //set StoreTag
            if (conversation.officialAccount) {
                holder.officialIcon.setVisibility(View.VISIBLE);
            } else {
                holder.officialIcon.setVisibility(View.GONE);
            }
            //set ColorTag
            if (conversation.hasTags) {
                holder.colorTagView.setVisibility(View.VISIBLE);
                // The cast requires colorTagInfo to hold a ColorTagInfo; a positive icon id
                // becomes the background, zero or less falls back to the default drawable.
                ColorTagInfo colorTag = (ColorTagInfo) conversation.colorTagInfo;
                if (colorTag != null) {
                    if (colorTag.getTagIconId() > 0) {
                        holder.colorTagView.setBackgroundResource(colorTag.getTagIconId());
                    } else {
                        holder.colorTagView.setBackgroundResource(DrawableResources.defaultColorTag);
                    }
                }
            } else {
                holder.colorTagView.setVisibility(View.GONE);
            }
            //set StickyTag
            if (conversation.stickyAccount) {
                holder.stickyIcon.setVisibility(View.VISIBLE);
            } else {
                holder.stickyIcon.setVisibility(View.GONE);
            }
            //set cemTag
            List<CemTagInfo> cemTags = conversation.cemTagInfoList;
            // Only the first CEM tag is displayed; a null or empty list hides the view.
            if (cemTags == null || cemTags.size() == 0) {
                holder.cemTagView.setVisibility(View.GONE);
                holder.cemTagView.requestLayout();
            } else {
                holder.cemTagView.setVisibility(View.VISIBLE);
                holder.cemTagView.requestLayout();
                holder.cemTagView.setText(cemTags.get(0).getTag());
            }

        }

    }

    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The payload is compared with the ConversationUpdatePayload class object itself, and only
        // when it is the sole payload; then the row's views are left as they are and only exposure
        // is tracked again. Any other payload list goes to the base class, which falls back to the
        // full bind above.
        if (payloads.size() == 1 && ConversationUpdatePayload.class.equals(payloads.get(0))) {
            ConversationDO conversation = conversations.get(position);
            if (conversation != null) {
                ImTrackerKt.trackConversationExposure(conversation);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Inner, not static, so the constructor can read the adapter's card-style flag.
     */
    public class ConversationViewHolder extends RecyclerView.ViewHolder {

        public MessageUrlImageView avatarView;
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public TextView unreadCountView;
        public ImageView remindIcon;
        public ImageView officialIcon;
        public ImageView colorTagView;
        public ImageView stickyIcon;
        public TextView cemTagView;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            // Outside card style every row gets an opaque white background.
            if (!cardStyle) {
                itemView.setBackgroundColor(0xFFFFFFFF);
            }
            // Each child is looked up once per holder; both layouts go through this holder, so ids
            // missing from a layout leave those fields null.
            avatarView = (MessageUrlImageView) itemView
                    .findViewById(ResourceIds.conversationAvatar);
            titleView = (TextView) itemView.findViewById(ResourceIds.conversationTitle);
            contentView = (TextView) itemView.findViewById(ResourceIds.conversationContent);
            timeView = (TextView) itemView.findViewById(ResourceIds.conversationTime);
            unreadCountView = (TextView) itemView.findViewById(ResourceIds.conversationUnreadCount);
            remindIcon = (ImageView) itemView.findViewById(ResourceIds.conversationRemindIcon);
            officialIcon = (ImageView) itemView.findViewById(ResourceIds.conversationOfficialIcon);
            colorTagView = (ImageView) itemView.findViewById(ResourceIds.conversationColorTag);
            stickyIcon = (ImageView) itemView.findViewById(ResourceIds.conversationStickyIcon);
            cemTagView = (TextView) itemView.findViewById(ResourceIds.conversationCemTag);
        }
    }
}
