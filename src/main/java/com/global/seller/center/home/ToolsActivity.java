/*
 * Runs a tool-picking page built from widgets the server describes: a MyToolsWidget holds the
 * user's own tools, and CommonGridViewWidgets list the tools available. Once the widgets are
 * built, the edit button switches them all into edit mode. Picking or unpicking in a grid (click
 * type 202) adds the tool to or removes it from the user's list, and removing a tool from that
 * list (type 201) clears its pick mark in the grids. Saving sends the comma-joined app keys to the
 * server. Once a save has been attempted, finish returns the resulting tool list to the caller as
 * JSON.
 */
package com.global.seller.center.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import lib.seller.app.core.dynamic.engine.widget.WidgetManager;
import lib.seller.app.core.home.PageConstants;
import lib.seller.app.core.home.R;
import lib.seller.app.core.util.log.LogUtil;
import lib.ui.screen.ScreenUtil;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.IWidgetCreatedListener;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.home.tools.CommonGridViewWidget;
import com.global.seller.center.home.tools.MyToolsWidget;
import com.global.seller.center.home.tools.ToolsEntity;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsActivity extends AbsBaseActivity implements WidgetClickListener, View.OnClickListener {

    private static final String TAG = ToolsActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private WidgetManager widgetManager;
    private View backButton;
    private TextView editButton;
    private MyToolsWidget myToolsWidget;
    /**
     * Filled only in onWidgetsCreated; until then toggleEditMode returns without doing anything.
     */
    private List<CommonGridViewWidget> gridWidgets;
    private View rootView;
    /**
     * Set when a save request is sent, not when it succeeds; finish reads it to decide whether to
     * return a result.
     */
    private boolean changed;

    private static final int MODE_NORMAL = 1;
    private static final int MODE_EDITING = 2;

    public String getPageId() {
        return PageConstants.TOOLS_PAGE;
    }

    @Override
    public void finish() {
        // Without a save attempt no result is set, so the caller receives the default canceled
        // result.
        if (changed) {
            Intent intent = new Intent();
            String toolListStr = JSON.toJSONString(myToolsWidget.getTools());
            intent.putExtra("tools", toolListStr);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    private int mode = MODE_NORMAL;

    private String buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("clientSysName", "Android");
        return ReflectUtil.convertMapToDataStr(paramsMap);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.tools_layout);
        rootView = findViewById(R.id.root_view);
        // Shifts the content down by the status bar height, so that the page starts below the
        // status bar.
        rootView.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        editButton = findViewById(R.id.edit_btn);
        editButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        widgetManager = new WidgetManager(this, this, null);
        widgetManager.registerWidget("my_grid_view", MyToolsWidget.class);
        widgetManager.registerWidget("common_grid_view", CommonGridViewWidget.class);
        widgetManager.loadPageWithFlag(recyclerView, "mtop.global.merchant.mobile.homepage.tool.index.page", buildParams(), true, new IWidgetCreatedListener() {
            @Override
            public void onWidgetsCreated(List<IWidget> widgets) {
                LogUtil.logWithModule("dynamic_fw", TAG, "onWidgetsCreated, size = " + widgets.size());
                gridWidgets = new ArrayList<>(widgets.size());
                // The edit button appears only after the widgets exist, and toggleEditMode also
                // checks for them before acting.
                editButton.setVisibility(View.VISIBLE);
                for (IWidget widget: widgets) {
                    if (widget instanceof MyToolsWidget) {
                        myToolsWidget = (MyToolsWidget)widget;

                    } else if (widget instanceof CommonGridViewWidget) {
                        CommonGridViewWidget commonGridViewWidget = (CommonGridViewWidget)widget;
                        // This relies on the MyToolsWidget coming before every
                        // CommonGridViewWidget in the list, because each grid reads its fullness
                        // and its app keys here.
                        boolean isFull = myToolsWidget.isFull();
                        commonGridViewWidget.setReachMaxSize(isFull);
                        List<ToolsEntity.Tool> toolList = commonGridViewWidget.getTools();
                        // Mark tools that are already in the user's own tool list
                        for (ToolsEntity.Tool tool: toolList) {
                            if (myToolsWidget.containsAppKey(tool.appkey)) {
                                tool.picked = true;
                            }
                        }
                        gridWidgets.add(commonGridViewWidget);
                    }
                }
            }
        });
    }
    private void enableEditButton() {
        editButton.setEnabled(true);
    }

    // Switches to edit mode, or saves the picked tools when already editing
    private void toggleEditMode() {
        if (null == myToolsWidget || null == gridWidgets) {
            return;
        }
        // Blocks repeated taps for 1.5 seconds, whatever the outcome of the request; the re-enable
        // runs later from the button's message queue.
        editButton.setEnabled(false);
        editButton.postDelayed(() ->enableEditButton(), 1500);
        // In edit mode a tap saves. The button and the widgets switch back only after the server
        // accepts the list, so a failed save leaves the page in edit mode for another try.
        if (mode != MODE_NORMAL) {
            changed = true;
            List<ToolsEntity.Tool> tools = myToolsWidget.getTools();
            int size = tools.size();
            StringBuilder sb = new StringBuilder();
            // Joins the keys with commas and no trailing comma: keys a, b, c give "a,b,c", and a
            // single key gives just that key.
            for (int i = 0; i < size - 1; ++i) {
                sb.append(tools.get(i).appkey).append(",");
            }
            if (size >= 1) {
                sb.append(tools.get(size - 1).appkey);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pluginAppkeys", sb.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("clientSysName", "Android");
            // The key list is sent as a JSON object string under "params", next to the client
            // system name.
            paramMap.put("params", jsonObject.toString());
            NetUtil.requestMtop("mtop.global.merchant.mobile.homepage.tool.addorupdate", paramMap, new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                    LogUtil.log(TAG, "onResponseSuccess, dataJson = " + dataJson);
                    // Restores the normal look of the button, with the edit label, blue text and
                    // no background, then returns every widget to normal mode.
                    editButton.setText(getResources().getString(R.string.new_home_tools_edit));
                    editButton.setTextColor(0xff416ef4);
                    editButton.setBackgroundResource(0);
                    myToolsWidget.setModeNormal();

                    for (CommonGridViewWidget widget: gridWidgets) {
                        widget.setModeNormal();
                    }
                    mode = MODE_NORMAL;
                    Toast.makeText(ToolsActivity.this, getResources().getString(R.string.new_home_tools_save_succeeded), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponseError(String retCode, String retMsg, JSONObject responseJson) {
                    LogUtil.log(TAG, "onResponseError, retCode = " + retCode + ", retMsg = " + retMsg);
                    Toast.makeText(ToolsActivity.this, getResources().getString(R.string.new_home_tools_save_failed), Toast.LENGTH_SHORT).show();
                }
            });

            return;
        }
        editButton.setText(getResources().getString(R.string.new_home_tools_save));
        editButton.setTextColor(Color.WHITE);
        editButton.setBackgroundResource(R.drawable.tools_page_save_btn_bg);
        if (null != myToolsWidget) {
            myToolsWidget.setModeEdit();
        }
        for (CommonGridViewWidget widget: gridWidgets) {
            widget.setModeEdit();
        }
        mode = MODE_EDITING;
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == editButton) {
            toggleEditMode();
        }
    }

    @Override
    public void onClick(View view, Object data, int type) {
        // Click types come from the widgets, and each case casts data to the type it expects
        // without checking.
        switch (type) {
            case 111:
                String url = (String)data;
                // Livestream URLs start the live push screen; every other URL opens as a page
                // through QAPInstance.
                if (LivestreamUtils.isLazLiveUrl(url)) {
                    LivestreamUtils.launchLivePush(this, url);
                } else {
                    QAPInstance.getInstance().openPage(this, url);
                }
                break;
            case 200:
                toggleEditMode();
                break;
                // A tool was removed from the user's list, which frees a slot. Every grid
                // therefore drops its full flag, and any grid showing that app key clears the
                // tool's pick mark.
                case 201: {
                    ToolsEntity.Tool tool = (ToolsEntity.Tool) data;
                    for (CommonGridViewWidget widget: gridWidgets) {
                        widget.setReachMaxSize(false);
                        if (widget.containsAppKey(tool.appkey)) {
                            widget.clearPicked(tool.appkey);
                        }
                    }
                    break;
                }
            case 202:
                ToolsEntity.Tool tool = (ToolsEntity.Tool) data;
                // The tool's picked flag already holds its new state. addTool reports whether the
                // user's list is now full, and every grid receives that flag; a removal always
                // leaves room, so the grids receive false.
                if (tool.picked) {
                    boolean isFull = myToolsWidget.addTool(tool);
                    for (CommonGridViewWidget widget : gridWidgets) {
                        widget.setReachMaxSize(isFull);
                    }
                } else {
                    myToolsWidget.removeTool(tool);
                    for (CommonGridViewWidget widget : gridWidgets) {
                        widget.setReachMaxSize(false);
                    }
                }
                break;
        }
    }

    @Override
    public String getUTPageName() {
        return "Page_tools";
    }
}
