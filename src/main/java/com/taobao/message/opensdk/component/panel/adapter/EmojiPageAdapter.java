/*
 * Gives emoji pages their own cell layout while reusing the data binding, image loading and tap
 * handling of ExpressionSimpleAdapter.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import b.i.a.a.R;

import com.taobao.message.opensdk.expression.beans.ExpressionInfo;

import java.util.List;

/**
 * Emoji page adapter
 */
public class EmojiPageAdapter extends ExpressionSimpleAdapter {

    private Context mContext;

    public EmojiPageAdapter(Context context, @NonNull List<ExpressionInfo> pageData) {
        super(context, pageData);
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the inflated layout differs. The inherited holder still looks up expression_value,
        // expression_icon and expression_progress, and binding uses all three, so msg_emoji_item
        // has to provide those ids.
        View view = LayoutInflater.from(mContext).inflate(R.layout.msg_emoji_item, parent, false);
        return new ViewHolder(view);
    }
}
