/*
 * Pairs a response with the ItemArray built from it, a page number and whether more pages follow.
 * The hint setters look for the first item with StateData's type code, Integer.MAX_VALUE - 3. They
 * change its hint only when its kind matches: empty setters act on non-error states, and error
 * setters act on error states. If no such item exists or the kind differs, nothing changes.
 */
package com.alibaba.aliexpress.uikit.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public class PageItemArray<T> {
    @Nullable
    public final T response;

    @NonNull
    public final ItemArray array;
    public final int page;
    public final boolean hasMore;

    /**
     * Treated as page 1 with no more pages, so isRefresh returns true.
     */
    public PageItemArray(@Nullable T response, @NonNull ItemArray array) {
        this(response, array, 1, false);
    }

    public PageItemArray(@Nullable T response, @NonNull ItemArray array, int page, boolean hasMore) {
        this.response = response;
        this.array = array;
        this.page = page;
        this.hasMore = hasMore;
    }

    public boolean isRefresh() {
        // Page numbers of zero or below also count as a refresh.
        return page <= 1;
    }

    public void setEmptyHint(@Nullable CharSequence hint) {
        int pos = this.array.findFirstTypePosition(Integer.MAX_VALUE - 3);
        if (pos == -1) return;
        TypeData stateData = array.get(pos);
        // The type check guards against another TypeData that returns the same code.
        if (stateData instanceof StateData && !((StateData) stateData).isError) {
            ((StateData) stateData).setHint(hint);
        }
    }

    public void setErrorHint(@Nullable CharSequence hint) {
        int pos = this.array.findFirstTypePosition(Integer.MAX_VALUE - 3);
        if (pos == -1) return;
        TypeData stateData = array.get(pos);
        if (stateData instanceof StateData && ((StateData) stateData).isError) {
            ((StateData) stateData).setHint(hint);
        }
    }

    /**
     * Stores only the resource id; StateData.getHint turns it into text later, when a Context is
     * passed.
     */
    public void setEmptyHint(@StringRes int hintResId) {
        int pos = this.array.findFirstTypePosition(Integer.MAX_VALUE - 3);
        if (pos == -1) return;
        TypeData stateData = array.get(pos);
        if (stateData instanceof StateData && !((StateData) stateData).isError) {
            ((StateData) stateData).setHint(hintResId);
        }
    }

    public void setErrorHint(@StringRes int hintResId) {
        int pos = this.array.findFirstTypePosition(Integer.MAX_VALUE - 3);
        if (pos == -1) return;
        TypeData stateData = array.get(pos);
        if (stateData instanceof StateData && ((StateData) stateData).isError) {
            ((StateData) stateData).setHint(hintResId);
        }
    }
}
