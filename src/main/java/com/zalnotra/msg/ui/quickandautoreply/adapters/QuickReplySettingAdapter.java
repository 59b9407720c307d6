/*
 * Shows quick-reply entries as rows of text and reports taps to one optional listener. A tap
 * passes the whole entry, and a long press passes only its id. The adapter keeps the list it was
 * given rather than a copy, so callers that change that list must notify the adapter themselves.
 */
package com.zalnotra.msg.ui.quickandautoreply.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.R;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;

import java.util.List;

public class QuickReplySettingAdapter extends RecyclerView.Adapter<QuickReplySettingAdapter.SettingViewHolder> {
    /**
     * This is the same list object the caller passed in, so edits made through this field or
     * through the caller's reference both show up in getItemCount and in binding.
     */
    public List<SellerQuickReplyInfo> replyInfos;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public QuickReplySettingAdapter(Context context,List<SellerQuickReplyInfo> infos) {
        replyInfos = infos;
        this.context=context;
    }


    @Override
    public void onBindViewHolder(SettingViewHolder holder, final int position) {
        holder.textView.setText(replyInfos.get(position).value);
        // The handler reads the entry at the position captured when the row was bound, and does
        // nothing while no listener is set.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClicked(replyInfos.get(position));
                }
            }
        });

        holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener!=null){
                    // Only the id is sent here, while the tap path sends the full
                    // SellerQuickReplyInfo.
                    onItemClickListener.onItemLongClicked(replyInfos.get(position).id);
                }
                // Returning true consumes the long press, so no click is delivered on release.
                return true;
            }
        });


    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // The row is inflated against the parent without being attached, so RecyclerView can add
        // it itself and the parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.chatting_activity_quickreply_setting_item, parent, false);
        return new SettingViewHolder(view);
    }



    public class SettingViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public SettingViewHolder(View v) {
            super(v);
            textView =  v.findViewById(R.id.tv_content);

        }


    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return replyInfos.size();
    }

    public interface OnItemClickListener{
        void onItemClicked(SellerQuickReplyInfo replyInfo);
        void onItemLongClicked(String id);
    }
}
