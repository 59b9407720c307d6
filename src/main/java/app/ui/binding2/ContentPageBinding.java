/*
 * Gives typed access to the eleven child views of the content page layout, under a LinearLayout
 * root. These include an app bar, toolbar, tab layout, swipe refresh container, state view and
 * ViewPager2. inflate forwards to inflateAttach with no parent; inflateAttach builds the tree from
 * LayoutIds.contentPage and calls bind. bind finds each child by id and hands them to the
 * constructor. Each method first offers its call to surgeon$dispatch through InstrumentAPI.support
 * and runs its own body only when that check returns false.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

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

public final class ContentPageBinding implements ViewBinding {
   /**
    * Read at the top of every method and passed to InstrumentAPI.support with that method's key.
    * When the check succeeds, the method's result comes from surgeon$dispatch instead of its own
    * body.
    */
   private static transient ISurgeon $surgeonFlag;
   @NonNull
   public final LinearLayout root;
   @NonNull
   public final AppBarLayout appBar;
   @NonNull
   public final ShapeableImageView avatar;
   @NonNull
   public final MaterialTextView title;
   @NonNull
   public final MaterialTextView subtitle;
   @NonNull
   public final MaterialTextView caption;
   @NonNull
   public final SwipeRefreshLayout swipeRefresh;
   @NonNull
   public final StateView stateView;
   @NonNull
   public final AETabLayout tabs;
   @NonNull
   public final Space spacer;
   @NonNull
   public final MaterialToolbar toolbar;
   @NonNull
   public final ViewPager2 pager;

   public ContentPageBinding(
          @NonNull LinearLayout root,
          @NonNull AppBarLayout appBar,
          @NonNull ShapeableImageView avatar,
          @NonNull MaterialTextView title,
          @NonNull MaterialTextView subtitle,
          @NonNull MaterialTextView caption,
          @NonNull SwipeRefreshLayout swipeRefresh,
          @NonNull StateView stateView,
          @NonNull AETabLayout tabs,
          @NonNull Space spacer,
          @NonNull MaterialToolbar toolbar,
          @NonNull ViewPager2 pager
   ) {
      this.root = root;
      this.appBar = appBar;
      this.avatar = avatar;
      this.title = title;
      this.subtitle = subtitle;
      this.caption = caption;
      this.swipeRefresh = swipeRefresh;
      this.stateView = stateView;
      this.tabs = tabs;
      this.spacer = spacer;
      this.toolbar = toolbar;
      this.pager = pager;
   }

   @NonNull
   public static ContentPageBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1741160607")) {
         return (ContentPageBinding)surgeon.surgeon$dispatch("1741160607", new Object[]{rootView});
      } else {
         // The eleven lookups run in this fixed order and stop at the first null. id is reassigned
         // before each one so it still holds the failing id afterwards. For example, if appBar
         // through tabs are found but spacer is not, id is ViewIds.spacer and the toolbar and
         // pager lookups never run.
         int id = ViewIds.appBar;
         // findChildViewById searches the children of rootView and their subtrees, not rootView
         // itself. A view found under the id but of another class makes this cast throw
         // ClassCastException rather than the missing-view exception.
         AppBarLayout appBar = (AppBarLayout)ViewBindings.findChildViewById(rootView, id);
         if (appBar != null) {
            id = ViewIds.avatar;
            ShapeableImageView avatar = (ShapeableImageView)ViewBindings.findChildViewById(rootView, id);
            if (avatar != null) {
               id = ViewIds.title;
               MaterialTextView title = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
               if (title != null) {
                  id = ViewIds.subtitle;
                  MaterialTextView subtitle = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
                  if (subtitle != null) {
                     id = ViewIds.caption;
                     MaterialTextView caption = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
                     if (caption != null) {
                        id = ViewIds.swipeRefresh;
                        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout)ViewBindings.findChildViewById(rootView, id);
                        if (swipeRefresh != null) {
                           id = ViewIds.stateView;
                           StateView stateView = (StateView)ViewBindings.findChildViewById(rootView, id);
                           if (stateView != null) {
                              id = ViewIds.tabs;
                              AETabLayout tabs = (AETabLayout)ViewBindings.findChildViewById(rootView, id);
                              if (tabs != null) {
                                 id = ViewIds.spacer;
                                 Space spacer = (Space)ViewBindings.findChildViewById(rootView, id);
                                 if (spacer != null) {
                                    id = ViewIds.toolbar;
                                    MaterialToolbar toolbar = (MaterialToolbar)ViewBindings.findChildViewById(rootView, id);
                                    if (toolbar != null) {
                                       id = ViewIds.pager;
                                       ViewPager2 pager = (ViewPager2)ViewBindings.findChildViewById(rootView, id);
                                       if (pager != null) {
                                          // Throws ClassCastException unless rootView is a
                                          // LinearLayout, even when all eleven children were
                                          // found.
                                          return new ContentPageBinding((LinearLayout)rootView, appBar, avatar, title, subtitle, caption, swipeRefresh, stateView, tabs, spacer, toolbar, pager);
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         // Reached only when some lookup returned null. getResourceName turns the failing id into
         // its resource name for the message, and itself throws Resources.NotFoundException if the
         // id has no resource.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }

   @NonNull
   public static ContentPageBinding inflate(@NonNull LayoutInflater inflater) {
      ISurgeon surgeon = $surgeonFlag;
      // Passes a null parent and false, so the result is always detached and the null-parent
      // addView path cannot be reached.
      return InstrumentAPI.support(surgeon, "-2081104243") ? (ContentPageBinding)surgeon.surgeon$dispatch("-2081104243", new Object[]{inflater}) : inflateAttach(inflater, null, false);
   }

   @NonNull
   public static ContentPageBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-2137324602")) {
         return (ContentPageBinding)surgeon.surgeon$dispatch("-2137324602", new Object[]{inflater, parent, attachToParent});
      } else {
         // attachToRoot is false so bind always receives the inflated root; when inflate attaches,
         // it returns parent instead. A non-null parent still lets the root's layout attributes
         // become LayoutParams.
         View root = inflater.inflate(LayoutIds.contentPage, parent, false);
         if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            // Otherwise the root is added as parent's last child.
            parent.addView(root);
         }

         return bind(root);
      }
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      ISurgeon surgeon = $surgeonFlag;
      return InstrumentAPI.support(surgeon, "249024682") ? (LinearLayout)surgeon.surgeon$dispatch("249024682", new Object[]{this}) : this.root;
   }
}
