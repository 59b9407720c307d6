/*
 * Wraps the stock edit layout, a LinearLayout root whose one required child is a StockEditText, in
 * a typed binding. Inflate expands the layout, optionally adds it to a parent, and then calls
 * bind, which throws when the child is absent. Each method first lets the $surgeonFlag hook take
 * the call.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.seller.product.view.widget.StockEditText;

import res.LayoutIds;
import res.ViewIds;

public final class StockEditBinding implements ViewBinding {
   @NonNull
   public final LinearLayout root;
   @NonNull
   public final StockEditText stockEditText;
   private static transient ISurgeon $surgeonFlag;

   public StockEditBinding(@NonNull LinearLayout root, @NonNull StockEditText stockEditText) {
      this.root = root;
      this.stockEditText = stockEditText;
   }

   @NonNull
   public static StockEditBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "1539987249")) {
         result = surgeon.surgeon$dispatch("1539987249", new Object[]{rootView});
      } else {
         // With a single required child the check is a plain null test rather than nested ifs; a
         // missing view produces a NullPointerException naming the stockEditText resource.
         int id = ViewIds.stockEditText;
         StockEditText stockEditText = (StockEditText)ViewBindings.findChildViewById(rootView, id);
         if (stockEditText == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
         }

         // The cast throws ClassCastException if the root of the given view is not a LinearLayout.
         result = new StockEditBinding((LinearLayout)rootView, stockEditText);
      }

      return (StockEditBinding)result;
   }

   @NonNull
   public static StockEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "1427834730")) {
         result = surgeon.surgeon$dispatch("1427834730", new Object[]{inflater, parent, attachToParent});
      } else {
         // Passing the parent with attachToParent false lets the inflater derive layout parameters
         // while still returning the layout root itself.
         View view = inflater.inflate(LayoutIds.stockEdit, parent, false);
         if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(view);
         }

         result = bind(view);
      }

      return (StockEditBinding)result;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "1723182440")) {
         result = surgeon.surgeon$dispatch("1723182440", new Object[]{this});
      } else {
         result = this.root;
      }

      return (LinearLayout)result;
   }
}
