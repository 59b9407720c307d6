/*
 * Holds the root and the RecyclerView of the inflated history_fragment layout. inflate builds the
 * tree and finds the list before the constructor runs, and getRoot returns the root for the host.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Binds history_fragment: the login-history sheet's list. */
public final class HistoryFragmentBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final RecyclerView recyclerView;

    private HistoryFragmentBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null. The root is inflated unattached
        // and then added by hand.
        View root = inflater.inflate(R.layout.history_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The list is looked up once, here, and a layout without recycler_view gives null.
        return new HistoryFragmentBinding(root, root.findViewById(R.id.recycler_view));
    }
}
