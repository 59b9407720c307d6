/*
 * Shows a label with a location icon that switches between a selected and a normal look: select
 * shows the icon and paints the text in selectedColor, while deselect hides the icon and uses
 * normalColor. Both colors are strings passed to Color.parseColor, so each must hold a color
 * string that parseColor accepts before select or deselect runs.
 */
package com.alibaba.aliweex.adapter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;

public class ElevatorText extends LinearLayout {

  public ImageView icon;
  public TextView text;

  public String normalColor;
  public String selectedColor;


  public void deselect() {
    icon.setVisibility(INVISIBLE);
    text.setTextColor(Color.parseColor(normalColor));
  }

  public void select() {
    icon.setVisibility(VISIBLE);
    text.setTextColor(Color.parseColor(selectedColor));
  }

  public void setNormalColor(String normalColor) {
    this.normalColor = normalColor;
  }

  public void setSelectedColor(String selectedColor) {
    this.selectedColor = selectedColor;
  }

  public void setText(String content) {
    text.setText(content);
  }

  public ElevatorText(Context context) {
    this(context, null);
  }

  public ElevatorText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Inflates the layout into this view and caches its icon and text children, which every other
   * method uses directly.
   */
  public ElevatorText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    LayoutInflater.from(context).inflate(R.layout.huichang_tbelevatortext_layout, this, true);
    icon = (ImageView) findViewById(R.id.loc_icon);
    text = (TextView) findViewById(R.id.loc_text);
  }
}
