/*
 * Supplies an optional title for the tab or page at a given position.
 */
package tabs;

import androidx.annotation.Nullable;

public interface TabTitleProvider {

    @Nullable
    CharSequence getPageTitle(int position);

}
