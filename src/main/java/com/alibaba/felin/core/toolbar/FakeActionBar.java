/*
 * Toolbar-style bar that inflates its own layout into itself once inflation finishes, starts
 * hidden, and forwards taps on its up button, end icon and end text button to optional listeners.
 * The up button falls back to onBackPressed when no listener is set and the context is an
 * Activity. In edit mode the children are never inflated, so every setter checks its view for null
 * and does nothing until initViews has run. Listeners are read at tap time, so they can be set
 * before or after inflation.
 */
package com.alibaba.felin.core.toolbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.alibaba.icbu.app.aliexpress.seller.R;

import app.display.ui.view.util.ViewHelper;

public class FakeActionBar extends FrameLayout {
    public ImageButton upButton;
    public TextView titleView;
    public ImageButton endButton;
    public Button endTextButton;


    public OnUpClickListener upClickListener;
    public OnEndClickListener endClickListener;
    public OnEndTextButtonClickListener endTextButtonClickListener;


    public interface OnUpClickListener {
        public void onUpClick();
    }

    public interface OnEndClickListener {
        public void onEndClick();
    }

    public interface OnEndTextButtonClickListener {
        public void onEndTextButtonClick();
    }


    public FakeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Layout preview skips inflation, leaving every child field null.
        if (isInEditMode()) {
            return;
        }

        initViews();
    }

    public final void initViews() {
        // Adds the bar's layout as children of this FrameLayout; the findViewById calls below
        // depend on it running first.
        inflate(getContext(), R.layout.felin_fake_actionbar, this);
        ViewHelper.applyTo(this);
        ViewCompat.O0(this, ViewHelper.dpToPx(getContext(), 4f));
        // Starts hidden; callers must make the bar visible themselves.
        setVisibility(GONE);
        upButton = findViewById(R.id.iv_fake_actionbar_up);
        endButton = findViewById(R.id.iv_fake_actionbar_end);
        titleView = findViewById(R.id.fake_actionbar_title);
        endTextButton = findViewById(R.id.bt_fake_actionbar_end_text_button);

        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default back behaviour; with neither a listener nor
                // an Activity context the tap does nothing.
                if (upClickListener != null) {
                    upClickListener.onUpClick();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end icon has no default action when no listener is set.
                if (endClickListener != null) {
                    endClickListener.onEndClick();
                }
            }
        });
        endTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endTextButtonClickListener != null) {
                    endTextButtonClickListener.onEndTextButtonClick();
                }
            }
        });
    }

    /**
     * Switches between VISIBLE and GONE, so a hidden button frees its space.
     */
    public void setFakeActionbarEndVisible(boolean visible) {
        if (endButton == null) {
            return;
        }
        endButton.setVisibility(visible ? View.VISIBLE : GONE);
    }

    public void setFakeActionbarEndTextButtonVisible(boolean visible) {
        if (endTextButton == null) {
            return;
        }
        endTextButton.setVisibility(visible ? View.VISIBLE : GONE);
    }

    public void setIcon(int resId) {
        if (upButton != null) {
            upButton.setImageResource(resId);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitle(int title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setUpIconImageVisible(boolean visible) {
        if (upButton == null) {
            return;
        }
        upButton.setVisibility(visible ? View.VISIBLE : GONE);
    }

    /**
     * Mode 1 shows the back arrow; 2 and any other value show the close icon.
     */
    public void setUpIconDrawableMode(int upIconDrawableMode) {
        if (upButton != null) {
            switch (upIconDrawableMode) {
                case 1:
                    upButton.setImageResource(R.drawable.felin_ic_backarrow_md);
                    break;
                case 2:
                    upButton.setImageResource(R.drawable.felin_ic_close_md);
                    break;
                default:
                    upButton.setImageResource(R.drawable.felin_ic_close_md);
                    break;
            }
        }
    }

    /**
     * Only toggles clickability; the click listener stays attached.
     */
    public void setEndClickButtonClickable(boolean clickable) {
        if (endButton == null) {
            return;
        }
        endButton.setClickable(clickable);
    }

    public void setEndTextButtonClickable(boolean clickable) {
        if (endTextButton == null) {
            return;
        }
        endTextButton.setClickable(clickable);
    }

    public void setmEndTextButtonText(String string) {
        if (endTextButton != null) {
            endTextButton.setText(string);
        }
    }

    /**
     * Passing null restores the onBackPressed fallback for the up button.
     */
    public void setUpClickListener(OnUpClickListener listener) {
        upClickListener = listener;
    }

    public void setEndClickListener(OnEndClickListener listener) {
        endClickListener = listener;
    }

    public void setEndTextButtonClickListener(OnEndTextButtonClickListener listener) {
        endTextButtonClickListener = listener;
    }

}
