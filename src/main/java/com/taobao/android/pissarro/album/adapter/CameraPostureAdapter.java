/*
 * Shows a list of poses as square icons loaded from the network. The adapter keeps the caller's
 * list itself, so getItemCount and getItem read it as it stands, and each bind hands the pose's
 * icon to the shared image loader.
 */
package com.taobao.android.pissarro.album.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.Posture;

import java.util.List;

/**
 * The poses that the camera offers, as their icons in a row.
 */
public class CameraPostureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Posture> mPostures;
    /**
     * Built once and reused by every bind, so each icon gets the same network-image options.
     */
    private final ImageOptions mOptions = new ImageOptions.Builder().asNetworkImage().build();

    public CameraPostureAdapter(List<Posture> postures) {
        mPostures = postures;
    }

    public Posture getItem(int position) {
        return mPostures.get(position);
    }

    @Override
    public int getItemCount() {
        return mPostures.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 64 dp turned into pixels: at density 2.0 this is 64 * 2.0 = 128 px a side, and the cast
        // drops any fraction.
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // ViewHolder is abstract, so an empty subclass wraps the ImageView; onBindViewHolder casts
        // itemView back to ImageView, so the holder must keep this view.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Pissarro.getImageLoader().display(mPostures.get(position).getIcon(), mOptions, (ImageView) holder.itemView);
    }
}
