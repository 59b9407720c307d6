/*
 * Backs a list view of one thread. The page fills the list that getMessages hands out and then
 * calls notifyDataSetChanged; the adapter itself only maps positions to messages and binds rows.
 * Clicks go as messages to the handler passed to setHandler, which must be set before any row can
 * be clicked.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.ae;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.util.BackKeyHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A site-message thread's rows, oldest at the top: the messages are kept newest first. The seller's
 * own messages stand on the right, marked when sending failed; a click on another's message asks the
 * page's handler (705) to reply to it.
 */
class MessageDetailAdapter extends BaseAdapter {
    /**
     * Index 0 is the newest message, so adding to the end of this list puts an older message at
     * the top of the rows.
     */
    private final List<MessageItem2> messages = new ArrayList<>();
    private final LayoutInflater inflater;
    private Handler handler;

    MessageDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    void setHandler(Handler handler) {
        this.handler = handler;
    }

    List<MessageItem2> getMessages() {
        return messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageItem2 getItem(int position) {
        // Positions run backwards over the list: with 3 messages, position 0 reads index 2 (the
        // oldest) and position 2 reads index 0 (the newest), so the newest shows at the bottom.
        return messages.get(messages.size() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not stay with a message when messages are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.ae_detail_item, parent, false);
        final MessageItem2 item = getItem(position);
        ((LinearLayout) row).setGravity(item.isFromSeller() ? Gravity.END : Gravity.START);
        ((TextView) row.findViewById(R.id.ae_item_sender)).setText(item.getSenderName());
        ((TextView) row.findViewById(R.id.ae_item_content)).setText(item.getContent());
        TextView time = row.findViewById(R.id.ae_item_time);
        // A message whose status is false shows the unsent text in place of its time.
        time.setText(item.getStatus() ? BackKeyHandler.formatTime(item.getTime())
                : row.getContext().getString(R.string.ae_message_unsent));
        // Set or cleared on every bind, because a reused row may still hold the listener of
        // another message; the seller's own rows get none.
        row.setOnClickListener(item.isFromSeller() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item goes as msg.obj, which the handler's case 705 casts back to
                // MessageItem2.
                Message.obtain(handler, 705, item).sendToTarget();
            }
        });
        return row;
    }
}
