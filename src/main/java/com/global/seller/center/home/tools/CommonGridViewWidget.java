/*
 * Shows a titled grid of tools parsed from the widget's JSON model, and lets the user pick or
 * unpick tools while in edit mode. bindData parses the model into a ToolsEntity, drops tools
 * tagged "hidden", records the remaining appkeys and hands the tool list to the inner
 * GridViewAdapter, which keeps that same list object rather than a copy. onCreateView must run
 * before bindData, because updateView writes to titleView and adapter. The mode field and the
 * reachMaxSize flag are both set from outside, and they decide how getView draws each cell and
 * what a tap reports to the click listener.
 */
package com.global.seller.center.home.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import shared.lib.app.core.res.R;
import shared.lib.app.core.framework.ui.util.ScreenUtils;
import shared.lib.app.core.framework.log.LogUtil;
import shared.lib.app.core.framework.image.load.ImageUtil;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommonGridViewWidget extends BaseWidget {

    private static final String TAG = CommonGridViewWidget.class.getSimpleName();

    /**
     * Parsed model. Its tools list is the same object the adapter displays, so a change made
     * through either one is seen by both.
     */
    private ToolsEntity entity;
    /**
     * Set by the caller through setReachMaxSize. While it is true, tapping the add button on an
     * unpicked tool only shows a toast.
     */
    private boolean reachMaxSize;
    private TextView titleView;
    private GridView gridView;
    private GridViewAdapter adapter;

    private static final int MODE_NORMAL = 1;
    private static final int MODE_EDIT = 2;
    /**
     * In MODE_NORMAL a cell forwards its callbackUrl when tapped; in MODE_EDIT it shows a pick
     * button instead. Change it through setModeNormal or setModeEdit so the grid is redrawn.
     */
    private int mode = MODE_NORMAL;

    /**
     * Appkeys of the tools left after hidden ones are dropped. bindData clears the set before
     * refilling it.
     */
    private Set<String> appKeys = new HashSet<>();

    public CommonGridViewWidget(Context context, WidgetClickListener listener) {
        super(context, "CommonGridViewWidget", listener);
    }

    @Override
    public void bindData() {
        LogUtil.debug("dynamic_fw", TAG, "bindData()");
        // The parsed tools list must be non-null for the loops below.
        entity = JSON.parseObject(widgetEntity.data.model.toString(), ToolsEntity.class);
        // drop tools tagged as hidden
        for (int i = entity.tools.size()-1; i>=0; i--) {
            // The loop walks from the end so that removing index i leaves the indices still to
            // visit unchanged; e.g. [A, B(hidden), C] visits C, removes B to give [A, C], then
            // visits A.
            ToolsEntity.Tool tool = entity.tools.get(i);
            List<String> tags = tool.tags;
            if (tags==null || tags.size() <=0) {
                continue;
            }
            for (String tag: tags) {
                if ("hidden".equals(tag)) {
                    entity.tools.remove(i);
                    // Stops scanning tags once the tool is removed, so a tool tagged "hidden"
                    // twice is removed only once.
                    break;
                }
            }
        }
        // Cleared first so keys from an earlier bind don't linger, and duplicate appkeys collapse
        // into one entry. Later adapter edits do not update this set.
        appKeys.clear();
        for (ToolsEntity.Tool tool : entity.tools) {
            appKeys.add(tool.appkey);
        }
        updateView(entity);
    }

    private void updateView(ToolsEntity data) {
        LogUtil.debug("dynamic_fw", TAG, "updateView()");
        if (data == null) {
            return;
        }
        // Only sets the title and the list; the adapter's notifyDataSetChanged triggers the grid
        // redraw.
        titleView.setText(data.title);
        adapter.setData(data.tools);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        LogUtil.debug("dynamic_fw", TAG, "onCreateView()");
        // Views are looked up and the adapter attached here, so they exist before bindData reaches
        // updateView.
        rootView = inflater.inflate(R.layout.common_grid_view_layout, parent, false);
        titleView = rootView.findViewById(R.id.title);
        gridView = rootView.findViewById(R.id.grid_view);
        adapter = new GridViewAdapter();
        gridView.setAdapter(adapter);

        super.onCreateView(inflater, parent);

        return rootView;
    }

    /**
     * Answers from the keys recorded at the last bindData, not from the adapter's current list.
     */
    public boolean containsAppKey(String appKey) {
        return appKeys.contains(appKey);
    }

    /**
     * Adapter over a list it shares with entity.tools. Each getView inflates a new cell and binds
     * listeners that capture that cell's tool.
     */
    public class GridViewAdapter extends BaseAdapter {
        public List<ToolsEntity.Tool> mTools;

        public void setData(List<ToolsEntity.Tool> tools) {
            mTools = tools;
            notifyDataSetChanged();
        }

        /**
         * Removes every entry whose appkey matches, walking backwards so that a removal doesn't
         * skip the next element.
         */
        public void deleteData(ToolsEntity.Tool tool) {
            for (int i = mTools.size() - 1; i >= 0; i--) {
                if (tool.appkey.equals(mTools.get(i).appkey)) {
                    mTools.remove(i);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Appends without any size limit or duplicate check.
         */
        public void addData(ToolsEntity.Tool tool) {
            mTools.add(tool);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTools == null ? 0 : mTools.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            LogUtil.debug("dynamic_fw", TAG, "getView(), position = " + position);
            // The recycled view argument is ignored and a fresh cell is inflated each time, so no
            // listener or visibility left from another position carries over.
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_tools_item_layout, viewGroup, false);
            ImageView iconView = rootView.findViewById(R.id.icon);
            TextView nameView = rootView.findViewById(R.id.tool_name);
            View btnContainer = rootView.findViewById(R.id.btn_container);
            ImageView rightTopBtn = rootView.findViewById(R.id.right_top_btn);

            ToolsEntity.Tool tool = mTools.get(position);
            nameView.setText(tool.name);
            ImageUtil.load(iconView, tool.iconUrl, ScreenUtils.dp(32), ScreenUtils.dp(32), R.drawable.home_tools_default, R.drawable.home_tools_default);
            if (mode == MODE_EDIT) {
                // In edit mode the cell itself takes no taps; only the corner button reacts.
                rootView.setOnClickListener(null);
                rootView.setBackgroundResource(R.drawable.tools_item_bg);
                if (tool.editEnable) {
                    btnContainer.setVisibility(View.VISIBLE);
                    // The icon mirrors the current state: picked tools get the delete image,
                    // unpicked ones the add image.
                    if (tool.picked) {
                        rightTopBtn.setImageResource(R.drawable.tools_item_delete_btn);
                    } else {
                        rightTopBtn.setImageResource(R.drawable.tools_item_add_btn);
                    }
                    btnContainer.setOnClickListener(v -> {
                        // Disables the button for 1500 ms so that a quick double tap can't toggle
                        // the tool twice.
                        btnContainer.setEnabled(false);
                        btnContainer.postDelayed(() -> btnContainer.setEnabled(true), 1500);
                        // Unpicking always succeeds. Picking succeeds only while reachMaxSize is
                        // false. The flag and icon change before the listener is told, and both
                        // cases send the tool with code 202.
                        if (tool.picked) {
                            tool.picked = false;
                            rightTopBtn.setImageResource(R.drawable.tools_item_add_btn);
                            getListenerForAdd(CommonGridViewWidget.this).onClick(v, tool, 202);
                        } else {
                            if (!isReachMaxSize(CommonGridViewWidget.this)) {
                                tool.picked = true;
                                rightTopBtn.setImageResource(R.drawable.tools_item_delete_btn);
                                getListenerForRemove(CommonGridViewWidget.this).onClick(v, tool, 202);
                            } else {
                                // At the limit the tool stays unpicked and the listener is not
                                // called.
                                Toast.makeText(contextOf(CommonGridViewWidget.this), R.string.new_home_tools_exceed_tip, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } else {
                    btnContainer.setVisibility(View.GONE);
                }
            } else {
                btnContainer.setVisibility(View.GONE);
                rootView.setBackgroundResource(0);
                // Normal mode reports only the tool's callbackUrl, with code 111.
                rootView.setOnClickListener(v -> getListener(CommonGridViewWidget.this).onClick(v, tool.callbackUrl, 111));
            }
            return rootView;
        }
    }

    /**
     * Only stores the flag. Cells read it at tap time, so no redraw is needed.
     */
    public void setReachMaxSize(boolean full) {
        this.reachMaxSize = full;
    }

    /**
     * Redraws every cell so getView rebinds the listeners and hides the buttons for normal mode.
     */
    public void setModeNormal() {
        mode = MODE_NORMAL;
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws every cell so getView shows the pick buttons and drops the cell click listeners.
     */
    public void setModeEdit() {
        mode = MODE_EDIT;
        adapter.notifyDataSetChanged();
    }

    public List<ToolsEntity.Tool> getTools() {
        return entity.tools;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessors let the inner adapter's lambdas read the outer widget's fields.
     */
    public static WidgetClickListener getListener(CommonGridViewWidget widget) {
        return widget.clickListener;
    }

    public static Context contextOf(CommonGridViewWidget widget) {
        return widget.context;
    }

    public static int getMode(CommonGridViewWidget widget) {
        return widget.mode;
    }

    public static boolean isReachMaxSize(CommonGridViewWidget widget) {
        return widget.reachMaxSize;
    }

    /**
     * getListener, getListenerForAdd and getListenerForRemove all return the same clickListener.
     * Because a pick and an unpick both send code 202, a listener can tell them apart only by the
     * tool's picked flag, which is already updated by then.
     */
    public static WidgetClickListener getListenerForAdd(CommonGridViewWidget widget) {
        return widget.clickListener;
    }

    public static WidgetClickListener getListenerForRemove(CommonGridViewWidget widget) {
        return widget.clickListener;
    }

    /**
     * Unpicks every tool with the given appkey. Because the adapter shares this list, the redraw
     * shows the add icon on those tools again.
     */
    public void clearPicked(String appKey) {
        for (ToolsEntity.Tool tool : entity.tools) {
            if (tool.appkey.equals(appKey)) {
                tool.picked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
