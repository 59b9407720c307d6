/*
 * Wraps one list item view and caches each child looked up by id in a SparseArray, so findViewById
 * runs once per id. Its chainable setters for text, colour, visibility, Glide images, check state,
 * padding, tag and clicks each return the holder. The position field is set at construction and
 * through updatePosition.
 */
package com.global.seller.center.middleware.ui.view.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** The holder of one list item: it finds each child view once and sets it by id. */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. An id that is not found stores null, so the lookup repeats on each call;
     * ids passed to the setters must exist in the item view.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View itemView;
    public int position;

    public RecyclerViewHolder(Context context, View itemView, int position) {
        super(itemView);
        this.itemView = itemView;
        this.position = position;
    }

    /** Wraps itemView, or inflates layoutId into parent when itemView is null. */
    public static RecyclerViewHolder create(Context context, View itemView, ViewGroup parent, int layoutId, int position) {
        if (itemView == null) {
            // attachToRoot is false: the parent only supplies layout params, and the list attaches
            // the view itself.
            itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        return new RecyclerViewHolder(context, itemView, position);
    }

    public void updatePosition(int position) {
        this.position = position;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * An unchecked cast: the caller's target type must match the view, or a ClassCastException
     * comes at the assignment.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** A text with its spans (such as HTML's links and styles), its links clickable. */
    public RecyclerViewHolder setRichText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        // LinkMovementMethod makes clickable spans answer taps; with setText alone, links would
        // not respond.
        view.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public RecyclerViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** The picture at the address, the placeholder until it shows. */
    public RecyclerViewHolder setImageUrl(int viewId, String url, int placeholderId) {
        ImageView view = getView(viewId);
        // Glide ties the load to the view's lifecycle and clears an earlier request into the same
        // view, which matters when holders are reused.
        Glide.with(view).load(url).placeholder(placeholderId).into(view);
        return this;
    }

    /** The picture at the address (a link or a local path), the placeholder until it shows, its corners rounded by the radius in dp. */
    public RecyclerViewHolder setImageUrl(int viewId, String url, int placeholderId, float radius) {
        ImageView view = getView(viewId);
        // Converts dp to px, at least 1 because RoundedCorners needs a positive radius. 4dp at
        // density 2.75 gives 11; 0.2dp at density 1 gives 1.
        int radiusPx = Math.max(1, (int) (radius * view.getResources().getDisplayMetrics().density));
        Glide.with(view).load(url).placeholder(placeholderId).transform(new RoundedCorners(radiusPx)).into(view);
        return this;
    }

    public RecyclerViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public RecyclerViewHolder setPadding(int viewId, int left, int top, int right, int bottom) {
        getView(viewId).setPadding(left, top, right, bottom);
        return this;
    }

    public RecyclerViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
