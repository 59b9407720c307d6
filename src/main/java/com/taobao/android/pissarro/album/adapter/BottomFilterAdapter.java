package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.entities.FilterEffect;
import com.taobao.android.pissarro.util.GPUImageFilterTools;

import java.util.List;

/**
 * The row of filters under the edit page: each one's thumbnail and name, the one in use marked.
 */
public class BottomFilterAdapter extends ItemClickAdapter<FilterEffect, BottomFilterAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    private GPUImageFilterTools.FilterType mSelected = GPUImageFilterTools.FilterType.NORMAL;

    public BottomFilterAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void replace(List<FilterEffect> effects) {
        mData = effects;
        notifyDataSetChanged();
    }

    public FilterEffect getItem(int position) {
        return mData.get(position);
    }

    public int getPosition(GPUImageFilterTools.FilterType type) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getType() == type) {
                return i;
            }
        }
        return 0;
    }

    public void setSelected(GPUImageFilterTools.FilterType type) {
        mSelected = type;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.pissarro_bottom_filter_item, parent, false));
        listenForClicks(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FilterEffect effect = mData.get(position);
        holder.mImageView.setImageBitmap(effect.getEffectBitmap());
        holder.mTextView.setText(effect.getType().name());
        holder.itemView.setSelected(effect.getType() == mSelected);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.media_image);
            mTextView = itemView.findViewById(R.id.text_filter);
        }
    }
}
