/*
 * Groups a static helper taking a searchbar listener, an edit text input, an IME action id and the
 * notifyOneImeDone flag.
 */
package app.ui.widget;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.aliexpress.uikit.widget.SpinnerSearchbar;

public final class SearchbarHelper {

    public static void bindSearchbar(SpinnerSearchbar.SearchListener listener, @NonNull AppCompatEditText searchInput, int searchInputAction, boolean notifyOneImeDone) {

    }
}
