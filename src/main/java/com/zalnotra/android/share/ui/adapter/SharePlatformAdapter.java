/*
 * Shows share platforms as a grid of square cells, each with the platform's icon and name. The
 * width passed to the constructor fixes the width of every cell. A click on a cell is rate-limited
 * and then reported to the AdapterView.OnItemClickListener given to the constructor.
 */
package com.zalnotra.android.share.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.utils.TouchUtils;
import com.zalnotra.android.share.view.CellRelativeLayout;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

import java.util.List;

public class SharePlatformAdapter extends ARecyclerViewAdapter<ISharePlatform> {
    public int itemWidth;

    public SharePlatformAdapter(Context context, List<ISharePlatform> list, AdapterView.OnItemClickListener onItemClickListener, int width) {
        super(context, list, onItemClickListener);
        this.itemWidth = width;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same kind of holder.
        return new PaintTypeHolder();
    }


    /**
     * An inner class, so each holder reads the adapter's mContext, itemWidth and
     * onItemClickListener.
     */
    public class PaintTypeHolder extends ARecyclerViewHolder<ISharePlatform> implements View.OnClickListener {
        public CellRelativeLayout share_grid_item_cell;
        public TUrlImageView share_grid_item_image;
        public TextView share_gird_item_text;

        public PaintTypeHolder() {
            // Inflated with no parent, so the cell's layout params are set in code below rather
            // than derived from a parent.
            super(LayoutInflater.from(mContext).inflate(R.layout.share_panel_grid_item_view, null));
            share_grid_item_cell = itemView.findViewById(R.id.share_grid_item_cell);
            share_grid_item_image = itemView.findViewById(R.id.share_grid_item_image);
            share_gird_item_text = itemView.findViewById(R.id.share_gird_item_text);
            share_grid_item_cell.setRatioType(CellRelativeLayout.RatioType.SQUARE);
            share_grid_item_cell.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindViewHolder(ISharePlatform data) {
            share_grid_item_image.setImageResource(data.getIconRes());
            share_gird_item_text.setText(data.getName());
        }

        @Override
        public void onClick(View view) {
            // A click that TouchUtils.checkClickEvent(500) rejects is dropped and never reaches
            // the listener.
            if (!TouchUtils.checkClickEvent(500)) {
                return;
            }
            if (onItemClickListener != null) {
                // There is no AdapterView here, so the parent argument is null and the id is -1.
                // The position is the holder's current adapter position.
                onItemClickListener.onItemClick(null, view, getAdapterPosition(), -1);
            }
        }
    }
}
