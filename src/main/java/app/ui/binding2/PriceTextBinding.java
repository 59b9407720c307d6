/*
 * Wraps the price text layout, a LinearLayout root with two MaterialTextView labels, in one object
 * with typed fields. Inflate expands the layout, optionally adds it to a parent, and hands it to
 * bind, which finds both labels and throws if either is absent. Each method first offers its call
 * to the $surgeonFlag hook and falls back to its own body when the hook does not take it.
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
import com.google.android.material.textview.MaterialTextView;

import res.LayoutIds;
import res.ViewIds;

public final class PriceTextBinding implements ViewBinding {
   @NonNull
   public final LinearLayout root;
   @NonNull
   public final MaterialTextView firstLabel;
   @NonNull
   public final MaterialTextView secondLabel;
   private static transient ISurgeon $surgeonFlag;

   public PriceTextBinding(@NonNull LinearLayout root, @NonNull MaterialTextView firstLabel, @NonNull MaterialTextView secondLabel) {
      this.root = root;
      this.firstLabel = firstLabel;
      this.secondLabel = secondLabel;
   }

   @NonNull
   public static PriceTextBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "547652639")) {
         result = surgeon.surgeon$dispatch("547652639", new Object[]{rootView});
      } else {
         // id tracks the lookup in progress, so if firstLabel is found but secondLabel is not, id
         // still equals ViewIds.secondLabel and the exception names that resource.
         int id = ViewIds.firstLabel;
         MaterialTextView firstLabel = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
         if (firstLabel != null) {
            id = ViewIds.secondLabel;
            MaterialTextView secondLabel = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
            if (secondLabel != null) {
               // Reached only when both labels exist; the cast throws ClassCastException if
               // rootView is not a LinearLayout.
               result = new PriceTextBinding((LinearLayout)rootView, firstLabel, secondLabel);
               return (PriceTextBinding)result;
            }
         }

         String resourceName = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      return (PriceTextBinding)result;
   }

   @NonNull
   public static PriceTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "1015773254")) {
         result = surgeon.surgeon$dispatch("1015773254", new Object[]{inflater, parent, attachToParent});
      } else {
         // The parent only supplies layout parameters here; attaching happens in the next step so
         // that bind receives the layout root rather than the parent.
         View view = inflater.inflate(LayoutIds.priceText, parent, false);
         if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here.
            parent.addView(view);
         }

         result = bind(view);
      }

      return (PriceTextBinding)result;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "-555564994")) {
         result = surgeon.surgeon$dispatch("-555564994", new Object[]{this});
      } else {
         result = this.root;
      }

      return (LinearLayout)result;
   }
}
