/*
 * Renders a list of strings into recycler rows, picking the row style from the inherited layoutId.
 * coloredTextItem rows get text plus a color, with the last row in lastItemText. plainTextItem
 * rows get text only, and any other layout is left untouched. If $surgeonFlag supports this
 * method's key, the hook takes over the whole bind.
 */
package com.bralelix.android.seller.message.messagebiz.component.quickreply;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.CommonViewHolder;
import app.res.ColorRes2;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.List;

public class QuickReplyItemAdapter extends BaseRecyclerAdapter<String> {
    private static transient ISurgeon $surgeonFlag;

    public QuickReplyItemAdapter(Context context, int layoutId, List<String> data) {
        super(context, layoutId, data);
    }

    @Override
    public void bind(CommonViewHolder holder, String data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2070982872")) {
            surgeon.surgeon$dispatch("2070982872", new Object[]{this, holder, data});
            return;
        }
        // With 3 items, position 2 equals getItemCount() - 1 and gets lastItemText, while
        // positions 0 and 1 get itemText.
        if(layoutId == ResourceIdsPrimary.coloredTextItem) {
            holder.setText(ResourceIds.itemTextView, data)
                    .setTextColor(ResourceIds.itemTextView,
                            holder.getLayoutPosition() == getItemCount() - 1 ? ContextCompat.getColor(context, ColorRes2.lastItemText) : ContextCompat.getColor(context, ColorRes2.itemText));
        } else if(layoutId == ResourceIdsPrimary.plainTextItem) {
            holder.setText(ResourceIds.itemTextView, data);
        }
    }
}
