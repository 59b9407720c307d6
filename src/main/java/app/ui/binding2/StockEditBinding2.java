/*
 * Binds a stock-editing row: a LinearLayout root with a StockEditText input and two
 * MaterialTextView labels, resolved by id in the order input, title, value. Only bind is offered,
 * so the view must be inflated elsewhere. bind stops at the first absent child and throws with its
 * resource name. Each method defers to the $surgeonFlag handler when InstrumentAPI supports its
 * key.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.seller.product.view.widget.StockEditText;
import com.google.android.material.textview.MaterialTextView;

import res.R;

public final class StockEditBinding2 implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final StockEditText quantityInput;

    /**
     * Bound from id stockTitleText, not from an id matching the field name.
     */
    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MaterialTextView valueText;

    public StockEditBinding2(@NonNull LinearLayout rootView, @NonNull StockEditText quantityInput,
            @NonNull MaterialTextView titleText, @NonNull MaterialTextView valueText) {
        this.root = rootView;
        this.quantityInput = quantityInput;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1001050788")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("1001050788", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static StockEditBinding2 bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-32543367")) {
            return (StockEditBinding2) iSurgeon.surgeon$dispatch("-32543367", new Object[]{rootView});
        } else {
            // Leaves the block with the id of the first required child view that is missing.
            int id;
            // For example, when quantityInput is found but stockTitleText is not, id holds
            // R.id.stockTitleText at the break and valueText is never searched.
            missingId: {
                id = R.id.quantityInput;
                StockEditText quantityInput = ViewBindings.findChildViewById(rootView, id);
                if (quantityInput == null) {
                    break missingId;
                }

                id = R.id.stockTitleText;
                MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText == null) {
                    break missingId;
                }

                id = R.id.valueText;
                MaterialTextView valueText = ViewBindings.findChildViewById(rootView, id);
                if (valueText == null) {
                    break missingId;
                }

                // Casts the root to LinearLayout; a root of another type throws ClassCastException
                // only after all three children were found.
                return new StockEditBinding2((LinearLayout) rootView, quantityInput, titleText, valueText);
            }
            // getResourceName turns the failing id into its package:type/name form for the
            // exception message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
