/*
 * Binds a list of ImageBean entries into RecyclerView rows, each showing an image, a color swatch
 * and a text label. When an entry has a color string, onBindViewHolder paints a solid bitmap in
 * that color. That bitmap is the swatch in the circular icon, and it is also the placeholder and
 * error image while the entry's url loads into the rounded image. Entries without a usable color
 * hide the swatch and load the image with no placeholder. Tapping an image only shows a hint
 * toast.
 */
package com.alibaba.aliexpress.seller.widgets.productcolorwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import common.app.base.core.widgets.ui.res.R;
import common.app.base.core.utils.view.toast.ToastUtil2;

import com.global.seller.center.home.product.productimageswidget.ImageBean;
import com.global.seller.center.middleware.ui.view.CircleImageView;
import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

/**
 * 描述：商品颜色分类的adapter
 */
public class ProductColorsAdapter extends RecyclerView.Adapter<ProductColorsAdapter.ViewHolder> {

    /**
     * Backing list read by position on every bind. The reference is stored as given, and it must
     * not be null because getItemCount calls size on it.
     */
    private List<ImageBean> imageBeans;
    /**
     * Used to inflate rows, read the display density and show the toast.
     */
    private Context mContext;

    public ProductColorsAdapter(Context context, List<ImageBean> imageBeans) {
        this.mContext = context;
        this.imageBeans = imageBeans;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Stays null unless a non-zero color was parsed; the image load below branches on it.
        BitmapDrawable colorBackground = null;
        if (!TextUtils.isEmpty(imageBeans.get(position).color)){
            holder.iconView.setVisibility(View.VISIBLE);
            // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
            // IllegalArgumentException on anything else, which this method does not catch.
            int colorValue = Color.parseColor(imageBeans.get(position).color);
            // A parsed value of 0 is fully transparent (#00000000), so the swatch is hidden
            // instead of drawn.
            if (colorValue != 0){
                Bitmap colorBitmap = createColorBitmap(colorValue);
                colorBackground = new BitmapDrawable(colorBitmap);
                // No URL is given for the icon; the color drawable is set as both its placeholder
                // and its error image.
                Phenix.instance().load(null).placeholder(colorBackground).error(colorBackground).into(holder.iconView, 1f);
            }else{
                holder.iconView.setVisibility(View.GONE);
            }
        }else{
            holder.iconView.setVisibility(View.GONE);
        }

        // With a color, the same swatch fills the image slot while the url loads or if it fails;
        // otherwise the image loads with no placeholder.
        if (colorBackground != null){
            Phenix.instance().load(imageBeans.get(position).url).placeholder(colorBackground).error(colorBackground).into(holder.imageView, 1f);
        }else{
            Phenix.instance().load(imageBeans.get(position).url).into(holder.imageView, 1f);
        }

        holder.valueView.setText(imageBeans.get(position).text);

        // Each bind sets a new listener, replacing the one from the row's previous item; the click
        // only shows a hint and changes no data.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil2.showToast(mContext, mContext.getResources().getString(R.string.spu_color_click_hint));
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.spu_product_color_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return imageBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView iconView;
        public RoundImageView imageView;
        private TextView valueView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.spu_item_color_image);
            iconView = itemView.findViewById(R.id.spu_item_color_icon);
            valueView = itemView.findViewById(R.id.spu_item_color_value);
        }
    }

    /**
     * dp转px
     */
    private int dpToPx (float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.0, 300dp gives 300 * 2 + 0.5 = 600.5, which is
        // cast to 600 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 生成颜色背景
     */
    private Bitmap createColorBitmap(int backgroundColor){
        // A new 300dp square ARGB_8888 bitmap is made on each bind that has a color; at density
        // 3.0 that is 900x900 px at 4 bytes each, about 3.2 MB.
        Bitmap bitmap  =  Bitmap.createBitmap(dpToPx(300), dpToPx(300), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        canvas.save();
        return bitmap;
    }
}
