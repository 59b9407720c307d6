/*
 * RecyclerView adapter for a photo-picker grid. An optional camera cell sits at position 0,
 * followed by one square cell per photo path. Selection is kept in selectedPhotos, the list the
 * picker hands over, which the checkbox handlers change in place before passing it to
 * Callback.onPhotoSelected. The picker's pick mode decides behaviour: in mode 2, tapping a cell
 * calls onPhotoPreview; otherwise it opens a zoomable image viewer; the checkbox shows only in
 * mode 1. bindPhoto repeats the picture binding for a RecyclerViewHolder.
 */
package com.global.seller.center.foundation.plugin.module.photopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import shared.platform.ui.toast.ToastUtils;
import shared.seller.center.lib.foundation.plugin.R;
import shared.seller.center.lib.foundation.plugin.ui.popup.Popups;
import shared.seller.center.lib.middleware.image.loader.ImageLoadConfig;
import shared.seller.center.lib.middleware.image.loader.ImageLoader;
import shared.seller.center.lib.middleware.util.screen.ScreenUtils;

import com.global.seller.center.foundation.plugin.module.xpopup.interfaces.XPopupImageLoader;
import com.global.seller.center.middleware.ui.view.recyclerview.RecyclerViewHolder;
import com.taobao.phenix.intf.PhenixTicket;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PhotoAdapter";
    /**
     * Replaced by picker.isNeedCamera() when a picker is given. It shifts every picture position
     * by one.
     */
    private boolean needCamera = true;
    private List<String> photoPaths;
    private ArrayList<String> selectedPhotos;
    private Callback callback;
    private PhotoPicker picker;
    /**
     * getItemViewType returns VIEW_TYPE_TAKE_PHOTO only for position 0 when the camera cell is on.
     * Every other position is a picture.
     */
    private static final int VIEW_TYPE_TAKE_PHOTO = 1;
    private static final int VIEW_TYPE_PICTURE = 2;
    /**
     * 拍照item布局
     */
    public class TakePhotoViewHolder extends RecyclerView.ViewHolder {
        public TakePhotoViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * 具体图片item布局
     */
    public class PictureViewHolder extends RecyclerView.ViewHolder {
        public ImageView pictureView;
        public ImageView checkBox;
        public ImageView maskView;
        public PictureViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.img_picture);
            checkBox = itemView.findViewById(R.id.ic_checkbox);
            maskView = itemView.findViewById(R.id.img_mask);
        }

        /**
         * Checked means a selected checkbox with the checked icon and a visible mask. Unchecked
         * hides the mask.
         */
        private void updateCheckedState(boolean checked) {
            checkBox.setSelected(checked);
            maskView.setVisibility(checked ? View.VISIBLE : View.GONE);
            checkBox.setImageResource(checked ? R.drawable.ic_checkbox_photo_checked : R.drawable.ic_checkbox_photo_nor);
        }
    }

    /**
     * item尺寸
     */
    private ViewGroup.LayoutParams itemLayoutParams;

    /**
     * Size, the camera flag and the selection are set only when picker is non-null.
     */
    public PhotoAdapter(Context context, Callback callback, List<String> paths, PhotoPicker picker) {
        this.photoPaths = paths;
        this.callback = callback;
        this.picker = picker;
        if (this.picker != null) {
            // Square cells, for example a 1080-pixel-wide screen with 3 per row gives 360 by 360
            // pixels. The row count must be positive, because zero throws ArithmeticException.
            int size = ScreenUtils.getScreenWidth() / picker.getRowCount();
            itemLayoutParams = new ViewGroup.LayoutParams(size, size);
            this.needCamera = picker.isNeedCamera();
            // The picker's list is used as returned, so changes made here affect anyone else
            // holding the same reference. A null list is replaced with an empty one.
            this.selectedPhotos = picker.getSelectedPhotos();
            if (this.selectedPhotos == null) {
                this.selectedPhotos = new ArrayList<>();
            }
        }
    }

    private void updateCheckedState(ImageView checkBox, ImageView maskView, boolean checked) {
        checkBox.setSelected(checked);
        checkBox.setImageResource(checked ? R.drawable.ic_checkbox_photo_checked : R.drawable.ic_checkbox_photo_nor);
        maskView.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds a picture cell that is looked up by view id. Unlike onBindViewHolder, a tap past the
     * selection limit is ignored silently, with no toast.
     */
    public void bindPhoto(final RecyclerViewHolder holder, final String path) {
        holder.itemView.setLayoutParams(itemLayoutParams);
        final ImageView pictureView = (ImageView) holder.getView(R.id.img_picture);
        final ImageView checkBox = (ImageView) holder.getView(R.id.ic_checkbox);
        final ImageView maskView = (ImageView) holder.getView(R.id.img_mask);
        // The tag holds the ticket of the last load started on this view, so a recycled view
        // cancels it before loading a new path.
        if (pictureView.getTag() instanceof PhenixTicket) {
            // 如果View复用则提前cancel前一个请求
            ((PhenixTicket) pictureView.getTag()).cancel();
        }
        pictureView.setTag(ImageLoader.load(pictureView, path, 1f, new ImageLoadConfig()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //预览模式下选图直接回调
                if (picker.getPickMode() == 2) {
                    callback.onPhotoPreview(path);
                } else {//普通选图模式，预览图片，放大缩小
                    Popups.with(holder.itemView.getContext())
                            .imageViewer(pictureView, path, new PhotoImageLoader())
                            .show();
                }
            }
        });
        checkBox.setVisibility(picker.getPickMode() == 1 ? View.VISIBLE : View.GONE);
        if (selectedPhotos.contains(path)) {
            updateCheckedState(checkBox, maskView, true);
        } else {
            updateCheckedState(checkBox, maskView, false);
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !checkBox.isSelected();
                // Unchecking is always allowed, but checking is refused at the limit. For example,
                // with a maximum of 9 and 9 already selected, a tap on an unchecked box does
                // nothing.
                if (checked && selectedPhotos.size() >= picker.getMaxCount()) {
                    return;
                }
                updateCheckedState(checkBox, maskView, checked);
                if (checked) {
                    selectedPhotos.add(path);
                } else {
                    selectedPhotos.remove(path);
                }
                // The callback gets the adapter's live list, not a snapshot.
                callback.onPhotoSelected(selectedPhotos);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen by view type. Picture holders find their three image views once,
        // when they are created.
        if (viewType == VIEW_TYPE_TAKE_PHOTO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_picker_take_photo, parent, false);
            return new TakePhotoViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_picker_picture, parent, false);
            return new PictureViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setLayoutParams(itemLayoutParams);
        if (getItemViewType(position) == VIEW_TYPE_PICTURE) {
            final PictureViewHolder pictureHolder = (PictureViewHolder) holder;
            // With the camera cell on, adapter position 3 maps to path index 2. Without it,
            // position and index are equal.
            final int pos = needCamera ? position - 1 : position;
            final String path = photoPaths.get(pos);
            // The tag is the ticket from this view's previous load. Cancelling it stops a recycled
            // view from showing a stale image.
            if (pictureHolder.pictureView.getTag() instanceof PhenixTicket)
                // 同一个ImageView表示同一个请求，如果View复用则提前cancel前一个请求
                ((PhenixTicket) pictureHolder.pictureView.getTag()).cancel();
            PhenixTicket ticket = ImageLoader.load(pictureHolder.pictureView, path, 1f, new ImageLoadConfig());
            pictureHolder.pictureView.setTag(ticket);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //预览模式下选图直接回调
                    if (picker.getPickMode() == 2) {
                        callback.onPhotoPreview(path);
                    } else {//普通选图模式，预览图片，放大缩小
                        Popups.with(holder.itemView.getContext())
                                .imageViewer(pictureHolder.pictureView, path, new PhotoImageLoader())
                                .show();
                    }
                }
            });
            // The checkbox is shown only in pick mode 1. Its click handler is still set in every
            // mode.
            pictureHolder.checkBox.setVisibility(picker.getPickMode() == 1 ? View.VISIBLE : View.GONE);
            if (selectedPhotos.contains(path)) {
                pictureHolder.updateCheckedState(true);
            } else {
                pictureHolder.updateCheckedState(false);
            }
            pictureHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = !pictureHolder.checkBox.isSelected();
                    // The toast for going over the limit appears only when trying to check a box,
                    // never when unchecking.
                    if (checked && selectedPhotos.size() >= picker.getMaxCount()) {
                        //异常：超过个数
                        ((ToastUtils) null).showToast(v.getContext(), v.getContext().getResources().getString(R.string.qap_sdk_overThePhotoLimit));
                        return;
                    }
                    pictureHolder.updateCheckedState(checked);
                    if (checked) {
                        selectedPhotos.add(path);
                    } else {
                        selectedPhotos.remove(path);
                    }
                    callback.onPhotoSelected(selectedPhotos);
                }
            });
        } else {
            // The camera cell is also blocked once the selection is full, so a new photo cannot go
            // over the maximum.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPhotos.size() >= picker.getMaxCount()) {
                        //异常：超过个数
                        ((ToastUtils) null).showToast(v.getContext(), v.getContext().getResources().getString(R.string.qap_sdk_overThePhotoLimit));
                        return;
                    }
                    callback.onPhotoTaken();
                }
            });
        }
    }


    /**
     * Returns the live list. Callers that change it change the adapter's selection.
     */
    public ArrayList<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    public int getSelectedCount() {
        return selectedPhotos.size();
    }

    @Override
    public int getItemCount() {
        // With no paths the grid is empty, and the camera cell is not shown either.
        if (photoPaths == null) {
            return 0;
        }
        // 如果开启拍照功能则+1
        return needCamera ? photoPaths.size() + 1 : photoPaths.size();
    }

    @Override
    public long getItemId(int position) {
        // The camera cell gets NO_ID. Other positions defer to RecyclerView.Adapter's default
        // getItemId, which returns NO_ID unless overridden.
        if (needCamera) {
            return position == 0 ? RecyclerView.NO_ID : super.getItemId(position - 1);
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return needCamera && position == 0 ? VIEW_TYPE_TAKE_PHOTO : VIEW_TYPE_PICTURE;
    }

    public int getMaxCount2() {
        return picker.getMaxCount();
    }
    public void setPhotos(List<String> photoPaths) {
        // Clears the shared selection list in place before swapping the paths, then redraws every
        // cell.
        selectedPhotos.clear();//清除已选择的记录
        this.photoPaths = photoPaths;
        notifyDataSetChanged();
    }

    public void setSelectedPhotos(ArrayList<String> selectedPhotos) {
        // Later checkbox taps change this new list, not the one taken from the picker.
        this.selectedPhotos = selectedPhotos;
        notifyDataSetChanged();
    }

    public void removeSelectedPhoto(String photo) {
        // A null photo, or no selection list, is ignored. Otherwise one matching entry is removed
        // and the grid is redrawn.
        if (photo == null || selectedPhotos == null) {
            return;
        }
        selectedPhotos.remove(photo);
        notifyDataSetChanged();
    }

    /**
     * Events from the grid: a tap on the camera cell, a preview in mode 2, and every change to the
     * selection.
     */
    public interface Callback {

        void onPhotoTaken();

        /**
         * 预览图片
         */
        void onPhotoPreview(String path);

        /**
         * 图片选中
         */
        void onPhotoSelected(List<String> photos);
    }

    /**
     * Image loader for the popup viewer. It ignores the position and loads the uri as a path
     * string through the same ImageLoader. getImageFile always returns null.
     */
    public class PhotoImageLoader implements XPopupImageLoader {

        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            ImageLoader.load(imageView, (String) uri, 1f, new ImageLoadConfig());
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            return null;
        }
    }

}
