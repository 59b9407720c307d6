/*
 * Supplies a title-bar action shown as a single-line, centered TextView whose text comes from a
 * String or a string resource id. buildContentView creates and caches the view once, applying
 * size, color, padding and listener from the fields. It then lets parseActionSytle override
 * background, height, padding and margins from actionStyle. Setters update both the field and, if
 * it exists, the view, so values set before building are applied at build time. Enabled, selected
 * and visibility changes are dropped until the view exists.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.qui.QUI;

public class TextAction extends Action {
    /**
     * Size in sp, the unit TextView.setTextSize(float) uses.
     */
    static final float TEXT_SIZE = 16f;
    private float titleSize = TEXT_SIZE;
    private int color = CoTitleBar.ACTION_TEXT_COLOR;
    private String title;
    /**
     * -1 means no resource, and a non-null title takes precedence over it.
     */
    private int titleResId = -1;
    protected TextView textView;
    private View.OnClickListener onClickListener;

    public TextAction(int titleResId) {
        this.titleResId = titleResId;
    }

    public TextAction(int titleResId, View.OnClickListener onClickListener) {
        this.titleResId = titleResId;
        this.onClickListener = onClickListener;
    }

    public TextAction(String title) {
        this.title = title;
    }

    public TextAction(String title, View.OnClickListener onClickListener) {
        this.title = title;
        this.onClickListener = onClickListener;
    }

    @Override
    public View buildContentView(Context context) {
        if (textView == null) {
            textView = new TextView(context);
            // Content-wide, full-height params. parseActionSytle later changes height and margins
            // on this same object, which the view already holds.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(params);
            int left = QUI.dp2px(context, leftPadding(context));
            int right = QUI.dp2px(context, rightPadding(context));
            textView.setPadding(left, 0, right, 0);
            textView.setTextSize(titleSize);
            textView.setTextColor(color);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            // Long titles are cut in the middle with an ellipsis instead of wrapping.
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            if (title != null) {
                textView.setText(title);
            } else if (titleResId > 0) {
                textView.setText(titleResId);
            }
            if (onClickListener != null) {
                textView.setOnClickListener(onClickListener);
            }
            // Runs after the defaults above, so style values override them.
            parseActionSytle(context, params);
            setResourceId(context);
        }
        return textView;
    }

    /**
     * Reads optional overrides from actionStyle by attribute name, and returns at once when there
     * is no style.
     */
    private void parseActionSytle(Context context, LinearLayout.LayoutParams params) {
        if (actionStyle == null) {
            return;
        }
        Drawable bg = (Drawable) actionStyle.getAttributes("NAME_RIGHT_ACTION_BACKGROUND");
        if (bg != null) {
            textView.setBackground(bg);
        }
        if (params != null) {
            // The value is unboxed straight to int, so the style is expected to hold an Integer
            // here. -1 keeps the MATCH_PARENT height.
            int height = (int) actionStyle.getAttributes("NAME_RIGHT_ACTION_HEIGHT");
            if (height != -1) {
                params.height = height;
            }
        }
        Integer paddingLeft = (Integer) actionStyle.getAttributes("NAME_RIGHT_ACTION_PADDING_LEFT");
        Integer paddingRight = (Integer) actionStyle.getAttributes("NAME_RIGHT_ACTION_PADDING_RIGHT");

        // Padding is replaced only when both sides are present and non-zero. Otherwise the
        // leftPadding and rightPadding values set in buildContentView stay.
        if (paddingLeft == null || paddingRight == null || paddingLeft == 0 || paddingRight == 0) {
        } else {
            textView.setPadding(paddingLeft, 0, paddingRight, 0);
        }
        Boolean isMarginLeftRight = (Boolean) actionStyle.getAttributes("NAME_RIGHT_ACTION_IS_MARGIN_LEFT_RIGHT");
        // When the flag is true and params exist, both side margins use Action.leftPadding
        // converted to px.
        if (isMarginLeftRight && params != null) {
            int margin = QUI.dp2px(context, Action.leftPadding(context));
            params.setMargins(margin, 0, margin, 0);
        }
    }

    @Override
    public View getView() {
        return textView;
    }

    @Override
    public void setActionListener(View.OnClickListener onClickListener) {
        // Stored as well, so a listener set before building is attached in buildContentView.
        this.onClickListener = onClickListener;
        if (textView != null) {
            textView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        if (textView != null) {
            textView.setEnabled(enable);
        }
    }

    public void setSelected(boolean selected) {
        if (textView == null) {
            return;
        }
        textView.setSelected(selected);
    }

    /**
     * Sets title, which buildContentView prefers over titleResId. A null text clears title, so the
     * resource id would be used at build time.
     */
    public void setText(String text) {
        title = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    public void setTextColor(int color) {
        this.color = color;
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setTextSize(float textSize) {
        this.titleSize = textSize;
        if (textView != null) {
            textView.setTextSize(titleSize);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Ignored before the view exists, leaving the visible field unchanged.
        if (textView == null) {
            return;
        }
        this.visible = visible;
        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
