/*
 * Fills a list with a fixed count of placeholder rows, each starting its shimmer as soon as it is
 * bound.
 */
package app.placeholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a fixed number of shimmering placeholder rows, each inflated from the same layout.
 */
public class PlaceholderAdapter extends RecyclerView.Adapter<ShimmerViewHolder> {
    /**
     * Ten rows unless changed; the count has no data behind it.
     */
    public int itemCount = 10;
    @LayoutRes
    public int layoutResId = -1;

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(ShimmerViewHolder holder, int position) {
        holder.startShimmer();
    }

    @Override
    public ShimmerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShimmerViewHolder(parent,
                LayoutInflater.from(parent.getContext())
                        .inflate(layoutResId, parent, false));
    }

    public void setLayoutResId(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
    }
}
