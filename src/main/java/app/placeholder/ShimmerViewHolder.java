/*
 * Builds each placeholder row by inflating a shimmer wrapper layout into the list and adding the
 * given child view inside it.
 */
package app.placeholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIdsPrimary;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class ShimmerViewHolder extends RecyclerView.ViewHolder {
    // The item view is a ShimmerLayout that wraps the given child view.
    public ShimmerViewHolder(ViewGroup parent, View childView) {
        // The wrapper is inflated without attaching to parent, and the cast below needs its root
        // to be a ShimmerLayout.
        super(LayoutInflater.from(parent.getContext()).inflate(ResourceIdsPrimary.shimmerItem, parent, false));
        ((ShimmerLayout)itemView).addView(childView);
    }

    public void startShimmer(){
        ((ShimmerLayout)itemView).q();
    }
}
