/*
 * Adds a fixed gap after each item of a linear RecyclerView list: on the bottom for VERTICAL and
 * on the right otherwise, or on the top or left when reverseLayout is set. needsOffset decides per
 * item and then asks the overridable shouldApplySpacing hook. reverseLayout is a plain field and
 * is never read from the layout manager, so the caller must keep it in step with the list.
 */
package app.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

public class ListSpacingItemDecoration extends RecyclerView.ItemDecoration {

  public boolean reverseLayout = false;
  public boolean includeEdges = true;
  public int spacing;
  public int orientation;

  /**
   * The dp value is turned into pixels with the context's display density before delegating.
   */
  public ListSpacingItemDecoration(@NonNull Context context, @Dimension int dpSpacing) {
    this(dpToPx(context, dpSpacing), LinearLayout.VERTICAL);
  }

  public ListSpacingItemDecoration(@Px int spacing) {
    this(spacing, LinearLayout.VERTICAL);
  }

  public ListSpacingItemDecoration(@Px int spacing, int orientation) {
    this.spacing = spacing;
    this.orientation = orientation;
  }

  public final boolean needsOffset(@NonNull RecyclerView parent, @NonNull View view, @NonNull RecyclerView.State state) {
    RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
    if (holder == null) {
      return false;
    }
    int position = holder.getAbsoluteAdapterPosition();
    int type = holder.getItemViewType();
    // skip items without position and the two special view types
    if (position != RecyclerView.NO_POSITION
        && type != 2147483644
        && type != 2147483646) {
      // without edges, the last item gets no spacing
      if (!includeEdges && position == (state.getItemCount() - 1)) {
        return false;
      }
      return shouldApplySpacing(position, holder.getItemViewType(), state);
    }
    return false;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // Zero spacing or a skipped item clears all four offsets instead of leaving earlier values.
    if (spacing == 0 || !needsOffset(parent, view, state)) {
      outRect.set(0, 0, 0, 0);
      return;
    }
    // Any orientation value other than VERTICAL is treated as horizontal.
    if (orientation == LinearLayout.VERTICAL) {
      if (reverseLayout) {
        outRect.set(0, spacing, 0, 0);
      } else {
        outRect.set(0, 0, 0, spacing);
      }
    } else {
      if (reverseLayout) {
        outRect.set(spacing, 0, 0, 0);
      } else {
        outRect.set(0, 0, spacing, 0);
      }
    }
  }

  /**
   * By default every item that passed needsOffset gets spacing; subclasses can override this to
   * filter by position or view type.
   */
  public boolean shouldApplySpacing(int position, int itemViewType, @NonNull RecyclerView.State state) {
    return true;
  }

  public static int dpToPx(Context context, int dp) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 5 dp at
    // density 1.5 gives 7.5 + 0.5 = 8 px.
    return (int) ((dp * scale) + 0.5f);
  }
}
