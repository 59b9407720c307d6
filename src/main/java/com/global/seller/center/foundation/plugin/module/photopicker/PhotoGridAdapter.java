/*
 * Adapter positions are offset by cameraCells(): with the camera shown, position 0 is the camera
 * and photo i is at position i + 1. The selection keeps the order of the taps, and each photo's
 * place in it is the number on its check mark. Every change to the selection rebinds all cells and
 * hands the whole list to the listener.
 */
package com.global.seller.center.foundation.plugin.module.photopicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ids.ColorIds;

/**
 * The picker's grid of photos (with a camera cell first when the picker shows the camera): a
 * photo's check mark selects it, up to the picker's limit (its span count); tapping the photo
 * asks to preview it.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.Cell> {

    /** Told of the grid's taps. */
    public interface PhotoSelectListener {
        void onSelectionChanged(List<String> selectedPaths);

        void onPhotoClick(String path);

        void openCamera();
    }

    private final Context context;
    private final PhotoSelectListener listener;
    private final PhotoPicker picker;
    private List<String> photos;
    /**
     * This same list is returned by getSelectedPaths and passed to onSelectionChanged, so changes
     * made through either are seen here.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();

    public PhotoGridAdapter(Context context, PhotoSelectListener listener, List<String> photos, PhotoPicker picker) {
        this.context = context;
        this.listener = listener;
        this.photos = photos;
        this.picker = picker;
        // The picker's selection is copied once, here.
        if (picker.getSelectedPaths() != null) {
            selectedPaths.addAll(picker.getSelectedPaths());
        }
    }

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    /**
     * The limit is the picker's span count. The column count, which sizes the cells, is a separate
     * value.
     */
    public int getMaxSelectable() {
        return picker.getSpanCount();
    }

    /** Shows another folder's photos; the selection starts again. */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
        selectedPaths.clear();
        notifyDataSetChanged();
    }

    public void removePath(String path) {
        // Only a path that was selected causes a redraw and a notice, so removing any other path
        // does nothing.
        if (selectedPaths.remove(path)) {
            notifyDataSetChanged();
            listener.onSelectionChanged(selectedPaths);
        }
    }

    private int cameraCells() {
        return picker.isShowCamera() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null photo list counts as empty, so a grid with the camera shown then has one cell.
        return cameraCells() + (photos == null ? 0 : photos.size());
    }

    @NonNull
    @Override
    public Cell onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A cell's side is the screen width divided by the column count, with at least one column.
        // For example 1080 px over 4 columns gives 270 px cells and a 67 px check mark.
        int size = parent.getResources().getDisplayMetrics().widthPixels / Math.max(1, picker.getGridColumns());
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        frame.setPadding(2, 2, 2, 2);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView check = new TextView(context);
        check.setGravity(Gravity.CENTER);
        check.setTextColor(Color.WHITE);
        int checkSize = size / 4;
        frame.addView(check, new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.END));
        return new Cell(frame, image, check);
    }

    @Override
    public void onBindViewHolder(@NonNull final Cell cell, int position) {
        // Holders are reused between the camera and photo positions, so the camera cell clears any
        // old image and hides the check.
        if (position < cameraCells()) {
            cell.image.setImageDrawable(null);
            cell.image.setBackgroundColor(Color.DKGRAY);
            cell.check.setVisibility(View.GONE);
            cell.itemView.setOnClickListener(v -> listener.openCamera());
            return;
        }
        // The camera offset is subtracted, so with the camera shown position 3 shows photos[2].
        final String path = photos.get(position - cameraCells());
        Glide.with(context).load(new File(path)).into(cell.image);
        int index = selectedPaths.indexOf(path);
        cell.check.setVisibility(View.VISIBLE);
        // The number is the photo's 1-based place in the selection, and blank when it is not
        // selected.
        cell.check.setText(index >= 0 ? String.valueOf(index + 1) : "");
        cell.check.setBackgroundColor(context.getResources().getColor(index >= 0 ? ColorIds.checked : ColorIds.unchecked));
        cell.itemView.setOnClickListener(v -> listener.onPhotoClick(path));
        // A tap on a selected photo removes it. A tap on any other photo adds it only while under
        // the limit, and at the limit the tap is ignored without a notice.
        cell.check.setOnClickListener(v -> {
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            } else if (selectedPaths.size() < getMaxSelectable()) {
                selectedPaths.add(path);
            } else {
                return;
            }
            // Every cell is refreshed because a removal renumbers all later choices: removing the
            // first of three turns 2 and 3 into 1 and 2.
            notifyDataSetChanged();
            listener.onSelectionChanged(selectedPaths);
        });
    }

    static class Cell extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;

        Cell(View itemView, ImageView image, TextView check) {
            super(itemView);
            this.image = image;
            this.check = check;
        }
    }
}
