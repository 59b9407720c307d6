/*
 * Adds spacing around items of a RecyclerView laid out by GridLayoutManager or
 * StaggeredGridLayoutManager. Each horizontal gap is split across neighbouring columns using the
 * item's span index, span count and span size. With includeEdge the outer left, right, top and
 * bottom are padded too; without it only the inner gaps get spacing. Other layout managers, a
 * missing one, or both spacings zero or negative fall back to the base class offsets.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

  /**
   * 网格之间的水平间距
   */
  public int horizontalSpacing;
  /**
   * 网格之间的垂直间距
   */
  public int verticalSpacing;
  /**
   * 是否包含边缘
   */
  public boolean includeEdge;

  public GridSpacingItemDecoration(@Px int spacing, boolean includeEdge) {
    this(spacing, spacing, includeEdge);
  }

  public GridSpacingItemDecoration(@Px int horizontalSpacing, @Px int verticalSpacing, boolean includeEdge) {
    this.horizontalSpacing = horizontalSpacing;
    this.verticalSpacing = verticalSpacing;
    this.includeEdge = includeEdge;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if ((horizontalSpacing <= 0 && verticalSpacing <= 0) || layoutManager == null) {
      super.getItemOffsets(outRect, view, parent, state);
      return;
    }

    int position;

    // 当前Item在SpanGroup中的位置
    int spanIndex;
    // Span总数
    int spanCount;
    // 当前Item所占Span数逻辑值
    int spanLogiSize;

    if (layoutManager instanceof GridLayoutManager) {
      GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();

      position = layoutParams.getBindingAdapterPosition();
      spanIndex = layoutParams.getSpanIndex();
      spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
      spanLogiSize = layoutParams.getSpanSize();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

      position = layoutParams.getBindingAdapterPosition();
      spanIndex = layoutParams.getSpanIndex();
      spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
      // Staggered grids have no per-item span size, so a full-span item counts as covering every
      // column and any other item as one.
      spanLogiSize = layoutParams.isFullSpan() ? spanCount : 1;
    } else {
      super.getItemOffsets(outRect, view, parent, state);
      return;
    }

    if (includeEdge) {
      // Example with spacing 10 and 3 columns of one span each: indexes 0, 1, 2 get left 10, 7, 4
      // and right 3, 6, 10. Each inner gap is 3+7 or 6+4 = 10, and both edges get 10.
      outRect.left = horizontalSpacing - (horizontalSpacing * spanIndex / spanCount);
      outRect.right = horizontalSpacing * (spanIndex + spanLogiSize) / spanCount;

      // Only first-row items get top spacing. The row length is estimated as spanCount divided by
      // this item's own span size, so three size-1 columns give positions 0 to 2, and a full-span
      // item gives only position 0.
      if (position < spanCount / spanLogiSize) {
        outRect.top = verticalSpacing;
      }
      outRect.bottom = verticalSpacing;
    } else {
      // Same example without edges: indexes 0, 1, 2 get left 0, 3, 6 and right 7, 4, 0, so inner
      // gaps are 10 and the outer edges stay 0.
      outRect.left = horizontalSpacing * spanIndex / spanCount;
      outRect.right = horizontalSpacing - (horizontalSpacing * (spanIndex + spanLogiSize) / spanCount);

      // Every row except the first gets top spacing and no bottom is set, so vertical gaps fall
      // only between rows.
      if (position >= spanCount / spanLogiSize) {
        outRect.top = verticalSpacing;
      }
    }
  }
}
