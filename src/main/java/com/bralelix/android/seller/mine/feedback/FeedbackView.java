/*
 * Puts a rounded, semi-transparent text button on an activity's decor view when a screenshot uri
 * arrives, and opens a fixed web page when it is tapped. show checks a runtime feature switch,
 * then findOrCreate either reuses the button by id or builds and attaches a new one, and display
 * makes it visible and schedules hideRunnable five seconds later. hide, reached from that runnable
 * or from any scroll in the window's view tree, unregisters the scroll listener and removes the
 * button from its parent, so the next show builds a fresh one. A tap passes the latest screenshot
 * uri with the source page's name and address as navigation extras.
 */
package com.bralelix.android.seller.mine.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.graphics.ColorUtils;

import com.alibaba.aliexpress.uikit.widget.ShapeableTextView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.mine.CornerDrawables;
import com.bralelix.android.seller.mine.ErrorCodes;
import com.bralelix.android.seller.mine.MineAttrIds;
import com.bralelix.android.seller.mine.MineIds;
import com.bralelix.service.nav.Nav;
import com.bralelix.service.utils.AndroidUtil;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import env.ConfigProvider;
import env.RuntimeManager;

import theme.ThemeColors;

import app.monitor4.TrackablePage;

import app.ui.PageUrlHost;

public class FeedbackView extends ShapeableTextView {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Registered on every attach; any scroll in the window hides the button through hide(false),
     * which also cancels the pending timer.
     */
    public final ScrollListener scrollListener;

    public final Runnable hideRunnable;

    /**
     * The observer captured at attach time, kept because the view's current observer can differ
     * from the one the listener was added to.
     */
    public ViewTreeObserver viewTreeObserver;

    /**
     * Makes removal happen once per attach; onAttachedToWindow resets it.
     */
    public boolean scrollListenerRemoved;

    /**
     * Written by display and read when the button is tapped, so a tap always uses the uri of the
     * most recent display.
     */
    public Uri screenshotUri;

    public class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        private static transient ISurgeon $surgeonFlag;

        public ScrollListener() {
        }

        @Override
        public void onScrollChanged() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "-639940434")) {
                iSurgeon.surgeon$dispatch("-639940434", new Object[]{this});
            } else {
                FeedbackView.this.hide(false);
            }
        }
    }

    public FeedbackView(@NonNull Context context) {
        super(context);
        this.scrollListener = new ScrollListener();
        // Hides the view once the display time is over.
        this.hideRunnable = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "-1511145951")) {
                    iSurgeon.surgeon$dispatch("-1511145951", new Object[]{this});
                } else {
                    // Passes true so that hide does not try to remove the runnable that is running
                    // right now.
                    FeedbackView.this.hide(true);
                }
            }
        };
    }

    @NonNull
    public static FeedbackView findOrCreate(ViewGroup viewGroup, @NonNull Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-92237677")) {
            return (FeedbackView) iSurgeon.surgeon$dispatch("-92237677", new Object[]{viewGroup, activity});
        }
        int viewId = MineIds.feedbackViewId;
        // The search covers the whole decor view tree, so a button still attached from an earlier
        // show is reused and only shown again.
        FeedbackView feedbackView = (FeedbackView) viewGroup.findViewById(viewId);
        if (feedbackView == null) {
            feedbackView = new FeedbackView(activity);
            feedbackView.setId(viewId);
            // A new view starts hidden until display makes it visible.
            feedbackView.setVisibility(View.GONE);
            feedbackView.setText(ErrorCodes.m_mine_feedback);
            feedbackView.setTextColor(-1);
            feedbackView.setTextSize(16.0f);
            // Gives 9dp of padding above and below the text and 12dp at the start and end.
            int dpToPx = AndroidUtil.dpToPx(activity, 9.0f);
            int dpToPx2 = AndroidUtil.dpToPx(activity, 12.0f);
            feedbackView.setPaddingRelative(dpToPx2, dpToPx, dpToPx2, dpToPx);
            feedbackView.setCompoundDrawablePadding(AndroidUtil.dpToPx(activity, 8.0f));
            feedbackView.setCompoundDrawablesRelativeWithIntrinsicBounds(CornerDrawables.feedback, 0, 0, 0);
            // One corner model serves both the visible fill and the ripple mask, so the ripple
            // stays inside the 6dp corners.
            float cornerRadius = AndroidUtil.dpToPx(activity, 6.0f);
            MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable();
            ShapeAppearanceModel shapeModel = new ShapeAppearanceModel.Builder().setAllCornerSizes(cornerRadius).build();
            // Alpha 191 out of 255 makes the fill about 75 percent opaque.
            materialShapeDrawable.setFillColor(ColorStateList.valueOf(ColorUtils.setAlphaComponent(-16777216, 191)));
            materialShapeDrawable.setShapeAppearanceModel(shapeModel);
            // When the theme lacks the attribute, the ripple falls back to color 0.
            ColorStateList rippleColor = ThemeColors.getColorStateList(activity, MineAttrIds.rippleColor, ColorStateList.valueOf(0));
            MaterialShapeDrawable materialShapeDrawable2 = new MaterialShapeDrawable(shapeModel);
            // A RippleDrawable uses only the mask's alpha, so an opaque fill in the same shape
            // limits the ripple to exactly the rounded background.
            materialShapeDrawable2.setFillColor(ColorStateList.valueOf(-1));
            feedbackView.setBackground(new RippleDrawable(rippleColor, materialShapeDrawable, materialShapeDrawable2));
            feedbackView.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View view) {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "-1783015858")) {
                        iSurgeon2.surgeon$dispatch("-1783015858", new Object[]{this, view});
                        return;
                    }
                    // The uri is read from the clicked view at tap time rather than captured when
                    // the listener was built.
                    Uri uri = ((FeedbackView) view).screenshotUri;
                    String pageName;
                    String currentUrl;
                    // The page details come from the most specific interface the activity
                    // implements: title and url from a PageUrlHost, the tracked name from a
                    // TrackablePage, and otherwise the class names alone.
                    if (activity instanceof PageUrlHost) {
                        PageUrlHost pageUrlHost = (PageUrlHost) activity;
                        pageName = pageUrlHost.getPageTitle();
                        currentUrl = pageUrlHost.getCurrentUrl();
                    } else if (activity instanceof TrackablePage) {
                        pageName = ((TrackablePage) activity).getPageName();
                        Intent intent = activity.getIntent();
                        // Without an intent the full class name stands in as the address.
                        currentUrl = intent != null ? intent.getDataString() : activity.getClass().getName();
                    } else {
                        pageName = activity.getClass().getSimpleName();
                        currentUrl = activity.getClass().getName();
                    }
                    Nav.from(activity).withParcelable("extra_screenshot", uri).withString("extra_source_page_name", pageName).withString("extra_source_url", currentUrl).navigate("https://m.shop.example/feedback.html");
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The decor view places the button at the end edge, centred vertically.
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            viewGroup.addView(feedbackView, layoutParams);
        }
        return feedbackView;
    }

    public static void show(@NonNull Activity activity, Uri uri) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "641817511")) {
            iSurgeon.surgeon$dispatch("641817511", new Object[]{activity, uri});
            return;
        }
        // Without a config provider, or with its feature switched off, nothing is shown.
        ConfigProvider configProvider = RuntimeManager.getProvider(ConfigProvider.class);
        if (configProvider == null || !configProvider.isFeatureOn()) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View view = window.getDecorView();
        // If the decor view is not a ViewGroup the button cannot be added, so nothing is shown.
        if (view instanceof ViewGroup) {
            findOrCreate((ViewGroup) view, activity).display(uri);
        }
    }

    // Shows the view for the given screenshot and hides it again after five seconds.
    public final void display(Uri uri) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1019455033")) {
            iSurgeon.surgeon$dispatch("1019455033", new Object[]{this, uri});
            return;
        }
        setVisibility(View.VISIBLE);
        this.screenshotUri = uri;
        // Removing the pending hide first restarts the timer; for example, a display at 0 s and
        // another at 3 s leave a single hide due at 8 s.
        removeCallbacks(this.hideRunnable);
        postDelayed(this.hideRunnable, 5000L);
    }

    public final void hide(boolean fromHideRunnable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2125021067")) {
            iSurgeon.surgeon$dispatch("2125021067", new Object[]{this, Boolean.valueOf(fromHideRunnable)});
            return;
        }
        if (!fromHideRunnable) {
            removeCallbacks(this.hideRunnable);
        }
        // The listener is removed while the view is still attached; the detach that removeView
        // triggers calls removeScrollListener again, which the flag turns into a no-op.
        removeScrollListener();
        // When the button has already been removed there is no parent, and nothing more happens.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2144244637")) {
            iSurgeon.surgeon$dispatch("2144244637", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        this.viewTreeObserver = viewTreeObserver;
        // Each attach registers the listener again and clears the flag, so a re-added button can
        // be hidden by scrolling and unregistered once more.
        viewTreeObserver.addOnScrollChangedListener(this.scrollListener);
        this.scrollListenerRemoved = false;
    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1874757760")) {
            iSurgeon.surgeon$dispatch("-1874757760", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        removeScrollListener();
        // Dropping the cached observer means a later removal falls back to the view's current
        // observer.
        this.viewTreeObserver = null;
    }

    public final void removeScrollListener() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "205792531")) {
            iSurgeon.surgeon$dispatch("205792531", new Object[]{this});
            return;
        }
        if (this.scrollListenerRemoved) {
            return;
        }
        this.scrollListenerRemoved = true;
        ViewTreeObserver viewTreeObserver = this.viewTreeObserver;
        // Removing a listener from an observer that is no longer alive throws an
        // IllegalStateException, so in that case the view's current observer is used instead.
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            this.viewTreeObserver.removeOnScrollChangedListener(this.scrollListener);
        } else {
            getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
        }
    }

    /**
     * Sets up the same listener and runnable as the context-only constructor; this is the
     * signature the framework uses for XML inflation.
     */
    public FeedbackView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.scrollListener = new ScrollListener();
        this.hideRunnable = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "-1511145951")) {
                    iSurgeon.surgeon$dispatch("-1511145951", new Object[]{this});
                } else {
                    FeedbackView.this.hide(true);
                }
            }
        };
    }

    /**
     * Sets up the same listener and runnable as the other constructors, with a default style
     * attribute passed on to the parent.
     */
    public FeedbackView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.scrollListener = new ScrollListener();
        this.hideRunnable = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "-1511145951")) {
                    iSurgeon.surgeon$dispatch("-1511145951", new Object[]{this});
                } else {
                    FeedbackView.this.hide(true);
                }
            }
        };
    }
}
