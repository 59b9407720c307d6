// Stand-in for the maker's dynamic-page container engine (a renderer, not rebuilt): members that the app calls only.
package widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.dx.container.ui.TabItemModel;
import com.google.android.material.tabs.TabLayout;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerModel;

import java.util.List;

/**
 * The tabs' widget: draws the row's "tabs" ({title, number, type, clickUrl, items}) as a tab bar
 * (the id "dx_tab"), each tab tagged with its model and the bar with the list; picking a tab makes
 * it the engine's current tab.
 */
public class DXTabWidgetNode {

    public static class Builder implements DXContainerEngine.WidgetBuilder {
        @Override
        public View createView(Context context, DXContainerModel model, DXContainerEngine engine) {
            TabLayout tabLayout = new TabLayout(context);
            tabLayout.setId(context.getResources().getIdentifier("dx_tab", "id", context.getPackageName()));
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, engine.getTabHeight()));
            JSONArray tabs = model.getData().getJSONArray("tabs");
            List<TabItemModel> items = tabs == null ? java.util.Collections.emptyList()
                    : JSON.parseArray(tabs.toJSONString(), TabItemModel.class);
            tabLayout.setTag(items);
            for (TabItemModel item : items) {
                String title = item.number > 0 ? item.title + " (" + item.number + ")" : item.title;
                tabLayout.addTab(tabLayout.newTab().setText(title).setTag(item), false);
            }
            int current = engine.getCurrentTabIndex();
            if (current >= 0 && current < tabLayout.getTabCount()) {
                tabLayout.getTabAt(current).select();
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getPosition() != engine.getCurrentTabIndex()) {
                        engine.setCurrentTabIndex(tab.getPosition());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            return tabLayout;
        }
    }
}
