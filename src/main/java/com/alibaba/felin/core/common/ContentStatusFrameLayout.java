/*
 * Wraps its XML children in a content container and keeps sibling containers for the empty, error
 * and progress states. setMode shows one of them and hides the rest. Construction reads styled
 * attributes into the resource fields, then inflates the base layout and fills each state
 * container from its layout id. Only the default empty and error layouts get their icon, text and
 * color restyled from those fields. Visibility changes fade over 350 ms, and progress changes are
 * applied 150 ms after they are requested.
 */
package com.alibaba.felin.core.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;

public class ContentStatusFrameLayout extends FrameLayout {

    //region ATTRIBUTES

    //Default TextColor
    public static int defaultTextColor = 8421504;

    //Components
    public Context context;
    public ImageView errorIcon;
    public TextView errorText;
    public TextView emptyText;
    public ImageView emptyIcon;
    public FrameLayout contentView;
    public FrameLayout errorView;
    public FrameLayout emptyView;
    public FrameLayout progressView;
    public Button refreshButton;

    //Layouts Resources
    public int errorLayoutRes = R.layout.csfl_layout_error;
    public int emptyLayoutRes = R.layout.csfl_layout_empty;
    public int progressLayoutRes = R.layout.csfl_layout_progress;

    //Error Resources
    public int errorIconRes = R.drawable.csfl_error_icon;
    public int errorTextRes = R.string.text_error;
    public int errorTextColor = defaultTextColor;

    //Empty Resources
    public int emptyIconRes = R.drawable.csfl_empty_icon;
    public int emptyTextRes = R.string.text_empty;
    public int emptyTextColor = defaultTextColor;

    //endregion

    //region CONSTRUCTOR

    public ContentStatusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs, 0);
    }


    /**
     * The four-argument FrameLayout constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContentStatusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        readAttributes(attrs, defStyleAttr);
    }


    public ContentStatusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs, defStyleAttr);
    }

    //endregion

    //region INIT

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // While inflateContentLayout adds the base layout, contentView is still null, so that
        // layout lands in the frame itself. From then on, every child, including those declared
        // inside this view in XML, goes into contentView at the given index.
        if (contentView == null) {
            super.addView(child, index, params);
        } else {
            contentView.addView(child, index, params);
        }
    }


    public final void inflateEmptyView() {
        // Clearing first makes a repeated call replace the old layout rather than stack on it.
        // Adding the new children afterwards requests the layout pass.
        emptyView.removeAllViewsInLayout();
        LayoutInflater.from(context).inflate(emptyLayoutRes, emptyView);
        //Initialize the Empty Components, only if we are not using a Customized Layout
        if (emptyLayoutRes == R.layout.csfl_layout_empty) {
            emptyText = (TextView) emptyView.findViewById(R.id.text_empty);
            emptyIcon = (ImageView) emptyView.findViewById(R.id.iv_empty_icon);
            applyEmptyIcon();
            applyEmptyText();
            applyEmptyTextColor();
        }
    }


    public final void inflateErrorView() {
        errorView.removeAllViewsInLayout();
        LayoutInflater.from(context).inflate(errorLayoutRes, errorView);
        //Initialize the Error Components, only if we are not using a Customized Layout
        if (errorLayoutRes == R.layout.csfl_layout_error) {
            errorText = (TextView) errorView.findViewById(R.id.tv_text_error);
            errorIcon = (ImageView) errorView.findViewById(R.id.iv_error_icon);
            refreshButton = (Button) errorView.findViewById(R.id.bt_error_refresh);
            applyErrorIcon();
            applyErrorText();
            applyErrorTextColor();
        }
    }


    public final void inflateProgressView() {
        progressView.removeAllViewsInLayout();
        LayoutInflater.from(context).inflate(progressLayoutRes, progressView);
    }


    public final void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // getResourceId reads by position in this array, so the index comments must match the
        // order. defStyleAttr is not passed on, so only attrs and the theme supply values.
        int[] attrsArray = new int[]{
                R.attr.emptyImage, //0//
                R.attr.emptyLayout, //1//
                R.attr.emptyText, //2//
                R.attr.emptyTextColor, //3//
                R.attr.errorImage, //4//
                R.attr.errorLayout, //5//
                R.attr.errorText, //6//
                R.attr.progressLayout //7//
        };
        TypedArray ta = getContext().obtainStyledAttributes(attrs, attrsArray);
        try {
            errorLayoutRes = ta.getResourceId(5, errorLayoutRes);
            errorTextRes = ta.getResourceId(6, errorTextRes);
            // Both text colors are read from index 3 (emptyTextColor), so that one attribute sets
            // the error and empty text colors alike. The value kept is a color resource id.
            errorTextColor = ta.getResourceId(3, errorTextColor);
            errorIconRes = ta.getResourceId(4, errorIconRes);
            emptyLayoutRes = ta.getResourceId(1, emptyLayoutRes);
            emptyTextRes = ta.getResourceId(2, emptyTextRes);
            emptyTextColor = ta.getResourceId(3, emptyTextColor);
            emptyIconRes = ta.getResourceId(0, emptyIconRes);
            progressLayoutRes = ta.getResourceId(7, progressLayoutRes);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            ta.recycle();
        }
        // Inflation comes after the reads because inflate*View and the apply methods use the
        // fields set above.
        inflateContentLayout();
    }


    public final void inflateContentLayout() {
        // Inflating into this routes through addView while contentView is still null.
        LayoutInflater.from(context).inflate(R.layout.csfl_layout_content, this);
        contentView = (FrameLayout) findViewById(R.id.content_view);
        emptyView = (FrameLayout) findViewById(R.id.empty_view);
        errorView = (FrameLayout) findViewById(R.id.error_view);
        progressView = (FrameLayout) findViewById(R.id.progress_view);
        inflateEmptyView();
        inflateErrorView();
        inflateProgressView();
    }

    //endregion

    //region APPLY

    public void applyEmptyIcon() {
        // Stays out when the id still equals the default, leaving the inflated icon as it is. The
        // layout check also keeps emptyIcon, which is unset with a custom layout, from being used.
        if (emptyIconRes != R.drawable.csfl_empty_icon &&
                emptyLayoutRes == R.layout.csfl_layout_empty) {
            emptyIcon.setImageResource(emptyIconRes);
        }
    }


    public void applyEmptyText() {
        if (emptyTextRes != R.string.text_empty &&
                emptyLayoutRes == R.layout.csfl_layout_empty) {
            emptyText.setText(emptyTextRes);
        }
    }


    /**
     * The field holds a color resource id, which getColorCompat resolves to an ARGB value.
     */
    public void applyEmptyTextColor() {
        if (emptyTextColor != defaultTextColor &&
                emptyLayoutRes == R.layout.csfl_layout_empty) {
            emptyText.setTextColor(getColorCompat(context, emptyTextColor));
        }
    }


    public void applyErrorIcon() {
        if (errorIconRes != R.drawable.csfl_error_icon &&
                errorLayoutRes == R.layout.csfl_layout_error) {
            errorIcon.setImageResource(errorIconRes);
        }
    }


    public void applyErrorText() {
        if (errorTextRes != R.string.text_error &&
                errorLayoutRes == R.layout.csfl_layout_error) {
            errorText.setText(errorTextRes);
        }
    }


    public void applyErrorTextColor() {
        if (errorTextColor != defaultTextColor &&
                errorLayoutRes == R.layout.csfl_layout_error) {
            errorText.setTextColor(getColorCompat(context, errorTextColor));
        }
    }

    //endregion

    //region UTILITIES

    public void animateVisibility(View view, int visibility, boolean animate) {
        // Returning when nothing changes keeps repeated setMode calls from restarting the fade.
        // Only VISIBLE and GONE are handled, so INVISIBLE is ignored.
        if (view == null || view.getVisibility() == visibility) {
            return;
        }

        if (visibility == VISIBLE) {
            if (animate) {
                AlphaAnimation inAnimation = new AlphaAnimation(0f, 1f);
                inAnimation.setDuration(350);
                view.startAnimation(inAnimation);
            }
            view.setVisibility(VISIBLE);
        } else if (visibility == GONE) {
            if (animate) {
                AlphaAnimation outAnimation = new AlphaAnimation(1f, 0f);
                outAnimation.setDuration(350);
                view.startAnimation(outAnimation);
            }
            view.setVisibility(GONE);
        }
    }


    public static int getColorCompat(Context context, int color) {
        // Context.getColor exists from API 23; older versions use the Resources method. Both need
        // a color resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(color);
        } else {
            return context.getResources().getColor(color);
        }
    }

    //endregion

    //region DELEGATES

    /**
     * Shows the view of the given mode and hides the others.
     *
     * @param mode 0 progress, 1 empty, 2 error, 3 content
     */
    public void setMode(int mode) {
        // Any value other than 0 to 3 matches no case and changes nothing. For setMode(2), empty
        // and content fade out and error fades in at once, while progress is hidden 150 ms later.
        switch (mode) {
            case 3: // content
                setProgress(GONE);
                setEmpty(GONE);
                setError(GONE);
                setContent(VISIBLE);
                break;
            case 2: // error
                setProgress(GONE);
                setEmpty(GONE);
                setError(VISIBLE);
                setContent(GONE);
                break;
            case 1: // empty
                setProgress(GONE);
                setEmpty(VISIBLE);
                setError(GONE);
                setContent(GONE);
                break;
            case 0: // progress
                setProgress(VISIBLE);
                setEmpty(GONE);
                setError(GONE);
                setContent(GONE);
                break;
        }
    }


    private void setContent(int visibility) {
        animateVisibility(contentView, visibility, true);
    }


    private void setEmpty(int visibility) {
        animateVisibility(emptyView, visibility, true);
    }

    /**
     * Earlier posted runnables are not cancelled, so setMode(0) quickly followed by setMode(3)
     * runs both in posting order and ends with progress GONE.
     */
    private void setProgress(final int visibility){
        // Delay the progress visibility change by 150 ms
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateVisibility(progressView, visibility, true);
            }
        }, 150);
    }


    private void setError(int visibility) {
        animateVisibility(errorView, visibility, true);
    }


    /**
     * set a custom empty layout
     *
     * @param resource the layout id.
     */
    public void setEmptyLayout(int resource) {
        // The container is reinflated at once. Going back to the default layout looks up and
        // restyles its views again.
        emptyLayoutRes = resource;
        inflateEmptyView();
    }


    /**
     * set a custom empty text message
     *
     * @param resId string resId.
     */
    public void setEmptyText(int resId) {
        // Takes effect only with the default empty layout, and only when resId differs from the
        // default string id.
        emptyTextRes = resId;
        applyEmptyText();
    }


    /**
     * set a custom empty text's color
     *
     * @param color color resource id.
     */
    public void setEmptyTextColor(int color) {
        // Expects a color resource id, not an ARGB int.
        emptyTextColor = color;
        applyEmptyTextColor();
    }


    /**
     * set the click listener of the refresh button in error mode
     *
     * @param onClickListener
     */
    public void setTryAgainButtonListenerOnErrorMode(OnClickListener onClickListener) {
        // refreshButton is null when a custom error layout was used.
        if (refreshButton != null) {
            refreshButton.setOnClickListener(onClickListener);
        }
    }


    //endregion
}
