/*
 * Binds a list of ImageBean entries into marketing-image cells of a RecyclerView, each sized to
 * the bean's width-to-height ratio. onBindViewHolder parses that ratio, then picks a state by
 * whether the bean has a url: an empty slot showing a 0/1 count and the divider, or a loaded
 * photo. Heights are set in posted runnables because a view's measured width is only known after
 * layout. Taps on the upload area go to the adapter's one UploadViewListener with the bound
 * position.
 */
package com.global.seller.center.home.product.marketingimagewidget;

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

import com.global.seller.center.common.base.util.number.NumberUtils;
import com.global.seller.center.home.R;
import com.global.seller.center.home.product.productimageswidget.ImageBean;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

/**
 * 图片列表管理类
 */

public class MarketImageAdapter extends RecyclerView.Adapter<MarketImageAdapter.ViewHolder> {
    /**
     * Held as given, not copied, and read directly by binding and getItemCount, so after changing
     * the list callers must call the adapter's notify methods.
     */
    private List<ImageBean> imageBeans;
    private Context context;
    private UploadViewListener uploadViewListener;

    public MarketImageAdapter(Context context, List<ImageBean> items) {
        this.context = context;
        imageBeans = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.spu_marketing_image_item, null, false);
        return new ViewHolder(view);
    }

    /**
     * Posting defers the work until after layout, so getMeasuredWidth is nonzero; the height
     * becomes width / ratio, then the url is loaded into the view. With ratio 4/3 and width 600
     * the height is 450. If the width is still 0, the height is left unchanged but the image still
     * loads.
     */
    private void loadImage(final ImageView imageView, final String url, final float ratio) {
        if (imageView == null) {
            return;
        }

        imageView.post(new Runnable() {
            @Override
            public void run() {
                int width = imageView.getMeasuredWidth();
                float h = width / ratio;

                if (width > 0 && h > 0) {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.height = (int) h;
                    imageView.setLayoutParams(params);
                }

                Phenix.instance().load(url).into(imageView);
            }
        });
    }

    /**
     * Same sizing as loadImage but loads no image; used on the upload area so an empty slot takes
     * the same box the photo would.
     */
    private void applyRatioHeight(final View view, final float ratio) {
        if (view == null) {
            return;
        }

        view.post(new Runnable() {
            @Override
            public void run() {
                int width = view.getMeasuredWidth();
                float h = width / ratio;

                if (width > 0 && h > 0) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = (int) h;
                    view.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        String heightRatio = imageBeans.get(position).heightRatio;
        String widthRatio = imageBeans.get(position).widthRatio;
        // Ratio is width over height and stays 1 (square) when either part is empty or parsing
        // throws. The float cast makes the division floating-point, so a height part parsing to 0
        // yields infinity instead of an exception; the computed height is then 0 and the view's
        // height is left alone.
        float ratio = 1f;

        if (!TextUtils.isEmpty(heightRatio) && !TextUtils.isEmpty(widthRatio)) {
            try {
                ratio = (float) NumberUtils.parseInt(widthRatio) / NumberUtils.parseInt(heightRatio);
            } catch (Exception e) {
                ratio = 1f;
            }
        }

        // No url: show the empty slot with a fixed 0/1 count and the divider, and hide the photo.
        if (TextUtils.isEmpty(imageBeans.get(position).url)) {
            applyRatioHeight(holder.getUploadView(), ratio);
            holder.photoView.setVisibility(View.GONE);
            holder.getNumCountView().setText("0/1");
            holder.getDividerView().setVisibility(View.VISIBLE);
        } else {
            // Both branches size the upload area, so each bind recomputes its height from the
            // current item's ratio.
            applyRatioHeight(holder.getUploadView(), ratio);
            loadImage(holder.photoView, imageBeans.get(position).url, ratio);
            holder.photoView.setVisibility(View.VISIBLE);
            Phenix.instance().load(imageBeans.get(position).url).into(holder.photoView, 1f);
            holder.getDividerView().setVisibility(View.GONE);
        }
        // Hidden when the bean has no text, otherwise set on every bind so a recycled holder does
        // not keep an earlier item's description.
        if (TextUtils.isEmpty(imageBeans.get(position).text)) {
            holder.getDescView().setVisibility(View.GONE);
        } else {
            holder.getDescView().setText(imageBeans.get(position).text);
            holder.getDescView().setVisibility(View.VISIBLE);
        }

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks; the reported position is the one captured at this bind.
        holder.getUploadView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadViewListener != null) {
                    uploadViewListener.onClicked(position);
                }
            }
        });
    }

    /**
     * Static accessor for the adapter's listener, which is null until setUploadViewListener is
     * called.
     */
    public static UploadViewListener getUploadViewListener(MarketImageAdapter marketImageAdapter) {
        return marketImageAdapter.uploadViewListener;
    }

    public void setUploadViewListener(UploadViewListener uploadViewListener) {
        this.uploadViewListener = uploadViewListener;
    }

    @Override
    public int getItemCount() {
        return imageBeans.size();
    }

    /**
     * Looks up the child views of spu_marketing_image_item once per inflated cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        private LinearLayout uploadView;
        private TextView numCountView;
        private TextView descView;
        private View dividerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.spu_market_image_photo);
            uploadView = itemView.findViewById(R.id.spu_market_image_upload);
            numCountView = itemView.findViewById(R.id.num_count);
            descView = itemView.findViewById(R.id.spu_market_image_desc);
            dividerView=itemView.findViewById(R.id.spu_market_image_divider);
        }

        public LinearLayout getUploadView() {
            return uploadView;
        }

        public TextView getNumCountView() {
            return numCountView;
        }

        public View getDividerView(){
            return dividerView;
        }
        public TextView getDescView(){
            return descView;
        }
    }

    public interface UploadViewListener {
        void onClicked(int position);
    }
}
