/*
 * Binds each ConversationItem of the given list to an inflated row, reading its ChatSession for
 * the name and avatar and the item for the time. The list is held as given, not copied, so the
 * count and rows follow whatever it holds when the list view asks. A time of zero or less leaves
 * the time empty, and a blank nick falls back to the user id.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ConversationItem;
import com.alibaba.icbu.app.aliexpress.seller.atm.util.ProfileRequest;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;

import java.util.List;

/** The conversation list's rows: the contact's avatar, nick (else id) and the last time; each row is tagged with its conversation. */
public class ConversationAdapter extends BaseAdapter {
    private final Context context;
    private final List conversations;
    /**
     * One image loader serves every row of this adapter.
     */
    private final ProfileRequest pictures;

    public ConversationAdapter(Context context, List conversations) {
        this.context = context;
        this.conversations = conversations;
        this.pictures = new ProfileRequest(context);
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id shifts when items are added or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and every field is set again below so that nothing of
        // its previous conversation stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.atm_conversation_item, parent, false);
        ConversationItem item = (ConversationItem) conversations.get(position);
        ChatSession contact = item.getSession();
        String nick = contact.getNickName();
        ((TextView) view.findViewById(R.id.conversation_name)).setText(StringUtil.isEmpty(nick) ? contact.getUserId() : nick);
        ((TextView) view.findViewById(R.id.conversation_time)).setText(item.getTime() <= 0 ? ""
                : DateUtils.getRelativeTimeSpanString(item.getTime()));
        ImageView head = (ImageView) view.findViewById(R.id.head);
        // Clearing first stops a reused row from showing the previous contact's avatar while the
        // new one loads.
        head.setImageDrawable(null);
        pictures.loadImage(head, contact.getAvatarUrl(), true);
        // The item kept on the row lets a row's listener read which conversation it shows.
        view.setTag(item);
        return view;
    }
}
