/*
 * Gives typed access to a FrameLayout and a MaterialToolbar inside a LinearLayout root built from
 * LayoutIds.frameToolbar. inflate calls inflateAttach with no parent; inflateAttach inflates the
 * tree, optionally attaches it, and calls bind. bind looks up both children and constructs the
 * binding. Each method returns the result of surgeon$dispatch instead when InstrumentAPI.support
 * accepts its key.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.appbar.MaterialToolbar;

import res.LayoutIds;
import res.ViewIds;

public final class FrameToolbarBinding implements ViewBinding {
   private static transient ISurgeon $surgeonFlag;
   @NonNull
   public final LinearLayout root;
   @NonNull
   public final FrameLayout frame;
   @NonNull
   public final MaterialToolbar toolbar;

   public FrameToolbarBinding(@NonNull LinearLayout root, @NonNull FrameLayout frame, @NonNull MaterialToolbar toolbar) {
      this.root = root;
      this.frame = frame;
      this.toolbar = toolbar;
   }

   @NonNull
   public static FrameToolbarBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1805754911")) {
         return (FrameToolbarBinding)surgeon.surgeon$dispatch("1805754911", new Object[]{rootView});
      } else {
         // frame is looked up first, and toolbar only if frame was found. id holds whichever
         // lookup failed, so a missing frame is reported as ViewIds.frame even if toolbar is
         // missing too.
         int id = ViewIds.frame;
         FrameLayout frame = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
         if (frame != null) {
            id = ViewIds.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar)ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
               // Throws ClassCastException if rootView is not a LinearLayout.
               return new FrameToolbarBinding((LinearLayout)rootView, frame, toolbar);
            }
         }

         // Reached only after a null lookup; the message carries the resource name of the failing
         // id.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }

   @NonNull
   public static FrameToolbarBinding inflate(@NonNull LayoutInflater inflater) {
      ISurgeon surgeon = $surgeonFlag;
      // Passes a null parent and false, so the binding comes back detached.
      return InstrumentAPI.support(surgeon, "888339693") ? (FrameToolbarBinding)surgeon.surgeon$dispatch("888339693", new Object[]{inflater}) : inflateAttach(inflater, null, false);
   }

   @NonNull
   public static FrameToolbarBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1234693574")) {
         return (FrameToolbarBinding)surgeon.surgeon$dispatch("1234693574", new Object[]{inflater, parent, attachToParent});
      } else {
         // Inflated detached so that bind always gets the layout's own root; attaching through
         // inflate would return parent instead. If attachToParent is true and parent is null,
         // addView throws NullPointerException.
         View root = inflater.inflate(LayoutIds.frameToolbar, parent, false);
         if (attachToParent) {
            parent.addView(root);
         }

         return bind(root);
      }
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      ISurgeon surgeon = $surgeonFlag;
      return InstrumentAPI.support(surgeon, "-447971398") ? (LinearLayout)surgeon.surgeon$dispatch("-447971398", new Object[]{this}) : this.root;
   }
}
