/*
 * Grid adapter for selected photo paths that appends a marker item, drawn as an add-photo button,
 * while fewer than maxCount photos are present. The constructor and setData both pass data through
 * withPlaceholder. Each item is bound either as that button, which calls Callback.appendPicture,
 * or as an image loaded from its path, which calls Callback.previewPicture with that path.
 */
package com.sc.lazada.me.feedback;

import android.content.Context;
import android.view.View;

import app.module.me.res.R;
import app.seller.middleware.core.kit.common.util.StringUtil;

import com.global.seller.center.middleware.ui.view.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPhotoGridAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Marker value kept in the list for the add cell; convertView compares each item against it to
     * choose which view to show.
     */
    private final static String takePhotoFlag = "flag_take_photo";

    public interface Callback {
        void previewPicture(String path);

        void appendPicture();
    }

    private FeedbackPhotoGridAdapter.Callback callback;
    /**
     * Limit on real photos; once the list reaches it, no add cell is appended.
     */
    private int maxCount = 0;

    public FeedbackPhotoGridAdapter(Context context, FeedbackPhotoGridAdapter.Callback callback, List<String> data, int maxCount) {
        super(context, R.layout.grid_item_feedback_photo, data);
        // maxCount is set first, so data below the limit gets the add cell here as well.
        this.maxCount = maxCount;
        this.data = this.withPlaceholder(this.data);
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void setData(List<String> data) {
        super.setData(this.withPlaceholder(data));
    }

    @Override
    public void convertView(RecyclerViewHolder holder, final String item) {
        // Both views get listeners on every bind, so visibility alone decides which one can be
        // tapped.
        boolean isPlaceholder = StringUtil.isEqual(item, takePhotoFlag);
        holder
                .setVisible(R.id.btn_add_photo, isPlaceholder)
                .setOnClickListener(R.id.btn_add_photo, new View.OnClickListener() {
                    public void onClick(View v) {
                        FeedbackPhotoGridAdapter.this.callback.appendPicture();
                    }
                });
        holder
                .setVisible(R.id.img_photo, !isPlaceholder)
                .setImageUrl(R.id.img_photo, item, R.drawable.shape_default_placeholder, 2.0F)
                .setOnClickListener(R.id.img_photo, new View.OnClickListener() {
                    public void onClick(View v) {
                        FeedbackPhotoGridAdapter.this.callback.previewPicture(item);
                    }
                });
    }

    // Appends the add-photo cell while the list is below the photo limit
    public List<String> withPlaceholder(List<String> data) {
        // Returns a new list and leaves the argument unchanged. With maxCount 6, null gives
        // [marker], three paths give [a, b, c, marker], and six paths give just those six. A list
        // that already holds the marker gets no second one.
        List<String> result = new ArrayList<>();
        if (null == data) {
            result.add(takePhotoFlag);
        } else if (data.size() < this.maxCount && !data.contains(takePhotoFlag)) {
            result.add(takePhotoFlag);
        }
        if (null != data) {
            result.addAll(0, data);
        }
        return result;
    }
}
