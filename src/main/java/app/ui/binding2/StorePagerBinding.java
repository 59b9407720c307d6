/*
 * Collects typed references to the store pager layout: a LinearLayout root with an app bar, an
 * image, two texts, a swipe refresh layout, a state view, a tab layout, a toolbar and a
 * ViewPager2. Either inflate overload expands the layout and passes it to bind, which finds all
 * nine children in a fixed order and throws on the first absent one. GetRoot then returns the
 * stored root. Each method first offers its call to the $surgeonFlag hook and runs its own body
 * only when the hook declines.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.alibaba.aliexpress.uikit.widget.StateView;
import com.alibaba.aliexpress.uikit.widget.tabs.AETabLayout;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import res.LayoutIds;
import res.ViewIds;

public final class StorePagerBinding implements ViewBinding {
   @NonNull
   public final LinearLayout root;
   @NonNull
   public final AppBarLayout appBarLayout;
   @NonNull
   public final ShapeableImageView imageView;
   @NonNull
   public final MaterialTextView primaryText;
   @NonNull
   public final MaterialTextView secondaryText;
   @NonNull
   public final SwipeRefreshLayout swipeRefreshLayout;
   @NonNull
   public final StateView stateView;
   @NonNull
   public final AETabLayout tabLayout;
   @NonNull
   public final MaterialToolbar toolbar;
   @NonNull
   public final ViewPager2 viewPager;
   /**
    * When InstrumentAPI.support accepts a method's key string for this hook, that method forwards
    * its arguments to the hook and returns the hook's result cast to its own return type.
    */
   private static transient ISurgeon $surgeonFlag;

   /**
    * Stores the references without checks; bind is the path that ensures each one was found.
    */
   public StorePagerBinding(@NonNull LinearLayout root, @NonNull AppBarLayout appBarLayout, @NonNull ShapeableImageView imageView, @NonNull MaterialTextView primaryText, @NonNull MaterialTextView secondaryText, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull StateView stateView, @NonNull AETabLayout tabLayout, @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewPager) {
      this.root = root;
      this.appBarLayout = appBarLayout;
      this.imageView = imageView;
      this.primaryText = primaryText;
      this.secondaryText = secondaryText;
      this.swipeRefreshLayout = swipeRefreshLayout;
      this.stateView = stateView;
      this.tabLayout = tabLayout;
      this.toolbar = toolbar;
      this.viewPager = viewPager;
   }

   @NonNull
   public static StorePagerBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "617327743")) {
         result = surgeon.surgeon$dispatch("617327743", new Object[]{rootView});
      } else {
         // id is updated before every lookup, so a null result leaves it naming the missing view.
         // For example, if everything up to swipeRefreshLayout is found but stateView is not, the
         // nested ifs fall through with id equal to ViewIds.stateView, and that resource name
         // appears in the exception.
         int id = ViewIds.appBarLayout;
         AppBarLayout appBarLayout = (AppBarLayout)ViewBindings.findChildViewById(rootView, id);
         if (appBarLayout != null) {
            id = ViewIds.imageView;
            ShapeableImageView imageView = (ShapeableImageView)ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
               id = ViewIds.primaryText;
               MaterialTextView primaryText = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
               if (primaryText != null) {
                  id = ViewIds.secondaryText;
                  MaterialTextView secondaryText = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
                  if (secondaryText != null) {
                     id = ViewIds.swipeRefreshLayout;
                     SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)ViewBindings.findChildViewById(rootView, id);
                     if (swipeRefreshLayout != null) {
                        id = ViewIds.stateView;
                        StateView stateView = (StateView)ViewBindings.findChildViewById(rootView, id);
                        if (stateView != null) {
                           id = ViewIds.tabLayout;
                           AETabLayout tabLayout = (AETabLayout)ViewBindings.findChildViewById(rootView, id);
                           if (tabLayout != null) {
                              id = ViewIds.toolbar;
                              MaterialToolbar toolbar = (MaterialToolbar)ViewBindings.findChildViewById(rootView, id);
                              if (toolbar != null) {
                                 id = ViewIds.viewPager;
                                 ViewPager2 viewPager = (ViewPager2)ViewBindings.findChildViewById(rootView, id);
                                 if (viewPager != null) {
                                    // Reached only when all nine children were found; casting
                                    // rootView throws ClassCastException if it is not a
                                    // LinearLayout.
                                    result = new StorePagerBinding((LinearLayout)rootView, appBarLayout, imageView, primaryText, secondaryText, swipeRefreshLayout, stateView, tabLayout, toolbar, viewPager);
                                    return (StorePagerBinding)result;
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         // Reached only when a lookup returned null, so the message names the first missing child
         // in lookup order.
         String resourceName = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      return (StorePagerBinding)result;
   }

   @NonNull
   public static StorePagerBinding inflate(@NonNull LayoutInflater inflater) {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "1455727155")) {
         result = surgeon.surgeon$dispatch("1455727155", new Object[]{inflater});
      } else {
         // Delegates with no parent and no attaching, so the root receives no layout parameters
         // from a parent.
         result = inflate(inflater, (ViewGroup)null, false);
      }

      return (StorePagerBinding)result;
   }

   @NonNull
   public static StorePagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "-2088319514")) {
         result = surgeon.surgeon$dispatch("-2088319514", new Object[]{inflater, parent, attachToParent});
      } else {
         // The parent is used only to create layout parameters for the root; attaching it here is
         // avoided so the returned view is the layout root that bind expects.
         View view = inflater.inflate(LayoutIds.storePager, parent, false);
         if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(view);
         }

         // A missing child makes bind throw even though the view may already be attached to the
         // parent.
         result = bind(view);
      }

      return (StorePagerBinding)result;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "-109177321")) {
         result = surgeon.surgeon$dispatch("-109177321", new Object[]{this});
      } else {
         result = this.root;
      }

      return (LinearLayout)result;
   }
}
