/*
 * Shows a list of strings in a RecyclerView, one TextView row per string, and passes the tapped
 * row's string to an optional listener. The list is kept by reference, so the owner changes it in
 * place and then calls notifyDataSetChanged. Each method first asks InstrumentAPI whether its id
 * is supported. If it is, the call and its arguments go to $surgeonFlag, and that result is used
 * instead of the method's own body.
 */
package com.bralelix.android.seller.message.msg.component.bottomquickreply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.List;

public class QuickReplyAdapter extends RecyclerView.Adapter<QuickReplyAdapter.QuickReplyViewHolder>  {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Same instance the caller passed in. Its size is the row count, and rows read it by index at
     * bind time.
     */
    public List<String> items;
    public Context context;
    public ItemClickListener itemClickListener;


    public QuickReplyAdapter(final Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // When dispatched, the hook supplies the row count as a boxed Integer.
        if (InstrumentAPI.support($surgeonFlag, "665009181")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("665009181", new Object[]{this});
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(QuickReplyViewHolder holder, final int position) {
        if (InstrumentAPI.support($surgeonFlag, "-204951164")) {
            $surgeonFlag.surgeon$dispatch("-204951164", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        // The bound position is captured by the click listener, so a tap reports whatever string
        // sits at that index in the list when the tap happens.
        holder.textView.setText(items.get(position));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "-327519628")) {
                    $surgeonFlag.surgeon$dispatch("-327519628", new Object[]{this, v});
                    return;
                }
                // The listener is optional. Taps before setItemClickListener is called do nothing.
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(items.get(position));
                }
            }
        });
    }

    @Override
    public QuickReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (InstrumentAPI.support($surgeonFlag, "1792231986")) {
            return (QuickReplyViewHolder) $surgeonFlag.surgeon$dispatch("1792231986", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        // Passing the parent with attach false lets the row take its layout params from the
        // RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(context).inflate(ResourceIdsPrimary.itemQuickReply, parent, false);
        return new QuickReplyViewHolder(view);
    }

    public class QuickReplyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public QuickReplyViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain a TextView with this id, or textView stays null and
            // binding fails.
            textView = (TextView) itemView.findViewById(ResourceIds.replyText);
        }

    }

    public interface ItemClickListener {
        void onItemClick(String value);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "216777660")) {
            $surgeonFlag.surgeon$dispatch("216777660", new Object[]{this, itemClickListener});
        } else {
            this.itemClickListener = itemClickListener;
        }
    }

}
