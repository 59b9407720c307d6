/*
 * A RecyclerView adapter that shows one string per row and forwards a tapped row's string to an
 * OnItemClickListener. It reads the list passed to its constructor directly, so changes the caller
 * makes to that list appear after a notify call.
 */
package com.zalnotra.msg.ui.component.bottomquickreply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import imkit.chat.ui.common.R;

import java.util.List;

public class QuickReplyListAdapter extends RecyclerView.Adapter<QuickReplyListAdapter.QuickReplyViewHolder>{

    /**
     * used to save the quick-reply list
     */
    public List<String> replyList;

    /**
     * used to save the activity object
     */
    private Context context;

    private OnItemClickListener itemClickListener;


    /**
     * Stores the caller's list reference; it must not be null, since getItemCount calls size on
     * it.
     */
    public QuickReplyListAdapter(final Context context, List<String> replyList) {
        this.replyList = replyList;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final QuickReplyViewHolder holder, final int position) {
        // Each bind sets a new click listener, replacing the one left on a recycled holder.
        holder.contentView.setText(replyList.get(position));
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    // The string is looked up by the position captured when this row was bound.
                    itemClickListener.onItemClicked(replyList.get(position));
                }
            }
        });
    }

    @Override
    public QuickReplyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The parent is passed so the item's layout params apply, with attachToRoot false because
        // RecyclerView attaches the row itself.
        View root = LayoutInflater.from(context).inflate(R.layout.chatting_activity_quick_reply_list_item, parent, false);
        return new QuickReplyViewHolder(root);
    }

    public interface OnItemClickListener{
        void onItemClicked(String data);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return replyList.size();
    }

    public class QuickReplyViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;

        public QuickReplyViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
