/*
 * Binds each FriendRequest of the given list to a row, reading its ChatMessage for the sender,
 * text and status, and its ChatSession for the name and avatar. The profile may be null until it
 * is fetched, and each use of it checks for that. The list is held as given, not copied, so rows
 * follow its current contents.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatMessage;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.FriendRequest;
import com.alibaba.icbu.app.aliexpress.seller.atm.util.ProfileRequest;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;
import com.alibaba.mobileim.channel.util.AccountUtils;

import java.util.List;

/**
 * The rows of the friend requests page: the sender (nick once its profile is fetched, else the short
 * id, and avatar), the request's text and its state (accepted, rejected or none yet).
 */
public class FriendRequestAdapter extends BaseAdapter {
    private final Context context;
    private final List requests;
    /**
     * One image loader serves every row of this adapter.
     */
    private final ProfileRequest pictures;

    public FriendRequestAdapter(Context context, List requests) {
        this.context = context;
        this.requests = requests;
        this.pictures = new ProfileRequest(context);
    }

    @Override
    public int getCount() {
        return requests.size();
    }

    @Override
    public Object getItem(int position) {
        return requests.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when requests before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, so every field below is set again, including the
        // empty ones.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.atm_friend_request_item, parent, false);
        FriendRequest request = (FriendRequest) requests.get(position);
        ChatMessage message = request.getMessage();
        ChatSession profile = request.getProfile();
        // A null profile or one with an empty nick both fall back to the sender's short id, so a
        // profile fetched without a nick still shows the id.
        String name = profile == null || StringUtil.isEmpty(profile.getNickName())
                ? AccountUtils.getShortUserId(message.getSenderId()) : profile.getNickName();
        ((TextView) row.findViewById(R.id.name)).setText(name);
        ((TextView) row.findViewById(R.id.content)).setText(message.getContent());
        TextView state = row.findViewById(R.id.state);
        // Status 100 is accepted and 101 rejected; any other value clears the text so that a
        // reused row does not keep an old state.
        if (message.getStatus() == 100) {
            state.setText(R.string.atm_request_accepted);
        } else if (message.getStatus() == 101) {
            state.setText(R.string.atm_request_rejected);
        } else {
            state.setText("");
        }
        ImageView head = row.findViewById(R.id.head);
        // Cleared before loading, and with no profile it stays empty rather than showing another
        // request's avatar.
        head.setImageDrawable(null);
        if (profile != null) {
            pictures.loadImage(head, profile.getAvatarUrl(), true);
        }
        return row;
    }
}
