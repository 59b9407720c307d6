/*
 * Scrolls a stack of equally tall child views upward one pixel per tick on a main-looper Handler
 * and pauses for intervalTime after each full item. setItems lays the views out top to bottom,
 * startScroll or restartScroll queues scrollRunnable, and the handler's message 1 ends each pause
 * by clearing waiting. As each item scrolls out of sight it is removed and added again below the
 * last one, so the list repeats without end. stopScroll drops all queued work.
 */
package com.alibaba.aliweex.adapter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.alibaba.icbu.app.aliexpress.seller.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 只实现了循环播放的功能
 */
@SuppressLint("HandlerLeak")
public class Marquee extends FrameLayout {

  public ScrollView scrollView;
  public FrameLayout contentLayout;
  public List<View> views;
  public Context context;
  public Handler handler = new MarqueeHandler(Looper.getMainLooper());
  public int itemHeight;

  public long delayTime;
  public long intervalTime;
  public long durationTime;
  public long cycle;
  public long index;
  public boolean paused;
  public int scrollOffset;
  public boolean waiting;

  /**
   * Each tick moves the content one pixel and reschedules itself after durationTime / itemHeight
   * ms, so one item takes about durationTime to pass (500 / 50 gives 10 ms per pixel). While
   * waiting is set it reposts itself at once without moving and keeps polling until message 1
   * clears the flag. The first run while paused only clears paused and waits delayTime.
   */
  public Runnable scrollRunnable = new Runnable() {
    @Override
    public void run() {
      if (contentLayout.getChildCount() <= 0 || itemHeight == 0) {
        return;
      }
      if (!paused) {
        if (!waiting) {
          scrollOffset++;
          contentLayout.scrollTo(0, scrollOffset);
          if (contentLayout.getScrollY() % itemHeight == 0 && handler != null) {
            waiting = true;
            handler.sendEmptyMessageDelayed(1, intervalTime);
            View v = contentLayout.getChildAt(0);
            contentLayout.removeViewAt(0);
            index ++;
            if (index % views.size() == 0) {
              cycle ++;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(v.getMeasuredWidth(),v.getMeasuredHeight());
            // Places the recycled view just below the current last one. With 3 views of height 50,
            // index 1 and cycle 1 give 50 * (1 - 1 + 3) = 150. Index 3, with cycle now 2, gives 50
            // * (0 - 1 + 6) = 250.
            params.setMargins(0, (int)(itemHeight * ((index % views.size()) - 1 + cycle * views.size())), 0, 0);
            v.setLayoutParams(params);
            contentLayout.addView(v);
          }
          schedule(scrollRunnable, durationTime / itemHeight);
        } else {
          postOnHandler(scrollRunnable);
        }
      } else {
        paused = false;
        schedule(scrollRunnable, delayTime);
      }
    }
  };


  public Marquee(Context context) {
    this(context, null);
  }

  public Marquee(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews();
  }

  public final void initViews() {
    delayTime = 0;
    intervalTime = 5000;
    durationTime = 500;
    cycle = 1;
    index = 0;
    paused = true;
    scrollOffset = 0;

    views = new ArrayList<>();

    LayoutInflater.from(context).inflate(R.layout.huichang_marquee_layout, this, true);
    scrollView = (ScrollView) this.findViewById(R.id.huichang_marquee_scroll_view);
    contentLayout = (FrameLayout) this.findViewById(R.id.huichang_marquee_layout);

  }

  public View getRealView() {
    return contentLayout;
  }

  public void setDelayTime(long delayTime) {
    this.delayTime = delayTime;
  }

  public void setDurationTime(long durationTime) {
    this.durationTime = durationTime;
  }

  public void setIntervalTime(long intervalTime) {
    this.intervalTime = intervalTime;
  }

  public final void schedule(Runnable runnable, long delay) {
    if (handler != null && delay >= 0) {
      handler.postDelayed(runnable, delay);
    }
  }

  public final void postOnHandler(Runnable runnable) {
    if (handler != null) {
      handler.post(runnable);
    }
  }

  public void setItems(List<View> views, FrameLayout.LayoutParams layoutParams) {
    handler.removeCallbacksAndMessages(null);

    contentLayout.removeAllViews();
    contentLayout.scrollTo(0, 0);
    scrollOffset = 0;
    index = 0;
    cycle = 1;
    this.views.clear();
    this.views.addAll(views);


    // Fresh params copy only the width and height and use zero margins for the scroll view. That
    // height becomes itemHeight, the step at which items are spaced and paused.
    layoutParams = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
    layoutParams.setMargins(0, 0, 0, 0);
    this.scrollView.setLayoutParams(layoutParams);
    itemHeight = layoutParams.height;

    // Unspecified specs let each view measure its natural height. Each view's params use that
    // height, and restartScroll reads it again through getMeasuredHeight.
    int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    for (int i = 0, size = this.views.size(); i < size; i++) {
      View view = this.views.get(i);
      view.measure(w, h);
      int measuredHeight = view.getMeasuredHeight();
      FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, measuredHeight);
      params.setMargins(0, itemHeight * this.views.indexOf(view), 0, 0);
      view.setLayoutParams(params);
      view.forceLayout();
      view.requestLayout();
      contentLayout.addView(view, params);
    }
  }

  public void startScroll() {
    if (handler == null) {
      return;
    }
    handler.removeCallbacks(scrollRunnable);
    waiting = false;

    // Without an item height there is nothing to step through, and the delay below would divide by
    // zero.
    if (itemHeight <= 0) {
      return;
    }
    schedule(scrollRunnable, durationTime / itemHeight);
  }

  public void stopScroll() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  public void clearPendingScroll() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * Rebuilds the layout that setItems made. paused is left unchanged, so once the first run has
   * passed, a restart begins stepping after 20 ms without waiting delayTime.
   */
  public void restartScroll() {
    if (handler == null) {
      return;
    }
    handler.removeCallbacksAndMessages(null);
    waiting = false;
    contentLayout.removeAllViews();
    index = 0;
    cycle = 1;
    for (int i = 0, size = views.size(); i < size; i++) {
      View view = views.get(i);
      FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, view.getMeasuredHeight());
      params.setMargins(0, itemHeight * i, 0, 0);
      contentLayout.addView(view, params);
    }
    contentLayout.scrollTo(0, 0);
    scrollOffset = 0;
    schedule(scrollRunnable, 20);
  }

  public class MarqueeHandler extends Handler {

    public MarqueeHandler(Looper looper) {
      super(looper);
    }

    /**
     * Message 1 is sent at each item boundary after intervalTime. Clearing waiting lets the
     * polling runnable resume stepping.
     */
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          waiting = false;
          break;
      }
    }
  };
}
