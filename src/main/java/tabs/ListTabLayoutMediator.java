/*
 * Fills a TabLayout with one tab per list item, each configured by the given strategy, and selects
 * a preset position. attach runs only once until detach clears the flag; detach leaves the tabs in
 * place.
 */
package tabs;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public class ListTabLayoutMediator<T> {

    @NonNull
    public final TabLayout tabLayout;

    public final List<T> items;

    public final TabLayoutMediator.TabConfigurationStrategy configurator;

    public final int selectedPosition;

    public boolean attached;

    public ListTabLayoutMediator(@NonNull TabLayout tabLayout,
                                 List<T> items,
                                 int selectedPosition,
                                 TabLayoutMediator.TabConfigurationStrategy configurator) {
        this.tabLayout = tabLayout;
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.configurator = configurator;
    }

    public void attach() {
        if (attached) {
            throw new IllegalStateException("ListTabLayoutMediator is already attached");
        }

        attached = true;
        populateTabs();
        if (selectedPosition >= 0) {
            // Scrolls the tab strip to the preset position with no offset.
            tabLayout.setScrollPosition(selectedPosition, 0, true);
        }
    }

    public final void populateTabs() {
        // Existing tabs are removed first, so a null list leaves the layout empty.
        tabLayout.removeAllTabs();
        if (items == null) {
            return;
        }
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            configurator.onConfigureTab(tab, i);
            // Tabs are added unselected, and the selection is applied once after the loop. It
            // happens only when the position is within the tab count and not already selected;
            // with three items and position 5, nothing is selected.
            tabLayout.addTab(tab, false);
        }
        if (size > 0 && selectedPosition >= 0 && selectedPosition < tabLayout.getTabCount()) {
            if (selectedPosition != tabLayout.getSelectedTabPosition()) {
                tabLayout.selectTab(tabLayout.getTabAt(selectedPosition));
            }
        }
    }

    public void detach() {
        attached = false;
    }
}
