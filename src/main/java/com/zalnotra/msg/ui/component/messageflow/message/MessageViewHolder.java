/*
 * Holds the views of one chat message row for a RecyclerView, along with its bound item of type T.
 * The constructor looks up a fixed set of well-known child views once. getView resolves any other
 * id under the root on demand and keeps the result in a lazily created SparseArray. The setter
 * helpers all go through getView and return the holder itself, so a caller can chain several
 * updates to one row in a single expression.
 */
package com.zalnotra.msg.ui.component.messageflow.message;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.R;

import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;

public class MessageViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Id-to-view lookups made by getView, created on first use. A miss stores null, which reads
     * back the same as an absent key, so a missing id is searched again on every call.
     */
    private SparseArray<View> viewCache;
    public ViewGroup rootView;
    public ViewGroup getRootView(){
        return rootView;
    }
    /**
     * The passed view must be a ViewGroup, because it is cast to one for rootView. It must also
     * contain tv_chatcontent, because the item stub is searched inside contentView and a missing
     * content view throws a NullPointerException here.
     */
    public  MessageViewHolder(View view) {
        super(view);

        contentView = view.findViewById(R.id.tv_chatcontent);
        sendTimeView = (TextView) view.findViewById(R.id.tv_sendtime);
        avatarView = (MessageUrlImageView) view.findViewById(R.id.iv_userhead);
        userNameView = (TextView) view.findViewById(R.id.tv_user_name);
        stateStub = (ViewStub)view.findViewById(R.id.state_stub);
        itemStub = (ViewStub) contentView.findViewById(R.id.tv_viewstub_item);

        senderInfoLayout = view.findViewById(R.id.sender_info_layout);
        senderNameView = view.findViewById(R.id.sender_name);

        chatDescView = view.findViewById(R.id.tv_chatdesc);

        baseView  = view.findViewById(R.id.tv_base);
        bottomBigView  = view.findViewById(R.id.tv_base_bottom_big);
        bottomSmallView  = view.findViewById(R.id.tv_base_bottom_small);

        qandaRightLayout = (RelativeLayout) view.findViewById(R.id.rl_QandARoot_right);
        qandaRightIcon = (ImageView) view.findViewById(R.id.icon_QandARoot_right);
        qandaLeftIcon = (ImageView)view.findViewById(R.id.icon_QandARoot_left);

        rootView = (ViewGroup) view;
    }

    /**
     * The item this row currently shows; the holder itself never reads it.
     */
    public T data;

    public TextView userNameView;


    public MessageUrlImageView avatarView;

    public TextView sendTimeView;

    public View contentView;

    public ViewStub stateStub;

    public ViewStub itemStub;

    public ViewGroup senderInfoLayout;

    public TextView senderNameView;

    /**
     * 聊天描述
     */
    public TextView chatDescView;

    public View baseView;

      public View bottomBigView;


    public View bottomSmallView;

    public RelativeLayout qandaRightLayout;

    public ImageView qandaRightIcon;
    public ImageView qandaLeftIcon;

    /**
     * progressBar, loadingView and descView are not looked up in the constructor and stay null
     * until a caller assigns them.
     */
    public ProgressBar progressBar;

    public View loadingView;

    public TextView descView;
    /**
     * 根据 View 的id来获取 View
     */
    public <T extends View> T getView(int viewId) {
        if (viewCache == null) {
            viewCache = new SparseArray<View>();
        }

        View view = viewCache.get(viewId);
        if (view == null) {
            // The lookup runs under rootView at the time of the first request for an id. A view
            // inflated from a stub can therefore be found, as long as it was inflated before its
            // first lookup.
            view = getRootView().findViewById(viewId);
            viewCache.put(viewId, view);
        }

        // The method's T is its own type parameter, separate from the class's T. Because of this
        // unchecked cast, asking for the wrong view type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) view;
    }


    /**
     * 设置VIew的透明度
     */
    public MessageViewHolder setAlpha2(int viewId, float value) {
        // Unlike the text setters, this and the other plain setters do not check for null: the id
        // must resolve to a view under the row, or a NullPointerException is thrown.
        getView(viewId).setAlpha(value);

        return this;
    }

    /**
     * 设置VIew的背景色
     */
    public MessageViewHolder setBackgroundColor2(int viewId, int color) {

        getView(viewId).setBackgroundColor(color);

        return this;
    }
    /**
     * 设置VIew的背景图片
     */
    public MessageViewHolder setBackgroundResource2(int viewId, int resId) {

        getView(viewId).setBackgroundResource(resId);

        return this;
    }
    /**
     * 为CheckableView设置checked属性
     */
    public MessageViewHolder setChecked2(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);

        return this;
    }
    /**
     * 获取ImageView并设置图片URL
     */
    public MessageViewHolder setImageUrl(int viewId, String imageUrl) {
        ((MessageUrlImageView)getView(viewId)).asyncSetImageUrl(imageUrl);
        return this;
    }
    /**
     * 设置VIew的margin属性
     */
    public MessageViewHolder setMargins2(int viewId, int left, int top, int right, int bottom) {

        // Requires the view's layout params to be MarginLayoutParams, which depends on its parent
        // layout; the params object is changed in place.
        ViewGroup.MarginLayoutParams margins1 = (ViewGroup.MarginLayoutParams)getView(viewId).getLayoutParams();
        margins1.setMargins(left, top, right, bottom);
        return this;
    }
    /**
     * 设置VIew的Click事件
     */
    public MessageViewHolder setOnClick(int viewId, View.OnClickListener listener) {

        getView(viewId).setOnClickListener(listener);
        return this;
    }
    /**
     * 设置View的LongClick事件
     */
    public MessageViewHolder setOnLongClick(int viewId,View.OnLongClickListener listener) {

        getView(viewId).setOnLongClickListener(listener);
        return this;
    }
    /**
     * 设置View的Selected属性
     */
    public MessageViewHolder setSelected2(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }
    /**
     * 为View设置特殊Tag
     */
    public MessageViewHolder setKeyedTag(int viewId, int key, Object tag) {
        getView(viewId).setTag(key, tag);

        return this;
    }
    /**
     * 为View设置Tag
     */
    public MessageViewHolder setTag2(int viewId, Object tag) {
        getView(viewId).setTag(tag);

        return this;
    }
    /**
     * 为TextView设置文本内容
     */
    public MessageViewHolder setTextResource(int viewId, int resourceId) {
        // The text setters skip silently when the id is not found and still return the holder.
        TextView view = getView(viewId);
        if(view != null){
            view.setText(resourceId);
        }
        return this;
    }
    /**
     * 为TextView设置文本内容
     */
    public MessageViewHolder setSpannedText(int viewId, SpannableString spannedText) {
        TextView view = getView(viewId);
        if(view != null){
            view.setText(spannedText);
        }

        return this;
    }
    /**
     * 为TextView设置文本内容
     */
    public MessageViewHolder setCharText(int viewId, CharSequence charText) {
        TextView view = getView(viewId);
        if(view != null){
            view.setText(charText);
        }

        return this;
    }
    /**
     * 为TextView设置文本内容
     */
    public MessageViewHolder setStringText(int viewId, String text) {
        TextView view = getView(viewId);
        if(view != null){
            view.setText(text);
        }
        return this;
    }

    /**
     * 为TextView设置字符串颜色
     */
    public MessageViewHolder setTextColor2(int viewId,int color){

        ((TextView)getView(viewId)).setTextColor(color);

        return this;
    }


    /**
     * 为TextView设置文本内容，文本为空时隐藏
     */
    public MessageViewHolder setTextOrHide(int viewId, String text) {
        TextView view = getView(viewId);
        if(view != null) {
            // Null and empty strings both hide the view and leave its old text in place; any other
            // text makes it visible and replaces the text.
            if(TextUtils.isEmpty(text)){
                view.setVisibility(View.GONE);
            }else{
                view.setVisibility(View.VISIBLE);
                view.setText(text);
            }
        }
        return this;
    }


    /**
     * 为TextView设置文本字体样式（粗体、斜体样式）
     */
    public MessageViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = getView(viewId);
        view.setTypeface(typeface);
        // Subpixel positioning is ORed in so that flags already set on the paint, such as
        // underline or strike-through, are kept.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        return this;
    }

    /**
     * 设置view是否visiable
     */
    public MessageViewHolder setVisibility(int viewId, int value) {
        // value is passed straight through, so it should be View.VISIBLE, View.INVISIBLE or
        // View.GONE.
        View view = getView(viewId);
        if(view != null) {
            view.setVisibility(value);
        }
        return this;
    }

}
