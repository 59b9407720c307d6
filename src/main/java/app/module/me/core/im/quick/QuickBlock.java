/*
 * Each quick reply is shown as one grid row. onCreateView inflates the row layout, and
 * onBindViewHolder writes the item's text into the row and sets a click listener. On a tap, that
 * listener reports the row's position to the callback given to the constructor.
 */
package app.module.me.core.im.quick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.module.me.core.R;

import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.global.seller.center.middleware.ui.view.recycler.WidgetVH;

import common.lib.base.core.kit.ui.view.block.GridBlock;

/** A quick reply's row: its text; a tap asks the list's callback to edit that row. */
public class QuickBlock extends GridBlock {

    public QuickBlock(Context context, IRecyclerItemCallback callback) {
        super(context, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the recycler adds the row to the parent itself.
        return inflater.inflate(R.layout.lyt_im_quick_item, parent, false);
    }

    @Override
    public void onBindViewHolder(final WidgetVH holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.quick_item_text)).setText(String.valueOf(holder.item));
        // Each bind sets a new listener, replacing the one from the row's previous item, so a
        // recycled row never reports that item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound, so a row
                // that has moved since binding reports where it is now.
                callback.invalidate(holder.getAdapterPosition());
            }
        });
    }
}
