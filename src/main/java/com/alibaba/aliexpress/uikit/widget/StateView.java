/*
 * Shows an empty, error or no-network placeholder made of an icon, title, message and action
 * button, or hides itself. Its child views are inflated lazily the first time it becomes visible
 * or invisible. For that reason every show method sets VISIBLE first and only then binds the icon
 * and texts. Default texts and drawable resource ids for each state come from style attributes and
 * setters. Default drawables are resolved from their ids on first use and cached until the id
 * changes. The current state code is kept so the action button can report it to the click
 * listener.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.aliexpress.uikit.model.StateData;
import com.google.android.material.button.MaterialButton;

import app.resources.AttrIds;
import app.resources.DialogIds;
import app.resources.LayoutRes2;
import app.resources.ResourceIds2;
import app.resources.StyleRes2;

/**
 * 默认显示 3 种状态：error、no_data、no_network。
 */
public class StateView extends ConstraintLayout {
    /**
     * Used only when the theme attribute passed as defStyleAttr is 0 or not set in the theme.
     */
    public static final int DEFAULT_STYLE = StyleRes2.stateViewDefault;
    public Drawable defaultEmptyDrawable;
    /**
     * 0 means no icon; the default empty show then displays no drawable.
     */
    @DrawableRes
    public int defaultEmptyDrawableRes;
    public CharSequence defaultEmptyText;
    public CharSequence defaultEmptyTitleText;
    public CharSequence defaultEmptyActionText;
    public Drawable defaultErrorDrawable;
    @DrawableRes
    public int defaultErrorDrawableRes;
    public CharSequence defaultErrorText;
    public CharSequence defaultErrorTitleText;
    public CharSequence defaultErrorActionText;
    public Drawable defaultNoNetworkDrawable;
    @DrawableRes
    public int defaultNoNetworkDrawableRes;
    public CharSequence defaultNoNetworkText;
    public CharSequence defaultNoNetworkTitleText;
    public CharSequence defaultNoNetworkActionText;

    /**
     * Each flag is set when its resource id changes. The next default show of that state resolves
     * the drawable once and clears the flag. All three start true, so nothing is loaded until a
     * state is first shown.
     */
    public boolean emptyDrawableStale = true;
    public boolean errorDrawableStale = true;
    public boolean noNetworkDrawableStale = true;
    /**
     * Guards ensureInflated so the layout is added to this view only once.
     */
    public boolean inflated;
    /**
     * Kept here so a bias set before inflation can be applied when the icon view is created.
     */
    public float verticalBias;

    /**
     * 0 after reset, otherwise 1 to 3 for the last state shown; passed to the click listener when
     * the action button is pressed.
     */
    @State
    public int state;
    /**
     * These views stay null until ensureInflated runs. Only the show methods, through
     * setVisibility, make sure they exist.
     */
    public AppCompatImageView iconView;
    public AppCompatTextView titleView, messageView;
    public MaterialButton actionButton;
    public StateClickListener stateClickListener;

    public StateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, AttrIds.stateViewStyle);
    }

    public StateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, DEFAULT_STYLE);
    }

    public StateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Clickable so touches on the placeholder are consumed instead of reaching views
        // underneath.
        setClickable(true);
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,
                ResourceIds2.stateView, defStyleAttr, defStyleRes);
        // read attributes
        defaultErrorDrawableRes = arr.getResourceId(ResourceIds2.stateViewErrorDrawable, 0);
        defaultErrorTitleText = arr.getString(ResourceIds2.stateViewErrorTitle);
        defaultErrorText = arr.getString(ResourceIds2.stateViewErrorText);
        defaultErrorActionText = arr.getString(ResourceIds2.stateViewErrorAction);

        defaultEmptyDrawableRes = arr.getResourceId(ResourceIds2.stateViewEmptyDrawable, 0);
        defaultEmptyTitleText = arr.getString(ResourceIds2.stateViewEmptyTitle);
        defaultEmptyText = arr.getString(ResourceIds2.stateViewEmptyText);
        defaultEmptyActionText = arr.getString(ResourceIds2.stateViewEmptyAction);

        defaultNoNetworkDrawableRes = arr.getResourceId(ResourceIds2.stateViewNoNetworkDrawable, 0);
        defaultNoNetworkTitleText = arr.getString(ResourceIds2.stateViewNoNetworkTitle);
        defaultNoNetworkText = arr.getString(ResourceIds2.stateViewNoNetworkText);
        defaultNoNetworkActionText = arr.getString(ResourceIds2.stateViewNoNetworkAction);

        // Falls back to the field's initial value of 0 when the attribute is absent.
        verticalBias = arr.getFloat(ResourceIds2.stateViewVerticalBias, verticalBias);

        // Applied only after all defaults are read, because the show methods use them. The default
        // of 0 resets the view, leaving it GONE and not inflated.
        int state = arr.getInt(ResourceIds2.stateViewState, 0);
        arr.recycle();

        setState(state);
    }

    private void setState(@State int state) {
        if (state == 1) {
            showDefaultEmpty();
        } else if (state == 2) {
            showDefaultError();
        } else if (state == 3) {
            showDefaultNoNetwork();
        } else {
            // Any code other than 1, 2 or 3 hides the view.
            reset();
        }
    }

    public final void showWithIconRes(@DrawableRes int iconResId, @Nullable CharSequence title, @Nullable CharSequence desc,
                                      @Nullable CharSequence action) {
        // Must run first: setVisibility(VISIBLE) inflates the child views that the next lines use.
        setVisibility(VISIBLE);
        iconView.setImageResource(iconResId);
        bindTexts(title, desc, action);
    }

    public final void showWithDrawable(@Nullable Drawable drawable, @Nullable CharSequence title, @Nullable CharSequence descText,
                                       @Nullable CharSequence action) {
        setVisibility(VISIBLE);
        iconView.setImageDrawable(drawable);
        bindTexts(title, descText, action);
    }

    public void showEmptyWithIcon(@DrawableRes int emptyIcon, @Nullable CharSequence title, @Nullable CharSequence descText,
                                  @Nullable CharSequence action) {
        // Records state 1 even though the icon comes from the caller instead of the default empty
        // drawable.
        state = 1;
        showWithIconRes(emptyIcon, title, descText, action);
    }

    public void showDefaultEmptyWith(@Nullable CharSequence title, @Nullable CharSequence desc, @Nullable CharSequence action) {
        // Resolves the drawable only when its id changed since the last resolve. With an id of 0
        // the cached drawable becomes null and no icon shows.
        if (emptyDrawableStale) {
            emptyDrawableStale = false;
            defaultEmptyDrawable = defaultEmptyDrawableRes == 0 ? null :
                    AppCompatResources.getDrawable(getContext(), defaultEmptyDrawableRes);
        }
        state = 1;
        showWithDrawable(defaultEmptyDrawable, title, desc, action);
    }

    public void showErrorWithIcon(@DrawableRes int errorIcon, @Nullable CharSequence title, @Nullable CharSequence descText,
                                  @Nullable CharSequence action) {
        state = 2;
        showWithIconRes(errorIcon, title, descText, action);
    }

    public void showDefaultErrorWith(@Nullable CharSequence title, @Nullable CharSequence desc, @Nullable CharSequence action) {
        // Same lazy resolve as the empty state, applied to the error drawable.
        if (errorDrawableStale) {
            errorDrawableStale = false;
            defaultErrorDrawable = defaultErrorDrawableRes == 0 ? null :
                    AppCompatResources.getDrawable(getContext(), defaultErrorDrawableRes);
        }
        state = 2;
        showWithDrawable(defaultErrorDrawable, title, desc, action);
    }

    public void showDefaultNoNetworkWith(@Nullable CharSequence title, @Nullable CharSequence desc, @Nullable CharSequence action) {
        if (noNetworkDrawableStale) {
            noNetworkDrawableStale = false;
            defaultNoNetworkDrawable = defaultNoNetworkDrawableRes == 0 ? null :
                    AppCompatResources.getDrawable(getContext(), defaultNoNetworkDrawableRes);
        }
        state = 3;
        showWithDrawable(defaultNoNetworkDrawable, title, desc, action);
    }

    public void showStateData(@Nullable StateData stateData) {
        // A null StateData hides the view and sets state 0.
        if (stateData == null) {
            reset();
        } else {
            final Context context = getContext();
            if (stateData.isError) {
                // Uses the StateData's own icon, title and hint. The button shows the default
                // error action text only when showRefresh is set; otherwise the null action hides
                // it.
                showErrorWithIcon(stateData.iconResId, stateData.getTitle(context), stateData.getHint(context),
                        stateData.showRefresh ? defaultErrorActionText : null);
            } else {
                // Any non-error data is shown as the empty state, with the default empty action
                // text under the same showRefresh rule.
                showEmptyWithIcon(stateData.iconResId, stateData.getTitle(context), stateData.getHint(context),
                        stateData.showRefresh ? defaultEmptyActionText : null);
            }
        }
    }

    /**
     * Requires the views to be inflated, which the show methods guarantee. Null or empty text
     * hides its view with GONE so the layout closes the gap. For example, title "Oops", desc ""
     * and action null show only the title.
     */
    public final void bindTexts(@Nullable CharSequence title, @Nullable CharSequence desc, @Nullable CharSequence action) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(desc)) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setVisibility(VISIBLE);
            messageView.setText(desc);
        }
        if (TextUtils.isEmpty(action)) {
            actionButton.setVisibility(GONE);
        } else {
            actionButton.setVisibility(VISIBLE);
            actionButton.setText(action);
        }
    }

    public void setDefaultEmptyActionText(@StringRes int textResId) {
        setDefaultEmptyActionText(getResources().getString(textResId));
    }

    public void setDefaultEmptyActionText(CharSequence defaultEmptyActionText) {
        this.defaultEmptyActionText = defaultEmptyActionText;
    }

    public void setDefaultEmptyDrawable(@DrawableRes int drawableResId) {
        // An unchanged id returns early, so the cached drawable is kept and not reloaded.
        if (defaultEmptyDrawableRes == drawableResId) {
            return;
        }
        defaultEmptyDrawableRes = drawableResId;
        emptyDrawableStale = true;
    }

    public void setDefaultEmptyDrawable(Drawable defaultEmptyDrawable) {
        // Replaces the cached drawable. If emptyDrawableStale is still true, the next default
        // empty show reloads from defaultEmptyDrawableRes and discards this value.
        this.defaultEmptyDrawable = defaultEmptyDrawable;
    }

    public void setDefaultEmptyText(@StringRes int textResId) {
        setDefaultEmptyText(getResources().getString(textResId));
    }

    public void setDefaultEmptyText(CharSequence defaultEmptyText) {
        this.defaultEmptyText = defaultEmptyText;
    }

    public void setDefaultEmptyTitleText(@StringRes int textResId) {
        setDefaultEmptyTitleText(getResources().getString(textResId));
    }

    public void setDefaultEmptyTitleText(CharSequence defaultEmptyTitleText) {
        this.defaultEmptyTitleText = defaultEmptyTitleText;
    }

    public void setDefaultErrorActionText(@StringRes int textResId) {
        setDefaultErrorActionText(getResources().getString(textResId));
    }

    public void setDefaultErrorActionText(@Nullable CharSequence defaultErrorActionText) {
        this.defaultErrorActionText = defaultErrorActionText;
    }

    public void setDefaultErrorDrawable(@DrawableRes int drawableRes) {
        if (defaultErrorDrawableRes == drawableRes) {
            return;
        }
        defaultErrorDrawableRes = drawableRes;
        errorDrawableStale = true;
    }

    public void setDefaultErrorDrawable(@Nullable Drawable defaultErrorDrawable) {
        // Follows the same rule as setDefaultEmptyDrawable(Drawable): while errorDrawableStale is
        // true, the next default error show reloads from the resource id.
        this.defaultErrorDrawable = defaultErrorDrawable;
    }

    public void setDefaultErrorText(@StringRes int textResId) {
        setDefaultErrorText(getResources().getString(textResId));
    }

    public void setDefaultErrorText(CharSequence defaultErrorText) {
        this.defaultErrorText = defaultErrorText;
    }

    public void setDefaultErrorTitleText(@StringRes int textResId) {
        setDefaultErrorTitleText(getResources().getString(textResId));
    }

    public void setDefaultErrorTitleText(@Nullable CharSequence defaultErrorTitleText) {
        this.defaultErrorTitleText = defaultErrorTitleText;
    }

    public void setDefaultNoNetworkActionText(@StringRes int textResId) {
        setDefaultNoNetworkActionText(getResources().getString(textResId));
    }

    public void setDefaultNoNetworkActionText(CharSequence defaultNoNetworkActionText) {
        this.defaultNoNetworkActionText = defaultNoNetworkActionText;
    }

    public void setDefaultNoNetworkDrawable(@DrawableRes int drawableRes) {
        if (defaultNoNetworkDrawableRes == drawableRes) {
            return;
        }
        defaultNoNetworkDrawableRes = drawableRes;
        noNetworkDrawableStale = true;
    }

    public void setDefaultNoNetworkDrawable(Drawable defaultNoNetworkDrawable) {
        this.defaultNoNetworkDrawable = defaultNoNetworkDrawable;
    }

    public void setDefaultNoNetworkText(@StringRes int textResId) {
        setDefaultNoNetworkText(getResources().getString(textResId));
    }

    public void setDefaultNoNetworkText(CharSequence defaultNoNetworkText) {
        this.defaultNoNetworkText = defaultNoNetworkText;
    }

    public void setDefaultNoNetworkTitleText(@StringRes int textResId) {
        setDefaultNoNetworkTitleText(getResources().getString(textResId));
    }

    public void setDefaultNoNetworkTitleText(CharSequence defaultNoNetworkTitleText) {
        this.defaultNoNetworkTitleText = defaultNoNetworkTitleText;
    }

    public void setVerticalBias(float bias) {
        // Equal values return early. Before inflation the bias is only stored, and ensureInflated
        // applies it later.
        if (verticalBias == bias) {
            return;
        }
        verticalBias = bias;
        if (iconView != null) {
            final LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
            // setLayoutParams runs only on a real change, since it requests a new layout.
            if (lp.verticalBias != bias) {
                lp.verticalBias = bias;
                iconView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE and INVISIBLE inflate, as both take part in layout. GONE leaves a
        // never-shown view empty.
        if (visibility == VISIBLE || visibility == INVISIBLE) {
            ensureInflated();
        }
    }

    public void reset() {
        state = 0;
        // Child views and defaults are kept, so a later show reuses them.
        setVisibility(GONE);
    }

    public final void ensureInflated() {
        if (!inflated) {
            inflated = true;
            // attachToRoot is true, so the layout's views become direct children of this view.
            LayoutInflater.from(getContext()).inflate(
                    LayoutRes2.stateView, this, true);
            // The stored bias is applied right after lookup, so a value set before inflation takes
            // effect.
            iconView = findViewById(DialogIds.stateIcon);
            ((LayoutParams) iconView.getLayoutParams()).verticalBias = verticalBias;
            titleView = findViewById(DialogIds.stateTitle);
            messageView = findViewById(DialogIds.stateHint);
            actionButton = findViewById(DialogIds.stateAction);
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stateClickListener != null) {
                        // Reads state at click time, so the listener receives the state on screen
                        // when the button is pressed.
                        stateClickListener.onStateClick(v, state);
                    }
                }
            });
        }
    }

    public void showDefaultEmpty() {
        showEmpty(defaultEmptyText);
    }

    public void showEmpty(@Nullable CharSequence descText) {
        // Keeps the default title and action and replaces only the message; a null message hides
        // the message view.
        showDefaultEmptyWith(defaultEmptyTitleText, descText, defaultEmptyActionText);
    }

    public void showDefaultError() {
        showError(defaultErrorText);
    }

    public void showError(@Nullable CharSequence desText) {
        showDefaultErrorWith(defaultErrorTitleText, desText, defaultErrorActionText);
    }

    public void showErrorWithAction(@Nullable CharSequence errorTitle, @Nullable CharSequence errorText) {
        // Shows the caller's title and message with the default error action text.
        showDefaultErrorWith(errorTitle, errorText, defaultErrorActionText);
    }

    public void showDefaultNoNetwork() {
        showNoNetwork(defaultNoNetworkText);
    }

    public void showNoNetwork(@Nullable CharSequence descText) {
        showDefaultNoNetworkWith(defaultNoNetworkTitleText, descText, defaultNoNetworkActionText);
    }

    @State
    public int getCurrentState() {
        return state;
    }

    public void setOnStateClickListener(StateClickListener stateClickListener) {
        this.stateClickListener = stateClickListener;
    }

    /**
     * 0：无状态，1：空状态，2：错误/异常状态，3：无网络状态
     */
    public @interface State {
    }

    /**
     * 监听状态点击事件
     */
    public interface StateClickListener {
        void onStateClick(View v, @State int state);
    }
}
