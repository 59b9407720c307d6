/*
 * Binds a layout whose root is itself a MaterialTextView, so there are no child lookups and the
 * root is the only reference held. Inflate expands the layout, optionally adds it to a parent and
 * calls bind. Each method first offers the call to the $surgeonFlag hook.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.textview.MaterialTextView;

import res.LayoutIds;

public final class TitleTextBinding implements ViewBinding {
   @NonNull
   public final MaterialTextView root;
   private static transient ISurgeon $surgeonFlag;

   public TitleTextBinding(@NonNull MaterialTextView root) {
      this.root = root;
   }

   @NonNull
   public static TitleTextBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "1379699423")) {
         result = surgeon.surgeon$dispatch("1379699423", new Object[]{rootView});
      } else {
         // No lookup dereferences rootView here, so the null check is done explicitly, with
         // "rootView" as the message.
         if (rootView == null) {
            throw new NullPointerException("rootView");
         }

         // The cast throws ClassCastException if the given view is not a MaterialTextView.
         result = new TitleTextBinding((MaterialTextView)rootView);
      }

      return (TitleTextBinding)result;
   }

   @NonNull
   public static TitleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "762534470")) {
         result = surgeon.surgeon$dispatch("762534470", new Object[]{inflater, parent, attachToParent});
      } else {
         // The parent supplies only layout parameters; attaching is done separately so bind
         // receives the text view itself.
         View view = inflater.inflate(LayoutIds.titleText, parent, false);
         if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(view);
         }

         result = bind(view);
      }

      return (TitleTextBinding)result;
   }

   @Override
   @NonNull
   public MaterialTextView getRoot() {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "-1257201974")) {
         result = surgeon.surgeon$dispatch("-1257201974", new Object[]{this});
      } else {
         result = this.root;
      }

      return (MaterialTextView)result;
   }
}
