/*
 * Grid span lookup that asks a SpanSizeProvider for each position's span, passing the grid's
 * current span count. Both the provider and the layout manager are held weakly, so the layout
 * manager that owns this lookup does not keep the adapter reachable. If either reference is gone
 * or cleared, every position gets span 1.
 */
package app.listadapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import java.lang.ref.WeakReference;

public class WeakSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    @NonNull
    public WeakReference<SpanSizeProvider> adapterRef;
    @NonNull
    public final WeakReference<GridLayoutManager> managerRef;

    public WeakSpanSizeLookup(@NonNull SpanSizeProvider adapter, @NonNull GridLayoutManager layoutManager) {
        this.adapterRef = new WeakReference<>(adapter);
        this.managerRef = new WeakReference<>(layoutManager);
    }

    /**
     * Called when the adapter detaches; positions then fall back to span 1.
     */
    public void clear() {
        adapterRef.clear();
    }

    public void setAdapter(@NonNull SpanSizeProvider adapter) {
        adapterRef.clear();
        adapterRef = new WeakReference<>(adapter);
    }

    @Override
    public int getSpanSize(int position) {
        SpanSizeProvider adapter = adapterRef.get();
        GridLayoutManager layoutManager = managerRef.get();
        if (adapter != null && layoutManager != null) {
            return adapter.spanSize(position, layoutManager.getSpanCount());
        }
        return 1;
    }
}
