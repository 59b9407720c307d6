/*
 * Feeds a grid of tools, numbering each one by its 1-based position and reporting taps to a
 * WidgetClickListener with the whole tool and code 111. setData stores the given list (not a
 * copy), writes localIndex into its tools, then redraws. getView builds a fresh cell on every call
 * and sends an exposure tracking event each time a cell is bound.
 */
package com.global.seller.center.home.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import shared.lib.app.core.res.R;
import shared.lib.app.core.framework.ui.util.ScreenUtils;
import base.seller.center.foundation.kit.track.SessionUtil;
import shared.lib.app.core.framework.image.load.ImageUtil;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;

import java.util.List;

public class ToolsAdapter extends BaseAdapter {

    public List<ToolsEntity.Tool> mTools;

    private WidgetClickListener mClickListener;

    public ToolsAdapter(WidgetClickListener listener) {
        mClickListener = listener;
    }

    public void setData(List<ToolsEntity.Tool> tools) {
        mTools = tools;
        if (mTools != null) {
            for (int i=0; i< mTools.size(); i++) {
                ToolsEntity.Tool tool = mTools.get(i);
                // localIndex is 1-based: the first tool gets 1, the third gets 3.
                tool.localIndex = i+1;
            }
        }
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
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_tools_item_layout, viewGroup, false);
        TextView nameView = rootView.findViewById(R.id.tool_name);
        ImageView iconView = rootView.findViewById(R.id.icon);
        ToolsEntity.Tool tool = mTools.get(position);
        nameView.setText(tool.name);
        // A tool whose callbackUrl is "more_btn" shows a bundled icon instead of loading its
        // iconUrl.
        if ("more_btn".equals(tool.callbackUrl)) {
            iconView.setImageResource(R.drawable.home_tools_more_icon);
        } else {
            ImageUtil.load(iconView, tool.iconUrl, ScreenUtils.dp(32), ScreenUtils.dp(32), R.drawable.home_tools_default, R.drawable.home_tools_default);
        }
        rootView.setOnClickListener(vv -> {
            // Passes the whole tool, not only its callbackUrl.
            mClickListener.onClick(vv, tool, 111);
        });
        // Fires on every getView call, so a redraw tracks the same tool again.
        SessionUtil.track("Page_homepagev2", "Page_homepagev2_exposure_tools_" + tool.name);

        return rootView;
    }
}
