/*
 * Shows paster images in a RecyclerView, loading each one from its image URL through the Pissarro
 * image loader as a network image with placeholder 0. A tap on an image reports its adapter
 * position to the AdapterView.OnItemClickListener. getItem turns that position back into the
 * Paster, which is how PasterPagerAdapter forwards sticker taps.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.Paster;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private Context mContext;
    /**
     * Starts empty; the one-argument constructor leaves it that way, and the two-argument one
     * replaces it with the caller's list.
     */
    private List<Paster> mStickers = new ArrayList<>();
    /**
     * One options object is shared by every bound image.
     */
    private ImageOptions mOptions = new ImageOptions.Builder().placeholder(0).asNetworkImage().build();
    private LayoutInflater mInflater;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public StickerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public Paster getItem(int position) {
        return mStickers.get(position);
    }

    public StickerAdapter(Context context, List<Paster> stickers) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mStickers = stickers;
    }

    @Override
    public int getItemCount() {
        return mStickers.size();
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        Paster paster = mStickers.get(position);
        Pissarro.getImageLoader()
            .display(paster.getImgUrl(), mOptions, holder.mImageView);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.pissarro_bottom_sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.sticker_imageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The parent AdapterView is passed as null and the position again as the
                        // id; the listener is looked up at tap time.
                        mOnItemClickListener.onItemClick(null, v, getAdapterPosition(), getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
