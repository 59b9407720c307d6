/*
 * Lays out its first child as the row content, sized to this layout's width, and the other
 * children as menu items placed just past the content on the right or left, outside the measured
 * bounds. Dragging scrolls the whole layout with scrollBy, clamped to the menu's side, and release
 * animates the scroll fully open or back to zero by fling speed or distance. The static viewCache
 * and touchInProgress are shared by all instances, so one row is open and one gesture runs at a
 * time; touching another row closes the open one first.
 */
package com.zalnotra.android.widgets.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import resources.FontAttrs;

/**
 * A horizontally swipeable item, swipe content to show menu
 */
public class SwipeMenuLayout extends ViewGroup {

  /**
   * 这句话表示只有一个SwipeMenuLayout可以被侧滑
   */
  public static SwipeMenuLayout viewCache;
  /**
   * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; a DOWN on any instance while it
   * is set returns false, so that instance gets nothing more from the gesture.
   */
  public static boolean touchInProgress;

  public int touchSlop;
  public int maxFlingVelocity;
  public int maxChildHeight;
  /**
   * Sum of the measured widths of the visible children after the first; scrolling this far shows
   * the whole menu.
   */
  public int menuWidth;
  /**
   * Pointer id from the gesture's ACTION_DOWN, used to read that finger's velocity on release.
   */
  public int pointerId;
  public int openThreshold;

  /**
   * True for a gesture whose DOWN only closed another row's menu while autoCloseOthers is set;
   * such a gesture is intercepted and neither scrolls nor settles this row.
   */
  public boolean consumeTouch;
  public boolean autoCloseOthers;
  /**
   * Enable swipe or not
   */
  public boolean swipeEnabled;
  public boolean menuOnRight;
  public VelocityTracker velocityTracker;
  public ValueAnimator openAnimator;
  public ValueAnimator closeAnimator;
  /**
   * Cleared when a single move step exceeds touchSlop; a tap on an open row's content closes the
   * menu only while this stays true.
   */
  public boolean allowClick = true;
  /**
   * Set on release when total horizontal travel since DOWN exceeds touchSlop, so the release is
   * intercepted instead of reaching a child.
   */
  public boolean hasMoved;
  public View contentView;
  public PointF lastPoint = new PointF();
  public PointF downPoint = new PointF();

  public SwipeMenuLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr);
  }

  /**
   * All three flags default to true, and only attributes present in the XML override them, which
   * is why the loop walks getIndexCount.
   */
  public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
    touchSlop = ViewConfiguration.get(context)
            .getScaledTouchSlop();

    maxFlingVelocity = ViewConfiguration.get(context)
            .getScaledMaximumFlingVelocity();
    swipeEnabled = true;
    autoCloseOthers = true;
    menuOnRight = true;


    TypedArray typedArray = context.getTheme()
            .obtainStyledAttributes(attrs, FontAttrs.swipeMenuAttrs, defStyle, 0);

    int N = typedArray.getIndexCount();
    for (int i = 0; i < N; i++) {
      int index = typedArray.getIndex(i);
      if (index == FontAttrs.swipeEnableIndex) {
        swipeEnabled = typedArray.getBoolean(index, true);

      } else if (index == FontAttrs.autoCloseIndex) {
        autoCloseOthers = typedArray.getBoolean(index, true);

      } else if (index == FontAttrs.menuOnRightIndex) {
        menuOnRight = typedArray.getBoolean(index, true);
      }
    }

    typedArray.recycle();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    //we control the click listener
    setClickable(true);

    menuWidth = 0;
    maxChildHeight = 0;

    int childCount = getChildCount();

    boolean needRemeasure = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
    boolean matchParent = false;
    int measureWidth = 0;

    for (int i = 0; i < childCount; i++) {
      View childView = getChildAt(i);

      //we control the click listener
      childView.setClickable(true);

      if (childView.getVisibility() == GONE) {
        continue;
      }

      measureChild(childView, widthMeasureSpec, heightMeasureSpec);

      MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
      maxChildHeight = Math.max(maxChildHeight, childView.getMeasuredHeight());

      // Only when this layout's height is not exact does a MATCH_PARENT child need a second pass,
      // since its first measurement had no final height to fill.
      if (needRemeasure && lp.height == LayoutParams.MATCH_PARENT) {
        matchParent = true;
      }
      if (i > 0) {
        menuWidth += childView.getMeasuredWidth();
      } else {
        contentView = childView;
        measureWidth = childView.getMeasuredWidth();
      }
    }
    // Width counts only the content child; the menu lies outside these bounds and appears only by
    // scrolling.
    setMeasuredDimension(measureWidth + getPaddingLeft() + getPaddingRight(), maxChildHeight + getPaddingTop() + getPaddingBottom());
    //open at least 2/5 to allow open menu
    openThreshold = menuWidth * 4 / 10;

    if (matchParent) {
      remeasureMatchParentChildren(childCount, widthMeasureSpec);
    }
  }

  /**
   * Remeasure the child view which layout params are MATCH_PARENT
   */
  public final void remeasureMatchParentChildren(int childCount, int widthMeasureSpec) {

    // Children are remeasured at exactly this layout's final height, so a MATCH_PARENT child fills
    // a row as tall as the tallest child.
    int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);

    for (int i = 0; i < childCount; i++) {

      View child = getChildAt(i);

      if (child.getVisibility() == GONE) {
        continue;
      }

      MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

      if (lp.height != LayoutParams.MATCH_PARENT) {
        continue;
      }

      // lp.width is set to the first-pass width for the call and then restored, so only the height
      // changes and the params keep their declared value.
      final int oldWidth = lp.width;
      lp.width = child.getMeasuredWidth();
      measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
      lp.width = oldWidth;
    }
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    int childCount = getChildCount();

    int currentLeft = getPaddingLeft();
    // Left-side items stack leftwards from the left padding into negative x; widths 100 and 150
    // with no padding give -100..0 and -250..-100, which a negative scrollX reveals.
    int currentRight = getPaddingLeft();

    for (int i = 0; i < childCount; i++) {

      View childView = getChildAt(i);

      if (childView.getVisibility() == GONE) {
        continue;
      }

      if (i == 0) {
        childView.layout(currentLeft, getPaddingTop(), currentLeft + childView.getMeasuredWidth(), getPaddingTop() + childView.getMeasuredHeight());
        currentLeft += childView.getMeasuredWidth();
      } else {
        // Right-side items continue from the content's right edge, revealed by a positive scrollX.
        if (menuOnRight) {
          childView.layout(currentLeft, getPaddingTop(), currentLeft + childView.getMeasuredWidth(), getPaddingTop() + childView.getMeasuredHeight());
          currentLeft += childView.getMeasuredWidth();

        } else {
          childView.layout(currentRight - childView.getMeasuredWidth(), getPaddingTop(), currentRight, getPaddingTop() + childView.getMeasuredHeight());
          currentRight -= childView.getMeasuredWidth();
        }
      }
    }
  }

  public static SwipeMenuLayout getViewCache() {
    return viewCache;
  }

  /**
   * Children use MarginLayoutParams, which the measuring code casts to.
   */
  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new MarginLayoutParams(getContext(), attrs);
  }

  public final void addVelocityMovement(MotionEvent event) {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
  }

  public final void recycleVelocityTracker() {
    if (velocityTracker != null) {
      velocityTracker.clear();
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!swipeEnabled) {
      return super.onInterceptTouchEvent(ev);
    }

    int action = ev.getAction();

    switch (action) {

      case MotionEvent.ACTION_MOVE:
        // Intercepting once travel from DOWN passes touchSlop sends the child a cancel, so a drag
        // does not also press the child.
        if (Math.abs(ev.getRawX() - downPoint.x) > touchSlop) {
          return true;
        }
        break;

      case MotionEvent.ACTION_UP:
        if (menuOnRight) {
          // With the menu open, a release on the visible content is taken from the child: width
          // 1000 and scrollX 300 leave content below x 700, so a tap there closes the menu while x
          // 700 or more still reaches a menu item.
          if (getScrollX() > touchSlop && ev.getX() < (getWidth() - getScrollX())) {
            if (allowClick) {
              closeMenu();
            }
            return true;
          }
        } else {
          if (-getScrollX() > touchSlop && ev.getX() > -getScrollX()) {
            if (allowClick) {
              closeMenu();
            }
            return true;
          }
        }
        if (hasMoved) {
          return true;
        }
    }

    if (consumeTouch) {
      return true;
    }

    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    if (ev == null) {
      return false;
    }

    if (!swipeEnabled) {
      return super.dispatchTouchEvent(ev);
    }


    // Scrolling and settling happen here, before the default dispatch, so they run whether a child
    // or this layout handles the event.
    addVelocityMovement(ev);


    VelocityTracker velocityTracker = this.velocityTracker;

    int action = ev.getAction();

    switch (action) {
      case MotionEvent.ACTION_DOWN:

        hasMoved = false;
        allowClick = true;
        consumeTouch = false;

        if (SwipeMenuLayout.touchInProgress) {
          return false;
        }

        touchInProgress = true;

        lastPoint.set(ev.getRawX(), ev.getRawY());
        downPoint.set(ev.getRawX(), ev.getRawY());

        if (SwipeMenuLayout.viewCache != null) {

          // Touching a different row closes the open one; with autoCloseOthers the rest of this
          // gesture does only that.
          if (SwipeMenuLayout.viewCache != this) {
            SwipeMenuLayout.viewCache.closeMenu();
            consumeTouch = autoCloseOthers;
          }
          getParent().requestDisallowInterceptTouchEvent(true);
        }

        pointerId = ev.getPointerId(0);

        break;

      case MotionEvent.ACTION_MOVE:

        if (consumeTouch) {
          //we are consume current event, so return directly;
          return super.dispatchTouchEvent(ev);
        }

        // Positive dx means the finger moved left, which scrolls the content left and reveals a
        // right-side menu.
        float dx = lastPoint.x - ev.getRawX();

        // Past 10 pixels of step or scroll, the parent is kept from taking the gesture over.
        if (Math.abs(dx) > 10.0f || Math.abs(getScrollX()) > 10) {
          getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (Math.abs(dx) > touchSlop) {
          allowClick = false;
        }

        scrollBy((int) dx, 0);


        // Clamping keeps scrollX within 0..menuWidth for a right menu and -menuWidth..0 for a left
        // one.
        if (menuOnRight) {

          if (getScrollX() < 0) {
            scrollTo(0, 0);
          }

          if (getScrollX() > menuWidth) {
            scrollTo(menuWidth, 0);
          }

        } else {

          if (getScrollX() < -menuWidth) {
            scrollTo(-menuWidth, 0);
          }

          if (getScrollX() > 0) {
            scrollTo(0, 0);
          }

        }


        lastPoint.set(ev.getRawX(), ev.getRawY());

        break;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:

        // Set before the default dispatch so onInterceptTouchEvent sees it for this same release.
        if (Math.abs(ev.getRawX() - downPoint.x) > touchSlop) {
          hasMoved = true;
        }

        if (!consumeTouch) {

          velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);


          float velocityX = velocityTracker.getXVelocity(pointerId);

          if (Math.abs(velocityX) > 1000) {

            // A leftward fling faster than 1000 px/s opens a right menu or closes a left one; a
            // rightward fling does the opposite.
            if (velocityX < -1000) {

              if (menuOnRight) {
                openMenu();
              } else {
                closeMenu();
              }

            } else {

              if (menuOnRight) {
                closeMenu();
              } else {
                openMenu();
              }
            }

          } else {

            // Slow releases settle by distance: menuWidth 250 gives a threshold of 100, so
            // releasing at 120 opens and at 80 closes.
            if (Math.abs(getScrollX()) > openThreshold) {
              openMenu();
            } else {
              closeMenu();
            }
          }
        }



        recycleVelocityTracker();

        touchInProgress = false;

        break;
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean performLongClick() {
    if (Math.abs(getScrollX()) > touchSlop) {
      return false;
    }
    return super.performLongClick();
  }

  /**
   * Close menu
   */
  public void closeMenu() {
    // Clearing viewCache stops other rows' touches from closing this one; long-click comes back
    // for the content, which openMenu turns off.
    viewCache = null;
    if (contentView != null) {
      contentView.setLongClickable(true);
    }
    cancelAnimators();

    closeAnimator = ValueAnimator.ofInt(getScrollX(), 0);

    closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        scrollTo((Integer) animation.getAnimatedValue(), 0);
      }
    });

    closeAnimator.setInterpolator(new AccelerateInterpolator());
    closeAnimator.setDuration(300).start();
  }

  /**
   * Open menu
   */
  public void openMenu() {
    viewCache = this;
    if (contentView != null) {
      contentView.setLongClickable(false);
    }
    cancelAnimators();

    // Starts from the current scroll so a partly dragged row carries on; the overshoot
    // interpolator briefly passes the target before settling.
    openAnimator = ValueAnimator.ofInt(getScrollX(), menuOnRight ? menuWidth : -menuWidth);

    openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        scrollTo((Integer) animation.getAnimatedValue(), 0);
      }
    });

    openAnimator.setInterpolator(new OvershootInterpolator());
    openAnimator.setDuration(300).start();
  }

  /**
   * Stops whichever animator is running so two animations never drive scrollX at once.
   */
  public final void cancelAnimators() {
    if (closeAnimator != null && closeAnimator.isRunning()) {
      closeAnimator.cancel();
    }
    if (openAnimator != null && openAnimator.isRunning()) {
      openAnimator.cancel();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    // An open row being detached is closed and dropped from the static field, so that field does
    // not keep pointing at a view off the window.
    if (this == viewCache) {
      viewCache.closeMenu();
      viewCache = null;
    }
    super.onDetachedFromWindow();
  }

  /**
   * When disabled, touch handling falls back to the default ViewGroup behaviour and the current
   * scroll stays as it is.
   */
  public void setSwipeEnable(boolean enable) {
    swipeEnabled = enable;
  }
}
