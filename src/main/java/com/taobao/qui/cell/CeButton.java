package com.taobao.qui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import com.taobao.qui.R;

public class CeButton extends Button {

  private boolean mIsPositive;

  private Context mContext;

  public CeButton(Context context) {
    this(context, null);
  }

  public CeButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CeButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    initButtonStyle();
  }

  /**
   * At construction there are usually no layout params, so new ones are created; existing params
   * are resized in place so their type is kept.
   */
  private void initButtonStyle() {
    int height = mContext.getResources().getDimensionPixelSize(R.dimen.qui_single_line_item_button_height);
    int width = mContext.getResources().getDimensionPixelSize(R.dimen.qui_single_line_item_button_width);
    ViewGroup.LayoutParams params = getLayoutParams();
    if (params == null) {
      params = new ViewGroup.LayoutParams(width, height);
    } else {
      params.height = height;
      params.width = width;
    }
    setLayoutParams(params);
    setGravity(Gravity.CENTER);
    // Called here so every button starts with the positive background and white text.
    setIsPositive(true);
  }

  public void setIsPositive(boolean isPositive) {
    this.mIsPositive = isPositive;
    if (isPositive) {
      setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.qui_button_positive_background));
      setTextColor(mContext.getResources().getColor(R.color.white));
    } else {
      setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.qui_button_negative_background));
      setTextColor(mContext.getResources().getColor(R.color.qui_title_text_color));
    }
  }
}
