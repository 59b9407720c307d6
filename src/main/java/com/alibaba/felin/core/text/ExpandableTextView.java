/*
 * Shows a block of text that, when it runs past maxCollapsedLines, is clamped to that many lines
 * with a toggle button beneath it. setText flags a remeasure, and the next onMeasure measures the
 * text unclamped, records its full height, then clamps it and records the clamped container
 * height. A tap on the text or the button flips the expanded flag and runs ExpandAnimation, which
 * resizes the container and the text's max height frame by frame while touches are intercepted.
 * The expanded flag is true while the text is clamped, and the listener receives its negation.
 */
package com.alibaba.felin.core.text;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.icbu.app.aliexpress.seller.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int DEFAULT_ANIMATION_DURATION = 300;
    private static final float DEFAULT_ANIMATION_ALPHA_START = 0.7f;
    private static final int DEFAULT_MAX_LINES = 8;

    /**
     * Line limit above which the toggle appears and to which the text is clamped; read from XML,
     * default 8.
     */
    public int maxCollapsedLines;

    public TextView contentText;
    public ImageButton expandCollapseButton;

    public boolean isAnimating;
    /**
     * True while the text is clamped to maxCollapsedLines; onMeasure only clamps and records
     * expandedHeight when it is set.
     */
    public boolean expanded = true;
    /**
     * Set by setText so the next onMeasure redoes the line check; cleared there so the per-frame
     * relayouts of ExpandAnimation fall through to a plain measure.
     */
    public boolean needsRemeasure;

    /**
     * When non-null, onClick stores each new expanded flag here under position.
     */
    public SparseBooleanArray expandStates;
    public int position;
    /**
     * Container height measured with the text clamped; the target when animating back to the
     * clamped state.
     */
    public int expandedHeight;

    /**
     * Full laid-out height of the text including compound padding, from getTextHeight.
     */
    public int textFullHeight;

    /**
     * Container height minus text height, read after layout; ExpandAnimation subtracts it so the
     * text's max height leaves room for the button.
     */
    public int bottomOffset;
    public int animDuration;
    public float alphaStart;

    public Drawable expandDrawable;
    public Drawable collapseDrawable;

    public OnExpandStateChangeListener expandStateListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @TargetApi(11)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    @Nullable
    public CharSequence getText() {
        // Before onFinishInflate finds the child, returns an empty string instead of failing.
        return contentText == null ? "" : contentText.getText();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Needs inflated children with ids expandable_text and expand_collapse, both sending clicks to
     * onClick. Runs after the constructor, so the drawables from readAttributes are already set.
     */
    public final void initViews() {
        contentText = findViewById(R.id.expandable_text);
        contentText.setOnClickListener(this);
        expandCollapseButton = findViewById(R.id.expand_collapse);
        expandCollapseButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        expandCollapseButton.setOnClickListener(this);
    }

    public final void readAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs,
            new int[] {R.attr.animAlphaStart, R.attr.animDuration,
                R.attr.collapseDrawable, R.attr.expandDrawable,
                R.attr.maxCollapsedLines});

        // Indices follow the order of the array above: 0 alpha start, 1 duration, 2 collapse
        // drawable, 3 expand drawable, 4 max lines.
        maxCollapsedLines = attributes.getInt(4, DEFAULT_MAX_LINES);
        animDuration = attributes.getInt(1, DEFAULT_ANIMATION_DURATION);
        alphaStart = attributes.getFloat(0, DEFAULT_ANIMATION_ALPHA_START);
        expandDrawable = attributes.getDrawable(3);
        collapseDrawable = attributes.getDrawable(2);

        // Attributes left unset fall back to the bundled expand-more and expand-less icons.
        if (expandDrawable == null) {
            expandDrawable = getCompatDrawable(getContext(), R.drawable.extv_ic_expand_more);
        }

        if (collapseDrawable == null) {
            collapseDrawable = getCompatDrawable(getContext(), R.drawable.extv_ic_expand_less);
        }

        attributes.recycle();
        // ensure vertical orientation
        setOrientation(VERTICAL);
        // hidden until text is set
        setVisibility(GONE);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a pending setText, or while hidden, this is a plain LinearLayout measure; the
        // flag stays set while GONE, so the work runs once the view is shown.
        if (!needsRemeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsRemeasure = false;
        // Button hidden and lines unlimited so the first measure reports the text's full line
        // count.
        expandCollapseButton.setVisibility(GONE);
        // allow the TextView to go as big as it wants
        contentText.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Short text stops here with the button hidden, so onClick ignores taps; for example 5
        // lines with a limit of 8.
        if (contentText.getLineCount() <= maxCollapsedLines) {
            return;
        }

        // get the height of the text (i.e. multiple lines of text)
        this.textFullHeight = getTextHeight(contentText);

        // if the TextView is expanded, first lets collapse it so that we can calculate the collapsed
        // height
        if (expanded) {
            // set the number of lines to collapsed
            contentText.setMaxLines(maxCollapsedLines);
        }

        // The second measure includes the now visible button and, when clamped, the shorter text.
        expandCollapseButton.setVisibility(VISIBLE);
        // re-measure with new setup
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only in the clamped state are bottomOffset and expandedHeight refreshed, so a remeasure
        // while the full text is shown keeps the previous values.
        if (expanded) {
            // Heights are only known after layout, so the offset is read in a posted runnable
            // rather than during measure.
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    bottomOffset = getHeight() - contentText.getHeight();
                }
            });
            // lastly, set the expanded height so that we can toggle the TextView
            this.expandedHeight = getMeasuredHeight();
        }
    }

    @Override
    public void onClick(View view) {
        // only toggle while the expand/collapse button is shown
        if (expandCollapseButton.getVisibility() != VISIBLE) {
            return;
        }

        // Flipped first so the icon, the saved state and the animation target all follow the new
        // state.
        expanded = !expanded;
        expandCollapseButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);

        if (expandStates != null) {
            expandStates.put(position, expanded);
        }

        // Blocks touches to the children through onInterceptTouchEvent until onAnimationEnd clears
        // it.
        isAnimating = true;
        Animation animation;
        if (expanded) {
            animation = new ExpandAnimation(this, getHeight(), expandedHeight);
        } else {
            // Toward the full text, the hidden part of the text is added to the current height: a
            // 300px container showing 200px of 500px text animates to 300 + 500 - 200 = 600.
            int height = getHeight() + textFullHeight - contentText.getHeight();
            animation = new ExpandAnimation(this, getHeight(), height);
        }

        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Text drops to alphaStart here; applyTransformation then fades it back toward 1.
                applyViewAlpha(contentText, alphaStart);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                isAnimating = false;
                if (null != expandStateListener) {
                    // The listener gets true when the full text is now shown.
                    expandStateListener.onExpandStateChanged(contentText, !expanded);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // True while animating, so taps on the text or button cannot start an overlapping toggle.
        return isAnimating;
    }

    /**
     * Null or empty text hides the whole view; any other text shows it and forces the line check
     * in the next onMeasure.
     */
    public void setText(@Nullable CharSequence text) {
        needsRemeasure = true;
        contentText.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void setOrientation(int orientation) {
        // The text and button are stacked, so HORIZONTAL is rejected; readAttributes sets VERTICAL
        // through this override.
        if (HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        this.expandStateListener = listener;
    }

    /**
     * Sets the alpha of a view, using a zero-length AlphaAnimation before Honeycomb.
     *
     * @param textView view whose alpha is set
     * @param alpha    alpha value to apply
     */
    @TargetApi(11)
    public static void applyViewAlpha(View textView, float alpha) {
        if (isHoneycombOrLater()) {
            textView.setAlpha(alpha);
        } else {
            final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            textView.startAnimation(animation);
        }
    }

    @TargetApi(21)
    public static Drawable getCompatDrawable(@NonNull Context context, @DrawableRes int id) {
        final Resources resources = context.getResources();
        // API 21 and above resolve the drawable against the context theme; older releases use the
        // unthemed overload.
        if (isLollipopOrLater()) {
            return resources.getDrawable(id, context.getTheme());
        } else {
            return resources.getDrawable(id);
        }
    }

    /**
     * @param view whose height needs to be calculated
     * @return height of the given text view
     */
    public static int getTextHeight(@NonNull TextView view) {
        // getLineTop at index lineCount is the bottom of the last line; 3 lines of 20px with 4px
        // compound padding top and bottom give 60 + 8 = 68. Needs a laid-out TextView, since
        // getLayout is used directly.
        return view.getLayout().getLineTop(view.getLineCount()) + (
            view.getCompoundPaddingTop() + view.getCompoundPaddingBottom());
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Inner class so each frame can read the outer view's duration, text view, bottomOffset and
     * alphaStart.
     */
    public class ExpandAnimation extends Animation {
        public final int startHeight;
        public final int endHeight;
        public final View target;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear height step: from 200 to 600 at interpolatedTime 0.5 gives 400, and the text
            // is capped at 400 minus bottomOffset.
            int newHeight = (int)(startHeight + (endHeight - startHeight) * interpolatedTime);
            contentText.setMaxHeight(newHeight - bottomOffset);
            // With alphaStart equal to 1 there is nothing to fade, so alpha is left alone.
            if (Float.compare(alphaStart, 1.f) != 0) {
                applyViewAlpha(contentText, alphaStart + interpolatedTime * (1.f - alphaStart));
            }
            // The height goes into the layout params with a relayout each frame; needsRemeasure is
            // clear by then, so onMeasure does not reset the text's line limit.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }
    }
}
