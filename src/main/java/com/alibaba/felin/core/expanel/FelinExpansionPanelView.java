/*
 * A card panel with a header (title, subtitle, expand arrow), a scrollable content area that is
 * shown or hidden, optional negative and positive buttons and a progress view. init inflates the
 * layout into the card, finds the child views and wires their clicks to onClick. It then starts
 * the panel enabled, not loading and expandable, with the content hidden. A header click toggles
 * the content when expandable is set, while a button click collapses the panel and then notifies
 * buttonsClickListener. While loading, the card, its buttons and its header are disabled, so
 * expand, collapse and clicks return early.
 */
package com.alibaba.felin.core.expanel;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * A card that shows a title and expandable content with optional action buttons.
 */
public class FelinExpansionPanelView extends CardView implements View.OnClickListener {

    /**
     * Used by setContent when no params are given: full width, height of its content. A single
     * static instance is handed to every panel that takes the default.
     */
    public static final FrameLayout.LayoutParams defaultLayoutParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Timing curve for the arrow rotation in animateExpandButton; a new value applies to
     * animations started after the change.
     */
    public Interpolator interpolator = new LinearInterpolator();
    public TextView titleView;
    public TextView subtitleView;
    public NestedScrollView contentContainer;
    public View expandableContent;
    public View expandButton;
    public Button negativeButton;
    public Button positiveButton;
    public View progressView;

    /**
     * Notified after a button click has already collapsed the panel; when null, the buttons only
     * collapse.
     */
    public PanelActionListener buttonsClickListener;
    /**
     * When false, header clicks are ignored and only expand(), collapse() or toggle() change the
     * content's visibility.
     */
    public boolean expandable;

    public FelinExpansionPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FelinExpansionPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Does nothing while disabled, for example during loading. Otherwise it clears the margins,
     * turns the arrow back to 0 degrees and hides the content with GONE, so the content takes no
     * space.
     */
    public void collapse() {
        if (!isEnabled()) {
            return;
        }

        resetMargins();
        animateExpandButton(false);
        expandableContent.setVisibility(GONE);
    }

    /**
     * Default for loading state: off
     * Default for expandable state: on
     */
    public final void initState() {
        setLoading(false);
        setExpandable(true);
    }

    /**
     * Set loading state.
     *
     * @param loading true if the view should show loading state
     */
    public void setLoading(boolean loading) {

        // Showing the progress view goes with disabling the card through the overridden
        // setEnabled, which also blocks both buttons and the header.
        if (loading) {
            progressView.setVisibility(View.VISIBLE);
            setEnabled(false);
        } else {
            setEnabled(true);
            // INVISIBLE keeps the progress view's space in the layout when not loading.
            progressView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Set expandable state of the view. If view is expandable user click on the view-toggles expand or collapse the view state.
     * If view is not expandable it only expands if expand() is called.
     *
     * @param expandable true if a click on the header toggles the view
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * Expand the view manually.
     */
    public void expand() {
        if (!isEnabled()) {
            return;
        }

        // Mirror of collapse: 20 px margins, arrow turned to 180 degrees, content made visible.
        // The margins are written into the existing layout params in place.
        expandMargins();
        animateExpandButton(true);
        expandableContent.setVisibility(VISIBLE);
    }

    public final void toggle() {
        // isShown also needs every ancestor to be visible, so for a panel that is not on screen
        // this takes the expand branch even when the content is VISIBLE.
        if (expandableContent.isShown()) {
            collapse();
        } else {
            expand();
        }
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }

        // Ids tell the two buttons apart; any other source, here the header container, counts as a
        // header click.
        int id = v.getId();
        if (id == R.id.panel_button_negative) {
            // Collapsing runs before the listener, so the listener sees the panel already closed
            // and can reopen it.
            collapse();
            if (hasButtonsClickListener()) {
                buttonsClickListener.onNegativeButtonClick();
            }
        } else if (id == R.id.panel_button_positive) {
            collapse();
            if (hasButtonsClickListener()) {
                buttonsClickListener.onPositiveButtonClick();
            }
        } else {
            if (expandable) {
                toggle();
            }
        }

    }

    /**
     * The order matters: views must be found before listeners are bound and before initState,
     * whose setLoading call reaches setEnabled, which uses both buttons and the header.
     */
    public void init(Context context) {
        addView(FrameLayout.inflate(context, R.layout.fep_view_expansion_panel, null));
        setupCard();
        findViews();
        bindClickListeners();
        initState();
    }

    public final void findViews() {
        titleView = (TextView)findViewById(R.id.fep_title);
        subtitleView = (TextView)findViewById(R.id.fep_subtitle);
        contentContainer = (NestedScrollView)findViewById(R.id.fep_content_container);
        expandableContent = findViewById(R.id.fep_expandable_content);
        // Hidden here so that every new panel starts collapsed.
        expandableContent.setVisibility(GONE);
        expandButton = findViewById(R.id.fep_expand_button);
        progressView = findViewById(R.id.fep_progress);
        negativeButton = (Button)findViewById(R.id.panel_button_negative);
        positiveButton = (Button)findViewById(R.id.panel_button_positive);
    }

    public final boolean hasButtonsClickListener() {
        return buttonsClickListener != null;
    }

    /**
     * Removes the top and bottom margins of the view.
     */
    public final void resetMargins() {
        // Only LinearLayout, RelativeLayout and FrameLayout params are changed; before the view
        // has params, or under any other parent type, nothing happens.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layoutParams;
            params.topMargin = 0;
            params.bottomMargin = 0;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layoutParams;
            params.topMargin = 0;
            params.bottomMargin = 0;
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutParams;
            params.topMargin = 0;
            params.bottomMargin = 0;
        }
    }

    /**
     * Adds top and bottom margins to the view while it is expanded.
     */
    public final void expandMargins() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layoutParams;
            // The value is in pixels, so the visible gap varies with screen density.
            params.topMargin = 20;
            params.bottomMargin = 20;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layoutParams;
            params.topMargin = 20;
            params.bottomMargin = 20;
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutParams;
            params.topMargin = 20;
            params.bottomMargin = 20;
        }
    }

    public void setButtonsClickListener(PanelActionListener buttonsClickListener) {
        this.buttonsClickListener = buttonsClickListener;
        // Setting a listener also shows both buttons, even if no text has been set on them.
        positiveButton.setVisibility(VISIBLE);
        negativeButton.setVisibility(VISIBLE);
    }

    public void setContentView(View contentView) {
        setContent(contentView, null);
    }

    /**
     * Enable or disable view.
     *
     * @param enabled true to enable the view, its buttons and its header
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        negativeButton.setEnabled(enabled);
        positiveButton.setEnabled(enabled);

        // The header is looked up by id on each call; making it disabled and not clickable stops
        // header taps while loading.
        findViewById(R.id.fep_header_container).setEnabled(enabled);
        findViewById(R.id.fep_header_container).setClickable(enabled);

    }

    public void setNegativeButton(int textResId) {
        negativeButton.setText(textResId);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(CharSequence text) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int textResId) {
        positiveButton.setText(textResId);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(CharSequence text) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setSubtitle(int resId) {
        subtitleView.setText(resId);
        subtitleView.setVisibility(VISIBLE);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(VISIBLE);
    }

    public void setTitle(int titleResId) {
        titleView.setText(titleResId);
        titleView.setVisibility(VISIBLE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public final void animateExpandButton(boolean expanded) {
        ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(expandButton);
        // 180 degrees when expanded, 0 when collapsed. The animation runs from the current
        // rotation, so a reversed call in mid-animation turns back from where the arrow is.
        viewPropertyAnimatorCompat.rotation(expanded ? 180.0F : 0.0F);
        // The arrow is drawn on a hardware layer for the 200 ms run.
        viewPropertyAnimatorCompat.withLayer();
        viewPropertyAnimatorCompat.setDuration(200L);
        viewPropertyAnimatorCompat.setInterpolator(interpolator);
        viewPropertyAnimatorCompat.start();
    }

    public void setContent(View contentView, FrameLayout.LayoutParams params) {
        // A NestedScrollView holds a single child, so the old content is removed before the new
        // one is added.
        contentContainer.removeAllViews();
        contentContainer.addView(contentView, params == null ? defaultLayoutParams : params);
    }

    public final void setupCard() {

        // Square, flat card edges with no extra padding around the content.
        setRadius(0);
        setUseCompatPadding(false);
        setPreventCornerOverlap(false);
        // On API 16 and later, the CHANGING transition animates the card's size change when the
        // content is shown or hidden, not only when children are added or removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setLayoutTransition(new LayoutTransition());
            getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        }

    }

    public final void bindClickListeners() {
        // All three views share this view's onClick, which dispatches on the clicked view's id.
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        findViewById(R.id.fep_header_container).setOnClickListener(this);
    }

    @Override
    public boolean isInEditMode() {
        return super.isInEditMode();
    }

}
