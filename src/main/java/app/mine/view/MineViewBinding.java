/*
 * Binds the mine view layout. inflate inflates it detached, optionally adds it to the parent, then
 * hands the root to bind. bind finds the image button and image view by id and wraps them with the
 * root, and it throws when either is absent, naming the missing id. Each method first defers to
 * the ISurgeon dispatch when InstrumentAPI supports its key.
 */
package app.mine.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.aliexpress.uikit.widget.RatioFrameLayout;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.mine.LayoutIds;
import com.bralelix.android.seller.mine.MineIds;
import com.google.android.material.imageview.ShapeableImageView;

public final class MineViewBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  public final RatioFrameLayout rootView;

  @NonNull
  public final AppCompatImageButton imageButton;

  @NonNull
  public final ShapeableImageView imageView;

  public MineViewBinding(@NonNull RatioFrameLayout rootView,
      @NonNull AppCompatImageButton imageButton, @NonNull ShapeableImageView imageView) {
    this.rootView = rootView;
    this.imageButton = imageButton;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public RatioFrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1315520308")) {
      return (RatioFrameLayout) surgeon.surgeon$dispatch("1315520308", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static MineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1223830603")) {
      return (MineViewBinding) surgeon.surgeon$dispatch("1223830603",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with attach false returns the layout's own root rather than the parent, so bind
    // receives that view. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(LayoutIds.mineView, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineViewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2018568402")) {
      return (MineViewBinding) surgeon.surgeon$dispatch("2018568402", new Object[]{rootView});
    }
    int id;
    // The labelled block lets either failed lookup break out with id still holding the id that was
    // not found. Only when both views are found does the method return from inside the block.
    missingId: {
      id = MineIds.imageButton;
      AppCompatImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = MineIds.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast requires rootView to be a RatioFrameLayout; any other view type throws
      // ClassCastException.
      return new MineViewBinding((RatioFrameLayout) rootView, imageButton, imageView);
    }
    // getResourceName turns the numeric id into its resource name, so the message says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
