/*
 * Shows the chosen pictures as a row of 150×150 thumbnails and marks the item view at the checked
 * position as selected. Callers swap the whole list with replace, or add and remove one picture,
 * and each call tells the RecyclerView what changed.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of chosen pictures under the preview: the one shown is framed.
 */
public class BottomPreviewAdapter extends ItemClickAdapter<MediaImage, BottomPreviewAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    private final ImageOptions mOptions = new ImageOptions.Builder().asThembnail().override(150, 150).build();
    /**
     * -1 matches no position, so no item is marked until setChecked is called.
     */
    private int mChecked = -1;

    public BottomPreviewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void replace(List<MediaImage> images) {
        // A null list becomes an empty one so that getItemCount and add never meet null; any other
        // list is kept by reference, not copied.
        mData = images == null ? new ArrayList<MediaImage>() : images;
        notifyDataSetChanged();
    }

    public void add(MediaImage image) {
        mData.add(image);
        notifyItemInserted(mData.size() - 1);
    }

    public void remove(MediaImage image) {
        // Only the first equal picture is removed; a picture not in the list changes nothing.
        int index = mData.indexOf(image);
        if (index >= 0) {
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void setChecked(int position) {
        mChecked = position;
        // A full rebind redraws both the previously checked item and the new one.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.pissarro_album_preview_item, parent, false));
        listenForClicks(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Pissarro.getImageLoader().display(mData.get(position).getPath(), mOptions, holder.mImageView);
        // Set on every bind because a recycled view keeps its earlier selected state.
        holder.itemView.setSelected(position == mChecked);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.media_image);
        }
    }
}
