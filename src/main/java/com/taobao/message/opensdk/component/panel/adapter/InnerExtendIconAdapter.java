/*
 * Renders each ExtendVO in a page slice as an icon cell with a title and an optional new-item
 * badge, reusing cell views the GridView hands back.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import b.i.a.a.R;

import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.util.DisplayUtil;

import java.util.List;

public class InnerExtendIconAdapter extends ExtendPageAdapter.ExtendIconAdapter {

    public InnerExtendIconAdapter() {
    }

    public InnerExtendIconAdapter(@NonNull List<ExtendVO> iconInfoList, @NonNull Context context) {
        super(iconInfoList, context);
    }

    @Override
    public int getCount() {
        return mIconInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mIconInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // 下面是自定义展示效果的代码
        if (convertView == null) {
            // Inflated without a parent, so the layout's root params are not applied; a 68 dp
            // wide, wrap-content AbsListView params is set in their place.
            ViewGroup vg = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.expandable_chat_icon_item, null);
            convertView = vg;
            convertView.setLayoutParams(new AbsListView.LayoutParams(DisplayUtil.dip2px(Env.getApplication(), 68), AbsListView.LayoutParams.WRAP_CONTENT));
        }

        // The views are looked up on every call, for new and recycled cells alike.
        ImageView imageView = convertView.findViewById(R.id.iconfont_img);
        TextView textView = convertView.findViewById(R.id.title_textview);

        RelativeLayout backgroud = convertView.findViewById(R.id.chat_pic_background);

        imageView.setImageResource(mIconInfoList.get(i).iconResId);
        ImageView newIcon = convertView.findViewById(R.id.chat_pic_new_icon);
        if (mIconInfoList.get(i).isShowNewIcon) {
            newIcon.setVisibility(View.VISIBLE);
        } else {
            // Both branches set the badge's visibility because a recycled cell may carry the
            // previous tool's badge state. INVISIBLE keeps the badge's space, unlike GONE.
            newIcon.setVisibility(View.INVISIBLE);
        }
        textView.setText(mIconInfoList.get(i).title);
        return convertView;
    }
}
