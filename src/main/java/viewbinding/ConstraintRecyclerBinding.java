/*
 * Holds typed references to the views of the constraint_recycler layout: a ConstraintLayout root
 * with a barrier, an image, a RecyclerView and three text views. inflate builds the layout and
 * passes its root to bind. bind looks up each child by id in a fixed order and either returns a
 * binding or throws, naming the first id it could not find. bind, inflate and getRoot each first
 * read the static $surgeonFlag, and when InstrumentAPI reports support for that method's key,
 * surgeon$dispatch answers the call instead.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.IdRes2;
import app.res2.LayoutIds;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ConstraintRecyclerBinding
  implements ViewBinding
{
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  public final Barrier barrier;
  @NonNull
  public final TextView footerView;
  @NonNull
  public final ImageView imageView;
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final TextView subtitleView;
  @NonNull
  public final TextView titleView;
  
  /**
   * Stores the views exactly as given and does no lookups or null checks of its own.
   */
  public ConstraintRecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier, @NonNull ImageView imageView, @NonNull RecyclerView recyclerView, @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull TextView footerView)
  {
    this.rootView = rootView;
    this.barrier = barrier;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.footerView = footerView;
  }
  
  @NonNull
  public static ConstraintRecyclerBinding bind(@NonNull View view)
  {
    ISurgeon surgeon = $surgeonFlag;
    // Hand the call to an installed hotfix patch, if there is one
    if (InstrumentAPI.support(surgeon, "-26932613")) {
      return (ConstraintRecyclerBinding)surgeon.surgeon$dispatch("-26932613", new Object[] { view });
    }
    // Id of the view being looked up, reported if it is missing
    int id = IdRes2.barrier;
    // Each lookup runs only after the previous one succeeded, so a null at any step drops to the
    // error at the end with id still set. For example, a layout without the RecyclerView leaves id
    // at IdRes2.recycler_view, and that name is reported.
    Barrier barrier = (Barrier)ViewBindings.findChildViewById(view, id);
    if (barrier != null)
    {
      id = IdRes2.image_view;
      ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, id);
      if (imageView != null)
      {
        id = IdRes2.recycler_view;
        RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, id);
        if (recyclerView != null)
        {
          id = IdRes2.title_view;
          TextView titleView = (TextView)ViewBindings.findChildViewById(view, id);
          if (titleView != null)
          {
            id = IdRes2.subtitle_view;
            TextView subtitleView = (TextView)ViewBindings.findChildViewById(view, id);
            if (subtitleView != null)
            {
              id = IdRes2.footer_view;
              TextView footerView = (TextView)ViewBindings.findChildViewById(view, id);
              if (footerView != null) {
                // The root is cast to ConstraintLayout only after all six children are found, so a
                // root of another type fails here with a ClassCastException instead of the
                // missing-view error.
                return new ConstraintRecyclerBinding((ConstraintLayout)view, barrier, imageView, recyclerView, titleView, subtitleView, footerView);
              }
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  @NonNull
  public static ConstraintRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2095720734")) {
      return (ConstraintRecyclerBinding)surgeon.surgeon$dispatch("-2095720734", new Object[] { inflater, parent, attachToParent });
    }
    // Passing parent lets the inflater build layout params for the root, while false leaves
    // attaching to the next step.
    View root = inflater.inflate(LayoutIds.constraint_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @Override
  @NonNull
  public ConstraintLayout getRoot()
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "589021975")) {
      return (ConstraintLayout)surgeon.surgeon$dispatch("589021975", new Object[] { this });
    }
    return this.rootView;
  }
}
