/*
 * Binds the price_input layout: inflate creates the tree and calls bind, which finds the hint text
 * and the PriceEditText by id and stores them with the root LinearLayout in a new instance. bind
 * throws naming the first absent view instead of returning a partial binding. Each public method
 * first hands its call to surgeon$dispatch when InstrumentAPI.support accepts the static handle
 * for that method's key.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.seller.product.view.widget.PriceEditText;
import com.google.android.material.textview.MaterialTextView;

import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PriceInputBinding2 implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialTextView hintText;

  @NonNull
  public final PriceEditText priceInput;

  public PriceInputBinding2(@NonNull LinearLayout root, @NonNull MaterialTextView hintText,
      @NonNull PriceEditText priceInput) {
    this.root = root;
    this.hintText = hintText;
    this.priceInput = priceInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
      ISurgeon $surgeon = $surgeonFlag;
      if (InstrumentAPI.support($surgeon, "1364980437")) {
          return ((LinearLayout)$surgeon.surgeon$dispatch("1364980437", new Object[]{this}));
      }
    return root;
  }

  @NonNull
  public static PriceInputBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon $surgeon = $surgeonFlag;
      if (InstrumentAPI.support($surgeon, "1212567888")) {
          return ((PriceInputBinding2)$surgeon.surgeon$dispatch("1212567888", new Object[]{inflater, parent, attachToParent}));
      }
    // The parent supplies layout params while attachToRoot is false; attachToParent true needs a
    // non-null parent because addView is called on it.
    View root = inflater.inflate(LayoutIds.price_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceInputBinding2 bind(@NonNull View rootView) {
      ISurgeon $surgeon = $surgeonFlag;
      if (InstrumentAPI.support($surgeon, "-673517737")) {
          return ((PriceInputBinding2)$surgeon.surgeon$dispatch("-673517737", new Object[]{rootView}));
      }
    // Holds the id of the current lookup, so a break leaves it on the missing view; hint_text is
    // checked before price_input.
    int id;
    missingId: {
      id = ViewIds.hint_text;
      MaterialTextView hintText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }
      id = ViewIds.price_input;
      PriceEditText priceInput = (PriceEditText) ViewBindings.findChildViewById(rootView, id);
      if (priceInput == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException.
      return new PriceInputBinding2((LinearLayout) rootView, hintText, priceInput);
    }
    // If hint_text is absent, this names hint_text even when price_input is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
