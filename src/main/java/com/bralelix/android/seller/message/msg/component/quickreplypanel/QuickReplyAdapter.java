/*
 * Binds a list of quick reply entries into a RecyclerView, one text row per entry, and reports
 * taps through a single listener. The list is held by reference, so whoever owns it can change its
 * contents and then call notifyDataSetChanged for the rows to follow. The listener is optional and
 * may be set or replaced at any time, because each tap reads the field when it happens.
 */
package com.bralelix.android.seller.message.msg.component.quickreplypanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.android.seller.message.msg.component.quickreplypanel.beans.QuickReplyInfo;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.List;

public class QuickReplyAdapter extends RecyclerView.Adapter<QuickReplyAdapter.QuickReplyViewHolder> {

    /**
     * Kept by reference from the constructor, never copied; it must be non-null because
     * getItemCount calls size on it directly.
     */
    public List<QuickReplyInfo> quickReplyList;
    public Context context;
    /**
     * Null until setOnQuickReplyClickListener is called; taps on rows are ignored while it stays
     * null.
     */
    public OnQuickReplyClickListener listener;
    public String accountId;
    public String conversationCode;

    public QuickReplyAdapter(Context context, List<QuickReplyInfo> quickReplyList) {
        this.context = context;
        this.quickReplyList = quickReplyList;
    }

    @Override
    public int getItemCount() {
        return quickReplyList.size();
    }

    public class QuickReplyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public QuickReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(ResourceIds.quickReplyText);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull QuickReplyViewHolder holder, int position) {
        holder.textView.setText(quickReplyList.get(position).getTxt());
        // The handler reads the listener field at click time, so a listener set after binding
        // still receives taps; the entry passed along is the one at the position this row was
        // bound with.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuickReplyClick(quickReplyList.get(position));
                }
            }
        });
    }

    @NonNull
    @Override
    public QuickReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourceIdsPrimary.quickReplyItemLayout, parent, false);
        return new QuickReplyViewHolder(view);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public void setOnQuickReplyClickListener(OnQuickReplyClickListener listener) {
        this.listener = listener;
    }

    public interface OnQuickReplyClickListener {
        void onQuickReplyClick(QuickReplyInfo quickReplyInfo);
    }
}
