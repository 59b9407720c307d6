/*
 * Binds ImageBean entries into an image grid where each cell is either a loaded image or an empty
 * slot. An empty url selects the slot, which shows the bean's text in the count view and, by the
 * uploading flag, either a progress view or the tappable upload view. Both the upload view and the
 * image forward taps to a single UploadViewListener with the bound position, so the listener must
 * tell the two cases apart from the item's own state.
 */
package com.global.seller.center.home.product.productimageswidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.R;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

/**
 * 图片列表管理类
 */

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {
    /**
     * Held by reference; after changing it, callers must notify the adapter.
     */
    private List<ImageBean> imageBeans;
    private Context context;
    private UploadViewListener uploadViewListener;

    public ImageListAdapter(Context context, List<ImageBean> items) {
        this.context = context;
        imageBeans = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_images_list_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Each branch sets the visibility of all three views, so a recycled holder never keeps the
        // state of an earlier item.
        if (TextUtils.isEmpty(imageBeans.get(position).url)) {
            holder.imageView.setVisibility(View.GONE);
            holder.getNumCountView().setText(imageBeans.get(position).text);
            // While uploading, the progress view replaces the upload view, so the slot cannot be
            // tapped until the bean is rebound with uploading false.
            if (imageBeans.get(position).uploading) {
                holder.getUploadingView().setVisibility(View.VISIBLE);
                holder.getUploadView().setVisibility(View.GONE);
            } else {
                holder.getUploadingView().setVisibility(View.GONE);
                holder.getUploadView().setVisibility(View.VISIBLE);
            }
        } else {
            holder.getUploadView().setVisibility(View.GONE);
            holder.getUploadingView().setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            Phenix.instance().load(imageBeans.get(position).url).into(holder.imageView, 1f);
        }
        holder.getUploadView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadViewListener != null) {
                    uploadViewListener.onClicked(position);
                }
            }
        });

        // Image taps report the same position as upload taps; the listener gets no hint of which
        // view was tapped.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadViewListener != null) {
                    uploadViewListener.onClicked(position);
                }
            }
        });

    }

    /**
     * Static accessor for the listener, which is null until setUploadViewListener is called.
     */
    public static UploadViewListener getUploadViewListener(ImageListAdapter imageListAdapter) {
        return imageListAdapter.uploadViewListener;
    }

    public void setUploadViewListener(UploadViewListener uploadViewListener) {
        this.uploadViewListener = uploadViewListener;
    }

    @Override
    public int getItemCount() {
        return imageBeans.size();
    }

    public interface UploadViewListener {
        void onClicked(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        private LinearLayout uploadView;
        private LinearLayout uploadingView;
        private TextView numCountView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            uploadView = itemView.findViewById(R.id.uploadview);
            numCountView = itemView.findViewById(R.id.num_count);
            uploadingView = itemView.findViewById(R.id.uploadingview);
        }

        public TextView getNumCountView() {
            return numCountView;
        }

        public LinearLayout getUploadingView() {
            return uploadingView;
        }

        public LinearLayout getUploadView() {
            return uploadView;
        }
    }
}
