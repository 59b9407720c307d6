/*
 * Binds each quick reply string to the txt_quick_reply view, with behaviour chosen by the layout
 * id. In the panel layout the last row gets a different colour from the others, and in the list
 * layout only the text is set. Any other layout leaves rows unbound.
 */
package com.global.seller.center.business.message.component.quickreply;

import android.content.Context;

import androidx.core.content.ContextCompat;

import lib.seller.center.common.business.message.R;

import com.global.seller.center.middleware.ui.view.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recyclerview.RecyclerViewHolder;

import java.util.List;

public class QuickReplyListAdapter extends BaseRecyclerAdapter<String> {

    public QuickReplyListAdapter(Context mContext, int layoutId, List<String> mData) {
        super(mContext, layoutId, mData);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, String bean) {
        if (layoutId == R.layout.panel_item_quick_reply) {
            // With 4 items, position 3 gets qn_009cb7 and positions 0 to 2 get qn_5e676e.
            holder.setText(R.id.txt_quick_reply, bean).setTextColor(R.id.txt_quick_reply,
                    ContextCompat.getColor(context,
                            holder.getLayoutPosition() == getItemCount() - 1 ? R.color.qn_009cb7 : R.color.qn_5e676e));
        } else if (layoutId == R.layout.list_item_quick_reply) {
            holder.setText(R.id.txt_quick_reply, bean);
        }
    }

}
