/*
 * Describes an empty or error state item: icon, title, hint and whether a refresh action is shown.
 * Title and hint can each be text or a string resource. Each setter pair keeps the two forms
 * exclusive by clearing the other one. The getters return the text form first, then the resource
 * resolved through a Context. Setters return this so calls can be chained.
 */
package com.alibaba.aliexpress.uikit.model;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public class StateData implements TypeData {
    public boolean isError;

    public @DrawableRes
    int iconResId = 0;

    public @StringRes
    int titleResId = 0;
    public boolean titleResIdSet = false;
    public CharSequence title;
    /**
     * Starts true, so before any setter getTitle returns title, which is null.
     */
    public boolean titleCharSet = true;

    public @StringRes
    int hintResId = 0;
    public boolean hintResIdSet = false;
    public CharSequence hint;
    public boolean hintCharSet = true;
    public boolean showRefresh = false;

    public StateData() {
        this(false);
    }

    public StateData(boolean isError) {
        this.isError = isError;
        // Error states show refresh by default; empty states do not.
        showRefresh = this.isError;
    }

    /**
     * Copies field by field; title and hint references are shared, not duplicated.
     */
    public StateData(@NonNull StateData stateData) {
        isError = stateData.isError;
        iconResId = stateData.iconResId;
        titleResId = stateData.titleResId;
        titleResIdSet = stateData.titleResIdSet;
        title = stateData.title;
        titleCharSet = stateData.titleCharSet;
        hintResId = stateData.hintResId;
        hintResIdSet = stateData.hintResIdSet;
        hint = stateData.hint;
        hintCharSet = stateData.hintCharSet;
        showRefresh = stateData.showRefresh;
    }

    @Override
    public int getDataType() {
        return Integer.MAX_VALUE - 3;
    }

    @Nullable
    public CharSequence getHint(@Nullable Context context) {
        // The text form wins whenever it is selected, even when the text is null.
        if (hintCharSet) {
            return hint;
        }
        // The resource path needs the flag, a nonzero id and a Context. For example, after
        // setHint(0) the flag is set but the id is 0, so getHint returns null.
        if (hintResIdSet && hintResId != 0 && context != null) {
            return context.getString(hintResId);
        }
        return null;
    }

    @Nullable
    public CharSequence getTitle(@Nullable Context context) {
        if (titleCharSet) {
            return title;
        }
        if (titleResIdSet && titleResId != 0 && context != null) {
            return context.getString(titleResId);
        }
        return null;
    }

    public int getIcon() {
        return iconResId;
    }

    public StateData setIcon(@DrawableRes int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    /**
     * Selecting the resource form clears the text, so getTitle resolves the id.
     */
    public StateData setTitle(@StringRes int titleResId) {
        this.titleResId = titleResId;
        this.titleResIdSet = true;
        title = null;
        titleCharSet = false;
        return this;
    }

    /**
     * Passing null still selects the text form, so getTitle returns null even if a resource was
     * set earlier.
     */
    public StateData setTitle(@Nullable CharSequence title) {
        this.title = title;
        titleResId = 0;
        titleResIdSet = false;
        titleCharSet = true;
        return this;
    }

    public StateData setHint(@StringRes int hintResId) {
        this.hintResId = hintResId;
        hintResIdSet = true;
        hint = null;
        hintCharSet = false;
        return this;
    }

    public StateData setHint(@Nullable CharSequence hint) {
        this.hint = hint;
        hintResId = 0;
        hintResIdSet = false;
        hintCharSet = true;
        return this;
    }

    /**
     * This overrides the default chosen in the constructor from isError.
     */
    public StateData setShowRefresh(boolean showRefresh) {
        this.showRefresh = showRefresh;
        return this;
    }
}
