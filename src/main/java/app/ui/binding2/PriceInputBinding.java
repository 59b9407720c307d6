/*
 * Wraps an already inflated price input layout, holding its root and three required children in
 * final fields; with no inflate method here, bind is the only factory. bind looks each child up by
 * ID and throws on the first one absent. When InstrumentAPI.support accepts a method's key, the
 * hook's dispatched result replaces that method's body.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.seller.product.view.widget.PriceEditText;
import com.google.android.material.textview.MaterialTextView;

import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PriceInputBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final PriceEditText priceInput;

    @NonNull
    public final MaterialTextView titleView;

    @NonNull
    public final MaterialTextView subtitleView;

    public PriceInputBinding(@NonNull LinearLayout root,
            @NonNull PriceEditText priceInput,
            @NonNull MaterialTextView titleView,
            @NonNull MaterialTextView subtitleView) {
        this.root = root;
        this.priceInput = priceInput;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1285596399")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-1285596399", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static PriceInputBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-396308769")) {
             return (PriceInputBinding)surgeon.surgeon$dispatch("-396308769", new Object[]{rootView});
        }
        int id;
        // id is set before each lookup so a break leaves it holding the missing view's ID; the
        // price field is checked first and so is the one reported when several are absent.
        missingId: {
            id = ViewIds.priceInput;
            PriceEditText priceInput = ViewBindings.findChildViewById(rootView, id);
            if (priceInput == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            MaterialTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            MaterialTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // Reached only when all three lookups return views; throws ClassCastException if the
            // root is not a LinearLayout.
            return new PriceInputBinding((LinearLayout) rootView, priceInput, titleView, subtitleView);
        }
        // Resolves the numeric ID to its resource name for the exception message; an ID with no
        // resource name would make this call throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
