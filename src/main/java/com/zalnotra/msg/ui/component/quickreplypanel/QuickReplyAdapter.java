/*
 * Shows each QuickReplyInfo as a text item and passes a tapped item to OnQuickReplyClicked. The
 * list is kept by reference, so the owner changes it in place and then notifies the adapter, as
 * QuickReplyPanel does.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import module.im.ui.base.R;

import com.zalnotra.msg.ui.component.quickreplypanel.beans.QuickReplyInfo;

import java.util.List;

public class QuickReplyAdapter extends RecyclerView.Adapter<QuickReplyAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list, not a copy. It must be non-null, because getItemCount calls size on it.
     */
    private List<QuickReplyInfo> replyInfos;
    private OnQuickReplyClicked clickListener;

    public QuickReplyAdapter(Context context, List<QuickReplyInfo> infs) {
        this.context = context;
        this.replyInfos = infs;
    }

    @Override
    public int getItemCount() {
        return replyInfos.size();
    }

    @Override
    public QuickReplyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // the item itself.
        View view = LayoutInflater.from(context).inflate(R.layout.msg_opensdk_quickreply_panel_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuickReplyAdapter.ViewHolder holder, int position) {
        holder.textView.setText(replyInfos.get(position).getTxt());
        // Set on every bind, so a recycled holder reports the item it now shows.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setClickListener are ignored.
                if (clickListener != null) {
                    clickListener.onReplyBtnClicked(replyInfos.get(position));
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The only view of the item that is bound and made clickable.
            textView = (TextView) itemView.findViewById(R.id.txt_quick_reply);
        }
    }

    public void setClickListener(QuickReplyAdapter.OnQuickReplyClicked listener) {
        this.clickListener = listener;
    }

    public interface OnQuickReplyClicked {
        void onReplyBtnClicked(QuickReplyInfo quickReplyInfo);
    }
}
