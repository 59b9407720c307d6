/*
 * Inflates the filter_category layout with no parent and looks up its toolbar and fragment
 * container once, so callers reach them through fields; getRoot hands the inflated LinearLayout to
 * whoever attaches it.
 */
package platform.app.seller.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.google.android.material.appbar.MaterialToolbar;

/** The views of the category filter page (layout filter_category): its toolbar and the container of its content. */
public final class FilterCategoryBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final FrameLayout fragmentContainer;

    private FilterCategoryBinding(@NonNull LinearLayout root) {
        this.root = root;
        // Only inflate calls this constructor, and a view id missing from the layout leaves its
        // field null.
        this.toolbar = root.findViewById(R.id.toolbar);
        this.fragmentContainer = root.findViewById(R.id.fragment_container);
    }

    @NonNull
    public static FilterCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the layout's root comes back unattached; the
        // cast needs that root to be a LinearLayout.
        return new FilterCategoryBinding((LinearLayout) inflater.inflate(R.layout.filter_category, null, false));
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
