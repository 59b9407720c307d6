/*
 * Feeds the chat panel's extend-tools grid, turning each ExtendVO in the parent adapter's list
 * into a recycled item view. Each view shows either a drawable or a font-glyph icon, a title and
 * an optional new badge. An optional lifecycle listener is told when a view is first inflated and
 * before and after every bind.
 */
package com.zalnotra.msg.ui.component.combinepanel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.message.ui.core.R;

import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.component.panel.adapter.ExtendPageAdapter;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.util.DisplayUtil;

public class ExtendIconViewAdapter extends ExtendPageAdapter.ExtendIconAdapter {

    /**
     * The index passed is the adapter position. onViewCreated fires only for newly inflated views,
     * while the two bind callbacks fire on every getView call, recycled views included.
     */
    public interface ExtendIconViewLifecyleListener {
        /**
         * Called when the item view is created.
         */
        void onViewCreated(int index, View view);
        /**
         * Called before bind data to item view.
         */
        void onViewBindBefore(int index, View view);
        /**
         * Called after bind data to item view.
         */
        void onViewBindAfter(int index, View view);
    }

    private ExtendIconViewLifecyleListener lifecyleListener;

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
        // Every item reports id 0, so ids cannot tell positions apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(convertView == null){
            // A recycled convertView is reused as is; only a new view is inflated and given a
            // fixed 68dp width with wrap-content height.
            view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.chat_expandable_icon_item, null);
            view.setLayoutParams(new AbsListView.LayoutParams(DisplayUtil.dip2px(Env.getApplication(), 68.0f), ViewGroup.LayoutParams.WRAP_CONTENT));
            if (lifecyleListener != null) {
                lifecyleListener.onViewCreated(position, view);
            }
        }

        if (lifecyleListener != null) {
            lifecyleListener.onViewBindBefore(position, view);
        }

        ExtendVO extendVO = mIconInfoList.get(position);
        TextView iconTextView = (TextView) view.findViewById(R.id.iconfont_img);
        ImageView iconImageView = (ImageView)view.findViewById(R.id.icon_image_view);
        TextView titleTextView = (TextView)view.findViewById(R.id.title_textview);
        RelativeLayout chatPicBackground = (RelativeLayout)view.findViewById(R.id.chat_pic_background);
        ImageView chatPicNewIcon = (ImageView)view.findViewById(R.id.chat_pic_new_icon);

        // A positive drawable resource wins; otherwise iconId is shown as a text glyph. The unused
        // view is set GONE so a recycled view never shows both.
        if (extendVO.iconResId > 0) {
            iconImageView.setVisibility(View.VISIBLE);
            iconTextView.setVisibility(View.GONE);
            iconImageView.setImageResource(extendVO.iconResId);
        } else {
            iconImageView.setVisibility(View.GONE);
            iconTextView.setVisibility(View.VISIBLE);
            iconTextView.setText(extendVO.iconId);
        }
        // INVISIBLE keeps the badge's space, so items with and without it lay out alike.
        if (extendVO.isShowNewIcon) {
            chatPicNewIcon.setVisibility(View.VISIBLE);
        } else {
            chatPicNewIcon.setVisibility(View.INVISIBLE);
        }

        titleTextView.setText(extendVO.title);


        if (lifecyleListener != null) {
            lifecyleListener.onViewBindAfter(position, view);
        }

        return view;
    }
}
