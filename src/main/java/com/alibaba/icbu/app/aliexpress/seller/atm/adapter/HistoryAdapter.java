/*
 * An ArrayAdapter over the given ChatMessage list with its own row layout, so the resource id
 * passed up is 0 and getView does all the binding. Each row gets a side and colour by who wrote
 * the message, a date and time stamp, the text with smileys, and a status line.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.EmotionManager;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatMessage;

import java.util.List;

/**
 * The chat's messages, oldest first: the time, the text with its smileys, on the right when the user
 * sent it (its author is not the contact), and a message still sending (1) or not sent (2) says so.
 */
public class HistoryAdapter extends ArrayAdapter<ChatMessage> {

    public HistoryAdapter(Context context, List messages) {
        super(context, 0, (List<ChatMessage>) messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.atm_history_item, parent, false);
        ChatMessage message = getItem(position);
        // A message counts as the user's when it has no author or its author differs from the
        // target; with author and target both "a", the message is the contact's and goes left.
        boolean sent = message.getAuthorId() == null || !message.getAuthorId().equals(message.getTargetId());
        ((LinearLayout) view).setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
        ((TextView) view.findViewById(R.id.message_time)).setText(DateUtils.formatDateTime(getContext(), message.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        TextView content = (TextView) view.findViewById(R.id.message_content);
        // A null content shows empty text instead of going through the smiley conversion.
        content.setText(message.getContent() == null ? "" : EmotionManager.getInstance().getSmiledText(message.getContent()));
        content.setBackgroundResource(sent ? R.color.atm_message_sent : R.color.atm_message_received);
        TextView status = (TextView) view.findViewById(R.id.message_status);
        int state = message.getStatus();
        // Shown only for 1 or 2; the text is still set for every state, to "not sent" for any
        // state but 1, though it stays hidden unless the state is 2.
        status.setVisibility(state == 1 || state == 2 ? View.VISIBLE : View.GONE);
        status.setText(state == 1 ? R.string.atm_message_sending : R.string.atm_message_not_sent);
        return view;
    }
}
