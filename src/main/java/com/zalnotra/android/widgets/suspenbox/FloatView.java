/*
 * Shows its content in a separate overlay window and lets the user drag that window after a long
 * press. show attaches the view through WindowManager, or only swaps content and listener when it
 * is already attached, and dismiss removes it. dispatchTouchEvent consumes every touch: DOWN
 * schedules longPressRunnable, which reports a click if the finger has lifted or else arms
 * dragging, and later moves reposition the window from raw screen coordinates.
 */
package com.zalnotra.android.widgets.suspenbox;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class FloatView extends LinearLayout implements View.OnClickListener {

  public WindowManager windowManager;
  public WindowManager.LayoutParams layoutParams;

  public OnClickListener clickListener;

  public float rawX;         // 相对屏幕的X
  public float rawY;         // 相对屏幕的Y
  public float touchOffsetX; // 在View上的触摸点X
  public float touchOffsetY; // 在View上的触摸点Y

  public boolean longPressed;            // 是否已经触发长按事件
  public boolean touchReleased;

  public final long longPressDelay = 300;
  /**
   * Runs 300 ms after DOWN, so a click is reported only then, not at the lift; a finger still down
   * at that moment turns the gesture into a drag with no click.
   */
  public Runnable longPressRunnable = new Runnable() {
    @Override
    public void run() {
      if (touchReleased) {
        onClick(FloatView.this);
      }
      else {
        longPressed = true;
      }

    }
  };

  public FloatView(Context context) {
    this(context, null);
  }

  public FloatView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Shows the given view in a window of its own over the app's screens, at the top left until it
   * is dragged, or swaps the shown view and listener when already showing.
   */
  public void show(View content, OnClickListener click) {
    setOnClickListener(click);
    removeAllViews();
    addView(content);
    // A window token means the view is already in a window, so that window and its position are
    // kept.
    if (getWindowToken() != null) {
      return;
    }
    windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    layoutParams.gravity = Gravity.TOP | Gravity.START;
    windowManager.addView(this, layoutParams);
  }

  public void dismiss() {
    windowManager.removeView(this);
  }

  public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setOnClickListener(OnClickListener click) {
    // The listener is stored rather than handed to View, because touches never reach View's own
    // click handling; onClick forwards to it.
    this.clickListener = click;
  }

  /**
   * 更新VIEW位置信息
   */
  public final void updateLayoutPosition() {
    if (layoutParams == null) {
      return;
    }

    // Subtracting the touch offset keeps the grabbed point under the finger: raw x 500 with the
    // touch 40 px into the view gives window x 460 from the top-left gravity.
    layoutParams.x = (int) (rawX - touchOffsetX);
    layoutParams.y = (int) (rawY - touchOffsetY);
    windowManager.updateViewLayout(FloatView.this, layoutParams);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    rawX = event.getRawX();
    rawY = event.getRawY();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchReleased = false;
        touchOffsetX = event.getX();
        touchOffsetY = event.getY();

        // a touch still held after the delay is regarded as a long press
        postDelayed(longPressRunnable, longPressDelay);

        break;

      case MotionEvent.ACTION_MOVE:
        // Moves before the long press fires do nothing, so a quick tap leaves the window in place.
        if (longPressed) {
          // 长按后拖动，更新位置
          updateLayoutPosition();
        }

        break;

      case MotionEvent.ACTION_UP:
        touchReleased = true;
        if (longPressed) {
          longPressed = false;
        }

        break;
    }

    // Returning true without calling super keeps every event from the children.
    return true;
  }

  @Override
  public void onClick(View v) {
    if (this.clickListener != null) {
      this.clickListener.onClick(v);
    }
  }
}
