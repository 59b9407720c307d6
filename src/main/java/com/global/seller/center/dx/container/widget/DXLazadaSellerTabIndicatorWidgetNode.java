/*
 * Builds a scrollable white TabLayout from tab models that are set as a JSON array property, with
 * one custom tab view for each titled model showing its title, an optional dropdown arrow and a
 * count badge. Selecting a tab sends a "tab_click_refresh" page message with the tab's position,
 * but only when the context supplies a message type. Reselecting a tab that has sub-items toggles
 * a full-width list below it; picking a row marks that sub-item selected and sends the same
 * message with the row's click URL. While the layout is attached to a window, it listens on the
 * local event bus and updates matching tabs in place. Tabs are created only when r1 builds the
 * view, so tabItems must be filled through z1 before that.
 */
package com.global.seller.center.dx.container.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.container.ui.TabItemModel;
import com.global.seller.center.dx.container.ui.event.MessageTypeProvider;
import com.global.seller.center.dx.message.PageMessageSender;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalEventBus;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.ui.utils.ScreenUtils;
import com.global.seller.center.res.R;
import com.google.android.material.tabs.TabLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;

/**
 * PelriTo widget node that renders a scrollable TabLayout from a JSON array of tab models, with
 * count badges and an optional sub-tab dropdown. Tab choices are reported as "tab_click_refresh"
 * page messages.
 */
public class DXLazadaSellerTabIndicatorWidgetNode extends DXWidgetNode {

    /**
     * Property ids matched in y1 and z1: the count id writes tabCount, the index id writes
     * tabIndex, and the tab items id replaces tabItems.
     */
    public static final long PROP_COUNT_ID = 20052926345925L;
    public static final long PROP_INDEX_ID = 9346582897824575L;
    public static final long PROP_TAB_ITEMS_ID = 33556442494L;
    public static final long PROP_UNUSED_ID = 4647885568226778240L;
    public static final int MAX_BADGE_COUNT = 1000;

    /**
     * Integer properties written by y1 and carried over by q1.
     */
    private int tabIndex;
    private int tabCount;
    /**
     * This same list instance becomes the TabLayout's tag in createTabLayout, and z1 clears and
     * refills it in place.
     */
    private List<TabItemModel> tabItems = new ArrayList<>();
    /**
     * Replaced on every r1 call, so listener callbacks and updateTabByModel work on the most
     * recently created layout.
     */
    private TabLayout tabLayout;
    /**
     * Holds only the most recently built popup; unselect and reselect handling act on this one.
     */
    private PopupWindow subTabPopup;


    @Override
    public DXWidgetNode build(Object o) {
        // Returns a fresh node with an empty tab list and zero index and count.
        return new DXLazadaSellerTabIndicatorWidgetNode();
    }

    @Override
    public void p1(Context context, View view, long l) {

        super.p1(context, view, l);
    }

    @Override
    public void q1(DXWidgetNode dxWidgetNode, boolean b) {
        // A null node or a node of another class is ignored before the super call, so nothing at
        // all is copied from it.
        if (dxWidgetNode == null) {
            return;
        }

        if (!(dxWidgetNode instanceof DXLazadaSellerTabIndicatorWidgetNode)) {
            return;
        }
        super.q1(dxWidgetNode, b);
        // Index, count and tab items are carried over from the other node.
        DXLazadaSellerTabIndicatorWidgetNode node = (DXLazadaSellerTabIndicatorWidgetNode) dxWidgetNode;
        this.tabIndex = node.tabIndex;
        this.tabCount = node.tabCount;
        // The list is copied so a later z1 clear on one node does not empty the other's, but the
        // TabItemModel objects inside are shared.
        this.tabItems = new ArrayList<>(node.tabItems);
    }

    @Override
    public View r1(Context context) {
        // A new TabLayout is built on every call, so the tabs reflect tabItems at this moment; an
        // empty list gives a layout with no tabs.
        createTabLayout(context);

        if (tabItems != null && tabItems.size() != 0) {
            addTabs(context, tabItems);
        }
        return tabLayout;
    }

    @Override
    public void v1(int i, int i1) {
        super.v1(i, i1);
    }

    @Override
    public void w1(Context context, View view) {
        super.w1(context, view);
    }

    @Override
    public void y1(long propertyId, int value) {
        // Only the index and count ids are handled here, and any other int property goes to the
        // superclass.
        if (propertyId == PROP_INDEX_ID) {
            tabIndex = value;
        } else if (propertyId == PROP_COUNT_ID) {
            tabCount = value;
        } else {
            super.y1(propertyId, value);
        }

    }

    @Override
    public void z1(long propertyId, JSONArray value) {

        if (propertyId == PROP_TAB_ITEMS_ID) {
            // Clearing first means a null or empty array leaves no tabs, and a new array replaces
            // the old models rather than adding to them.
            tabItems.clear();
            if (value != null && value.size() > 0) {
                // Round-trips through the array's JSON text so fastjson maps each element onto
                // TabItemModel fields.
                List<TabItemModel> modelList = JSON.parseArray(value.toString(), TabItemModel.class);
                if (modelList != null && modelList.size() > 0) {
                    tabItems.addAll(modelList);
                }
            }

        } else {
            super.z1(propertyId, value);
        }
    }


    private void addTabs(Context context, List<TabItemModel> items) {
        for (TabItemModel item : items) {
            // Untitled models get no tab, so tab positions can differ from tabItems indices; for
            // example, models [A, untitled, C] give A at position 0 and C at position 1.
            if (TextUtils.isEmpty(item.title)) {
                continue;
            }
            TabLayout.Tab tab = tabLayout.newTab();
            // The model is kept as the tab's tag so updateTabByModel can later find it by type.
            tab.setTag(item);
            LayoutInflater mInflater = LayoutInflater.from(context);
            // The tab view is passed as parent only for layout params; setCustomView attaches the
            // inflated view.
            View itemLayout = mInflater.inflate(R.layout.lyt_dx_tab_item_layout, tab.view, false);
            bindTabView(itemLayout, item);
            tab.setCustomView(itemLayout);
            tabLayout.addTab(tab);
        }
    }

    private void bindTabView(View customView, TabItemModel item) {
        TextView titleTv = customView.findViewById(R.id.label_tv);
        ImageView arrowIv = customView.findViewById(R.id.arrow);
        TextView numberTv = customView.findViewById(R.id.number);
        titleTv.setText(item.title);
        // The model becomes the custom view's tag only when it has sub-items, and onTabReselected
        // uses that tag to decide whether to open the dropdown.
        if (null != item.items && item.items.size() > 0) {
            arrowIv.setVisibility(View.VISIBLE);
            customView.setTag(item);
        }
        if (item.number > 0) {
            // Counts above 99 show as "99+": 150 shows "99+", 42 shows "42", and zero or a
            // negative count hides the badge.
            if (item.number > 99) {
                numberTv.setText("99+");
            } else {
                numberTv.setText(String.valueOf(item.number));
            }
            numberTv.setVisibility(View.VISIBLE);
        } else {
            numberTv.setVisibility(View.GONE);
        }
    }

    private TabLayout createTabLayout(Context context) {
        // Captured for the listener so messages and the popup use the context passed to r1.
        final Context hostContext = context;
        tabLayout = new EventTabLayout(context);
        tabLayout.setId(R.id.dxc_tab_layout);
        tabLayout.setTag(tabItems);
        // With no indicator line and no ripple, selection is visible only through the custom tab
        // views.
        tabLayout.setSelectedTabIndicator(null);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setBackgroundColor(Color.WHITE);
        tabLayout.setTabRippleColor(null);
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Guards against a tab that is not in a layout, whose position is -1.
                if (tab.getPosition() > -1) {
                    JSONObject messageData = new JSONObject();
                    // Sends the tab position, which is not always the index in tabItems.
                    messageData.put("index", Integer.valueOf(tab.getPosition()));
                    if (hostContext instanceof MessageTypeProvider) {
                        PageMessageSender.send(((MessageTypeProvider) hostContext).getPageMessageType(), "tab_click_refresh", messageData);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Switching tabs closes any open dropdown so it does not stay over the new tab.
                if (subTabPopup != null) {
                    subTabPopup.dismiss();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tabs whose models have no sub-items carry no tag and return here.
                Object tag = tab.getCustomView().getTag();
                if (!(tag instanceof TabItemModel)) {
                    return;
                }
                List<TabItemModel.SubItem> items = ((TabItemModel) tag).items;
                if (items == null || items.size() <= 0) {
                    return;
                }
                // Reselecting toggles the list: a showing popup is dismissed, otherwise a new
                // popup is built each time.
                if (subTabPopup != null && subTabPopup.isShowing()) {
                    subTabPopup.dismiss();
                } else {
                    buildSubTabPopup(hostContext, tab, items);
                }

            }
        });
        return tabLayout;
    }

    private void buildSubTabPopup(Context mContext, TabLayout.Tab tab, List<TabItemModel.SubItem> items) {
        subTabPopup = new PopupWindow(mContext);
        subTabPopup.setBackgroundDrawable(null);
        subTabPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        subTabPopup.setOutsideTouchable(false);
        int[] tabPos = new int[2];
        View tabItemView = tab.getCustomView();
        // Screen position of the tab; its y value sizes the popup, e.g. a 2000 px screen, a tab
        // top at 300 and a tab 120 high give a height of 1580.
        tabItemView.getLocationOnScreen(tabPos);
        // the popup fills the screen below the tab
        int h = mContext.getResources().getDisplayMetrics().heightPixels - tabPos[1] - tabItemView.getHeight();
        subTabPopup.setHeight(h);
        LinearLayout mLyt = new LinearLayout(mContext);
        // Semi-transparent black fills the space below the rows.
        mLyt.setBackgroundColor(0x99000000);
        mLyt.setOrientation(LinearLayout.VERTICAL);
        mLyt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int size = items.size();
        int padding = ScreenUtils.dpToPx(18);
        // The first sub-item flagged isSelected is highlighted, and if none is flagged the first
        // row is.
        int select = 0;
        for (int i = 0; i < size; i++) {
            if (items.get(i).isSelected) {
                select = i;
                break;
            }
        }
        for (int i = 0; i < size; i++) {
            final TabItemModel.SubItem item = items.get(i);
            // Dividers go only between rows, so n items get n-1 dividers.
            if (i > 0) {
                View line = new View(mContext);
                line.setBackgroundColor(0xffe9e9e9);
                int dd = ScreenUtils.dpToPx(1);
                LinearLayout.LayoutParams linParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dd);
                line.setLayoutParams(linParam);
                line.setPadding(padding, 0, padding, 0);
                mLyt.addView(line);
            }

            TextView tv = new TextView(mContext);
            tv.setBackgroundColor(0xffffffff);
            tv.setPadding(padding, 0, padding, 0);
            tv.setText(item.title);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // The selected state drives the color state list and background set below.
            tv.setSelected(select == i);
            tv.setTextColor(mContext.getResources().getColorStateList(R.color.order_tab_item_text_color));
            tv.setBackground(mContext.getResources().getDrawable(R.drawable.button_bg));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(43));
            tv.setLayoutParams(param);
            // Each row captures its own SubItem, and the full list and the tab are passed along so
            // the selection can be reset across siblings.
            tv.setOnClickListener(view -> onSubItemClick(items, item, tab, mContext, view));
            mLyt.addView(tv);
        }
        // A tap on the dimmed area outside the rows closes the popup without changing the
        // selection.
        mLyt.setOnClickListener(this::dismissPopup);
        subTabPopup.setContentView(mLyt);
        // Anchored below the tab's custom view, matching the height computed above.
        subTabPopup.showAsDropDown(tabItemView);
    }

    private void dismissPopup(View view) {
        subTabPopup.dismiss();
    }

    public void onSubItemClick(List<TabItemModel.SubItem> subItems, TabItemModel.SubItem item, TabLayout.Tab tab, Context mContext, View view) {
        // Public entry that the popup rows call with their own item; it delegates to
        // selectSubItem.
        selectSubItem(subItems, item, tab, mContext, view);
    }

    private void selectSubItem(List<TabItemModel.SubItem> subItems, TabItemModel.SubItem item, TabLayout.Tab tab, Context mContext, View view) {
        // Dismisses first, then marks only the clicked item selected by reference identity, so the
        // next popup highlights it.
        subTabPopup.dismiss();
        for (TabItemModel.SubItem subItem : subItems) {
            if (subItem == item) {
                subItem.isSelected = true;
            } else {
                subItem.isSelected = false;
            }
        }
        JSONObject messageData = new JSONObject();
        // Same message type as a tab selection, with subTabUrl added from the item's clickUrl.
        messageData.put("index", Integer.valueOf(tab.getPosition()));
        messageData.put("subTabUrl", item.clickUrl);
        if (mContext instanceof MessageTypeProvider) {
            PageMessageSender.send(((MessageTypeProvider) mContext).getPageMessageType(), "tab_click_refresh", messageData);
        }
    }

    private void updateTabByModel(TabItemModel newModel) {
        // Tabs are matched by type ignoring case, and only the first match is updated; a model
        // with no matching tab changes nothing.
        int cnt = tabLayout.getTabCount();
        for (int i = 0; i < cnt; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TabItemModel tabModel = (TabItemModel) tab.getTag();
            if (!tabModel.type.equalsIgnoreCase(newModel.type)) {
                continue;
            }
            tabModel.number = newModel.number;
            tabModel.title = newModel.title;
            // Sub-items are matched by position and only their titles change; new sub-items beyond
            // the existing count are ignored, e.g. 3 new against 2 existing updates 2.
            if (newModel.items != null && newModel.items.size() > 0) {
                for (int j = 0; j < newModel.items.size(); j++) {
                    TabItemModel.SubItem subItem = newModel.items.get(j);
                    if (tabModel.items != null && tabModel.items.size() > j) {
                        tabModel.items.get(j).title = subItem.title;
                    }
                }
            }
            // Rebinding the existing custom view changes the title and badge without rebuilding
            // the tabs.
            bindTabView(tab.getCustomView(), tabModel);
            tab.setTag(tabModel);
            break;
        }
    }

    /**
     * Builder that creates a fresh node on each build call.
     */
    public static class DXLazadaSellerTabIndicatorBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXLazadaSellerTabIndicatorWidgetNode();
        }
    }

    /**
     * An inner class rather than a static one, so onEvent can call updateTabByModel on the
     * enclosing node.
     */
    public class EventTabLayout extends TabLayout implements ILocalEventCallback {


        public EventTabLayout(Context context) {
            super(context);
        }

        @Override
        public String getEventType() {
            return this.getClass().getName();
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Registered only while attached and unregistered on detach, so a detached layout
            // receives no updates.
            LocalEventBus.getInstance().register(this);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            LocalEventBus.getInstance().unregister(this);
        }

        @Override
        public void onEvent(LocalMessage localMessage) {
            // message type 11 carries updated tab models as a JSON array
            if (localMessage.getType() != 11) {
                return;
            }
            // The string payload is parsed as a JSON array of TabItemModel, and a null or empty
            // result is ignored.
            List<TabItemModel> modelList = JSON.parseArray(localMessage.getStringValue(), TabItemModel.class);
            if (modelList == null || modelList.size() <= 0) {
                return;
            }
            for (TabItemModel model : modelList) {
                updateTabByModel(model);
            }
        }
    }
}
