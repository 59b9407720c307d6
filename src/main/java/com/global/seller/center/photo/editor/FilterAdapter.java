/*
 * Binds one row per filter type: each row renders the photo through that type's GPUImage filter
 * and shows the enum name in title case. The photo is decoded lazily into one small shared bitmap
 * the first time a row needs it. A tap on an unselected row records it as selected, rebinds every
 * row so the highlight moves, and reports the type to the listener.
 */
package com.global.seller.center.photo.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seu.magicfilter.filter.helper.MagicFilterType;

import java.io.InputStream;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import lib.app.shared.core.middleware.log.LogUtils;
import lib.app.shared.core.photo.editor.R;
import lib.magic.filter.helper.factory.FilterFactory;

/** The editor's row of styles: each shows the photo in its style, under its name; a tap picks it. */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    public interface onFilterChangeListener {
        void onFilterChanged(MagicFilterType magicFilterType);
    }

    private static final int THUMBNAIL_SIDE = 160;

    private final Context context;
    private final MagicFilterType[] filterTypes;
    private final String imageUri;
    private Bitmap thumbnail;
    /**
     * Starts as NONE, so a NONE row, if the array has one, shows as chosen before any call to
     * setSelectedFilter.
     */
    private MagicFilterType selected = MagicFilterType.NONE;
    private onFilterChangeListener listener;

    public FilterAdapter(Context context, MagicFilterType[] filterTypes, String imageUri) {
        this.context = context;
        this.filterTypes = filterTypes;
        this.imageUri = imageUri;
    }

    public void setOnFilterChangeListener(onFilterChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedFilter(MagicFilterType type) {
        selected = type;
        // Rebinds every row, which re-runs each row's filter on the thumbnail; this setter does
        // not tell the listener.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.photo_editor_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        MagicFilterType type = filterTypes[position];
        // Locale.ROOT keeps the lowering independent of the device language; a type named SKETCH
        // shows as Sketch, and underscores stay.
        String name = type.name().toLowerCase(Locale.ROOT);
        holder.name.setText(Character.toUpperCase(name.charAt(0)) + name.substring(1));
        GPUImage image = new GPUImage(context);
        image.setFilter(FilterFactory.create(type));
        Bitmap source = thumbnail();
        // Each bind makes a new filtered copy of the shared thumbnail; with no thumbnail the image
        // is cleared.
        holder.thumbnail.setImageBitmap(source == null ? null : image.getBitmapWithFilterApplied(source));
        holder.itemView.setSelected(type == selected);
        holder.itemView.setOnClickListener(v -> {
            // A tap on the row already chosen does nothing.
            if (type != selected) {
                setSelectedFilter(type);
                if (listener != null) {
                    listener.onFilterChanged(type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterTypes.length;
    }

    /** The photo, decoded once at about the thumbnail's size; null when it can't be read. */
    private Bitmap thumbnail() {
        // A failed read leaves the cache null, so the next bind tries to decode again.
        if (thumbnail != null || imageUri == null) {
            return thumbnail;
        }
        Uri uri = Uri.parse(imageUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // The first pass reads only the size into outWidth and outHeight; the stream has to be
            // opened again for the real decode.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Samples by the shorter side: a 1200x800 photo gives 800 / 160 = 5, which the decoder
            // rounds down to 4, about 300x200; a side under 160 gives 0, raised to 1.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMBNAIL_SIDE);
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                thumbnail = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // A failure in either pass is logged and leaves thumbnail null.
            LogUtils.error("filter thumbnail: no image at " + imageUri, e);
        }
        return thumbnail;
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        FilterHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.photo_editor_filter_thumb);
            name = itemView.findViewById(R.id.photo_editor_filter_name);
        }
    }
}
