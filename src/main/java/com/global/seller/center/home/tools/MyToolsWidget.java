/*
 * Shows a titled, described grid of tools with an add-more entry, and in edit mode a delete button
 * on each editable tool. bindData parses the widget's JSON model, replaces a missing tool list
 * with an empty one, drops tools tagged "hidden", records the remaining appkeys and passes the
 * list to the inner GridViewAdapter, which keeps the same list object as entity.tools. addTool,
 * removeTool and the delete buttons all change that shared list, and isFull and getTools read it.
 * setModeNormal shows add-more while fewer than MAX_TOOLS tools are listed, and setModeEdit hides
 * it. Clicks go to the one clickListener with a code that names the event.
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

import shared.lib.app.core.res.R;
import shared.lib.app.core.framework.log.LogUtil;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyToolsWidget extends BaseWidget {

    private static final String TAG = MyToolsWidget.class.getSimpleName();

    private ToolsEntity entity;
    private TextView titleView;
    private TextView descView;
    private GridView gridView;
    private TextView addMoreView;
    private GridViewAdapter adapter;

    private static final int MODE_NORMAL = 1;
    private static final int MODE_EDIT = 2;
    private int mode = MODE_NORMAL;

    private Set<String> appKeys = new HashSet<>();

    /**
     * Cap used by addData, isFull and the add-more visibility; e.g. with 8 tools addData adds
     * nothing and reports the grid full.
     */
    private static final int MAX_TOOLS = 8;

    public MyToolsWidget(Context context, WidgetClickListener listener) {
        super(context, "MyToolsWidget", listener);
    }

    @Override
    public void bindData() {
        LogUtil.debug("dynamic_fw", TAG, "bindData()");
        entity = JSON.parseObject(widgetEntity.data.model.toString(), ToolsEntity.class);
        // A model without tools gets an empty list, so the loops below, isFull and addData work on
        // an empty grid.
        if (entity.tools == null) {
            entity.tools = new ArrayList<>();
        }
        // drop tools tagged as hidden
        for (int i = entity.tools.size()-1; i>=0; i--) {
            // Walking from the end keeps the indices still to visit valid after a removal. The
            // break stops the same index from being removed twice.
            ToolsEntity.Tool tool = entity.tools.get(i);
            List<String> tags = tool.tags;
            if (tags==null || tags.size() <=0) {
                continue;
            }
            for (String tag: tags) {
                if ("hidden".equals(tag)) {
                    entity.tools.remove(i);
                    break;
                }
            }
        }
        // Recorded once per bind. addTool, removeTool and the delete buttons leave this set
        // unchanged.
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
        titleView.setText(data.title);
        descView.setText(data.desc);
        // Only hides add-more when the list is full; showing it again is left to setModeNormal.
        if (data.tools.size()>=MAX_TOOLS) {
            addMoreView.setVisibility(View.GONE);
        }
        adapter.setData(data.tools);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        LogUtil.debug("dynamic_fw", TAG, "onCreateView()");
        rootView = inflater.inflate(R.layout.my_tools_grid_view_layout, parent, false);
        titleView = rootView.findViewById(R.id.title);
        descView = rootView.findViewById(R.id.desc);
        gridView = rootView.findViewById(R.id.grid_view);
        addMoreView = rootView.findViewById(R.id.add_more);
        addMoreView.setOnClickListener(this::onAddMoreClick);
        adapter = new GridViewAdapter();
        gridView.setAdapter(adapter);

        super.onCreateView(inflater, parent);

        return rootView;
    }

    private void onAddMoreClick(View v) {
        // Carries no tool; the listener gets the clicked view and code 200.
        clickListener.onClick(v, null, 200);
    }

    public class GridViewAdapter extends BaseAdapter {
        public List<ToolsEntity.Tool> mTools;

        public void setData(List<ToolsEntity.Tool> tools) {
            mTools = tools;
            notifyDataSetChanged();
        }

        public void deleteData(ToolsEntity.Tool tool) {
            for (int i = mTools.size() - 1; i >= 0; i--) {
                if (tool.appkey.equals(mTools.get(i).appkey)) {
                    mTools.remove(i);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Appends only while below MAX_TOOLS and returns whether the list is full afterwards, so
         * true does not mean the tool was added. With 7 tools it adds and returns true; with 8 it
         * adds nothing and also returns true.
         */
        public boolean addData(ToolsEntity.Tool tool) {
            if (mTools.size() < MAX_TOOLS) {
                mTools.add(tool);
                notifyDataSetChanged();
            }
            return mTools.size() >= MAX_TOOLS;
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
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_tools_item_layout, viewGroup, false);
            ImageView iconView = rootView.findViewById(R.id.icon);
            TextView nameView = rootView.findViewById(R.id.tool_name);
            View btnContainer = rootView.findViewById(R.id.btn_container);
            ImageView rightTopBtn = rootView.findViewById(R.id.right_top_btn);

            ToolsEntity.Tool tool = mTools.get(position);
            nameView.setText(tool.name);
            Phenix.instance().load(tool.iconUrl)
                .placeholder(R.drawable.home_tools_default)
                .into(iconView, 1f);
            if (mode == MODE_EDIT) {
                rootView.setOnClickListener(null);
                rootView.setBackgroundResource(R.drawable.tools_item_bg);
                if (tool.editEnable) {
                    btnContainer.setVisibility(View.VISIBLE);
                    // Every editable tool gets the delete image, because this grid only removes
                    // tools in edit mode.
                    rightTopBtn.setImageResource(R.drawable.tools_item_delete_btn);
                    btnContainer.setOnClickListener(v -> {
                        btnContainer.setEnabled(false);
                        btnContainer.postDelayed(() -> btnContainer.setEnabled(true), 1500);
                        // Removes every entry with this appkey from the shared list, then redraws
                        // and reports code 201 with the tool. isFull and getTools already reflect
                        // the removal when the listener runs.
                        for (int i = mTools.size() - 1; i >= 0; i--) {
                            if (mTools.get(i).appkey.equals(tool.appkey)) {
                                mTools.remove(i);
                            }
                        }
                        notifyDataSetChanged();
                        getListenerForRemove(MyToolsWidget.this).onClick(v, tool, 201);
                    });
                } else {
                    btnContainer.setVisibility(View.GONE);
                }
            } else {
                btnContainer.setVisibility(View.GONE);
                rootView.setBackgroundResource(0);
                // Normal mode reports the callbackUrl with code 111.
                rootView.setOnClickListener(v -> getListener(MyToolsWidget.this).onClick(v, tool.callbackUrl, 111));
            }
            return rootView;
        }
    }

    public boolean isFull() {
        // Reads entity.tools, which is the adapter's list, so it counts tools added or removed
        // since bindData. bindData must have run first.
        return entity.tools.size()>=MAX_TOOLS;
    }

    public void setModeNormal() {
        mode = MODE_NORMAL;
        // Treats a missing entity or list as room for more. addMoreView must exist, so
        // onCreateView has to come first.
        if (entity == null || entity.tools == null || entity.tools.size() < MAX_TOOLS) {
            addMoreView.setVisibility(View.VISIBLE);
        } else {
            addMoreView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    public void setModeEdit() {
        mode = MODE_EDIT;
        // Add-more is always hidden while editing.
        addMoreView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reflects only the last bindData, not later adds or removals.
     */
    public boolean containsAppKey(String appKey) {
        return appKeys.contains(appKey);
    }

    /**
     * Returns addData's full flag. The add-more visibility is not changed on this path.
     */
    public boolean addTool(ToolsEntity.Tool tool) {
        return adapter.addData(tool);
    }

    public void removeTool(ToolsEntity.Tool tool) {
        adapter.deleteData(tool);
    }

    public List<ToolsEntity.Tool> getTools() {
        return entity.tools;
    }

    public static String getTag() {
        return TAG;
    }

    public static WidgetClickListener getListener(MyToolsWidget widget) {
        return widget.clickListener;
    }

    public static int getMode(MyToolsWidget widget) {
        return widget.mode;
    }

    public static WidgetClickListener getListenerForRemove(MyToolsWidget widget) {
        return widget.clickListener;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
