package androidx.recyclerview.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Reads which list, and which adapter of it, a view holder is bound in; from the list package, so
 * that it can read the holder's owner.
 */
public final class AEViewHolderHelper {

    private AEViewHolderHelper() {
    }

    @Nullable
    public static RecyclerView getOwnerRecyclerView(@NonNull RecyclerView.ViewHolder holder) {
        return holder.mOwnerRecyclerView;
    }

    @Nullable
    public static RecyclerView.Adapter<?> getOwnerAdapter(@NonNull RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter<?> adapter = holder.getBindingAdapter();
        if (adapter == null && holder.mOwnerRecyclerView != null) {
            adapter = holder.mOwnerRecyclerView.getAdapter();
        }
        return adapter;
    }
}
