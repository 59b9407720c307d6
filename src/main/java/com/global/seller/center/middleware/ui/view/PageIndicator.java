/*
 * A row or column of dots, one per page, with the current page's dot drawn in a selected style.
 * setPages adds or removes dots to match the count, and setCurrentPage clamps the page to 1
 * through pages and repaints every dot. The drawables and spacing must be set before dots are
 * added, because addDot reads them. Pages are numbered from 1, while dots are indexed from 0.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import res.StateDrawableIds;
import res.StateViewStyleable;

public class PageIndicator extends LinearLayout {

    public int pages = 0;
    public int currentPage = 0;
    public Drawable indicatorDrawable;
    public Drawable selectedDrawable;
    public int spacing = 0;
    public LayoutParams childLayoutParams;
    public boolean hideOnLastPage;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A template copied for each dot; weight 1 spreads the dots evenly along the layout.
        childLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        childLayoutParams.weight = 1;
        childLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        TypedArray a = context.obtainStyledAttributes(attrs, StateViewStyleable.pageIndicatorAttrs);
        int pages = a.getInt(StateViewStyleable.pagesAttr, 0);
        int currentPage = a.getInt(StateViewStyleable.currentPageAttr, 0);
        Drawable indicator = a.getDrawable(StateViewStyleable.indicatorAttr);
        Drawable selectedIndicator = a.getDrawable(StateViewStyleable.selectedIndicatorAttr);
        int spacing = a.getDimensionPixelSize(StateViewStyleable.spacingAttr, 0);
        a.recycle();

        if (indicator == null) {
            indicator = getResources().getDrawable(StateDrawableIds.pageIndicatorDot);
        }
        if (selectedIndicator == null) {
            selectedIndicator = getResources().getDrawable(StateDrawableIds.pageIndicatorSelectedDot);
        }

        // Drawables and spacing come first because setPages calls addDot, and setCurrentPage comes
        // last because it clamps to pages.
        setIndicator(indicator);
        setSelectedIndicator(selectedIndicator);
        setSpacing(spacing);
        setPages(pages);
        setCurrentPage(currentPage);
    }

    /**
     * Each dot after the first gets spacing before it, along the orientation; for example, three
     * dots with spacing 8 get margins 0, 8 and 8.
     */
    public final void addDot() {
        ImageView view = new ImageView(getContext());
        view.setImageDrawable(indicatorDrawable);
        int leftMargin = 0;
        if (getChildCount() > 0) {
            leftMargin = spacing;
        }
        LayoutParams params = new LayoutParams(childLayoutParams);
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            params.leftMargin = leftMargin;
        } else if (getOrientation() == LinearLayout.VERTICAL) {
            params.topMargin = leftMargin;
        }
        view.setLayoutParams(params);
        addView(view);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {

        // The request is clamped to pages before the comparison and to at least 1 after it. With 5
        // pages and page 0 current, setCurrentPage(0) returns early, and setCurrentPage(7) selects
        // page 5, which is dot index 4.
        currentPage = Math.min(currentPage, pages);
        if (currentPage == this.currentPage) {
            return;
        }
        currentPage = Math.max(1, currentPage);

        // INVISIBLE keeps the dots' space in the layout.
        if (hideOnLastPage && currentPage == pages) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }

        int selectedPage = currentPage - 1;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // Only ImageView children are repainted.
            if (childView == null || !(childView instanceof ImageView)) {
                continue;
            }
            if (selectedPage == i) {
                ((ImageView)childView).setImageDrawable(selectedDrawable);
            } else {
                ((ImageView)childView).setImageDrawable(indicatorDrawable);
            }
        }
        this.currentPage = currentPage;
    }

    public Drawable getIndicator() {
        return indicatorDrawable;
    }

    /**
     * Existing dots change only at the next setCurrentPage that repaints them.
     */
    public void setIndicator(Drawable drawable) {
        indicatorDrawable = drawable;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        // Negative counts are treated as 0.
        pages = Math.max(0, pages);
        if (pages == this.pages) {
            return;
        }
        if (pages == 0 && getChildCount() > 0) {
            removeAllViewsInLayout();
        } else if (pages > this.pages) {
            // Adds the difference; going from 2 to 5 pages adds 3 dots.
            for (int i = 0; i < pages - this.pages; i++) {
                addDot();
            }
        } else if (pages < this.pages){
            // Extra dots are removed from the end.
            removeViews(pages, this.pages - pages);
        }
        this.pages = pages;
        // Shrinking below the current page moves it down; for example, page 5 with pages cut to 3
        // becomes page 3.
        if (currentPage > pages) {
            setCurrentPage(pages);
        }
    }

    public Drawable getSelectedIndicator() {
        return selectedDrawable;
    }

    public void setSelectedIndicator(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Defers entirely to LinearLayout.
        return super.onSaveInstanceState();
    }
}
