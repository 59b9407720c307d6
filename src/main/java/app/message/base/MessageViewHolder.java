/*
 * RecyclerView holder for message rows. The constructor looks up a fixed set of known child views
 * by resource id; any a layout lacks stay null. Other views are reached through getView, which
 * caches findViewById results per id in a lazily created SparseArray. The setter helpers build on
 * getView, skip or require found views as each one states, and return the holder so calls can be
 * chained.
 */
package app.message.base;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView;

import app.res.ResourceIds;

public class MessageViewHolder<T> extends RecyclerView.ViewHolder {
    public View bubbleView;
    public MessageUrlImageView pictureView;

    public ViewGroup itemRoot;

    public TextView timeText;
    public TextView titleText;
    public View moreButton;
    public TextView moreText;

    public TextView summaryText;
    public View badgeView;

    public TextView subtitleText;
    public View divider;

    public TextView actionText;

    public TextView priceText;
    public View actionRow;

    public View footerDivider;
    public ViewGroup actionContainer;
    public ViewStub contentStub;
    public ViewStub innerStub;
    public View selectionOverlay;
    public RelativeLayout cardLayout;

    public ImageView statusIcon;
    public ImageView errorIcon;

    public View leftPanel;
    public View rightPanel;
    public TextView nameText;
    public View bodyView;

    /**
     * Created on the first getView call; maps a view id to the view found under the item root.
     */
    public SparseArray<View> viewCache;

    public MessageViewHolder(View itemView) {
        super(itemView);
        bubbleView = itemView.findViewById(ResourceIds.bubbleViewId);
        timeText = (TextView) itemView.findViewById(ResourceIds.timeTextId);
        pictureView = (MessageUrlImageView)itemView.findViewById(ResourceIds.pictureViewId);
        titleText = (TextView)itemView.findViewById(ResourceIds.titleTextId);
        contentStub = (ViewStub)itemView.findViewById(ResourceIds.contentStubId);
        // Searches inside bubbleView rather than itemView, so any layout used with this holder
        // must contain the bubble view or this line throws.
        innerStub = (ViewStub) bubbleView.findViewById(ResourceIds.innerStubId);
        actionContainer = (ViewGroup) itemView.findViewById(ResourceIds.actionContainerId);
        subtitleText = (TextView) itemView.findViewById(ResourceIds.subtitleTextId);
        summaryText = (TextView) itemView.findViewById(ResourceIds.summaryTextId);
        divider = itemView.findViewById(ResourceIds.dividerId);
        footerDivider = itemView.findViewById(ResourceIds.footerDividerId);
        selectionOverlay = itemView.findViewById(ResourceIds.selectionOverlayId);
        cardLayout = (RelativeLayout) itemView.findViewById(ResourceIds.cardLayoutId);

        statusIcon = (ImageView) itemView.findViewById(ResourceIds.statusIconId);
        errorIcon = (ImageView) itemView.findViewById(ResourceIds.errorIconId);

        // Requires the item root to be a ViewGroup; getConvertView returns it and getView searches
        // under it.
        itemRoot = (ViewGroup) itemView;
        badgeView = itemView.findViewById(ResourceIds.badgeViewId);
        priceText = (TextView) itemView.findViewById(ResourceIds.priceTextId);
        actionRow = itemView.findViewById(ResourceIds.actionRowId);
        actionText = (TextView) itemView.findViewById(ResourceIds.actionTextId);
        moreButton = itemView.findViewById(ResourceIds.moreButtonId);
        moreText = (TextView) itemView.findViewById(ResourceIds.moreTextId);
    }

    public View getConvertView() {
        return itemRoot;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        if(viewCache == null){
            viewCache = new SparseArray<>();
        }

        // get returns null both for an unseen id and for a stored null, so an id missing from the
        // layout is searched again on every call.
        View view = viewCache.get(viewId);

        if(view == null){
            view = getConvertView().findViewById(viewId);
            viewCache.put(viewId,view);
        }

        // Unchecked cast: the type the caller assigns to must match the real view, or a
        // ClassCastException is thrown where the result is assigned.
        return (T) view;
    }

    public MessageViewHolder setSpannableText(int viewId, SpannableString value) {
        TextView view = getView(viewId);
        if (view != null){
            view.setText(value);
        }
        return this;
    }

    public MessageViewHolder setText(int viewId, String value) {
        TextView view = getView(viewId);
        if (view != null){
            view.setText(value);
        }
        return this;
    }

    /**
     * Example: null or an empty string sets GONE so the view takes no space; "Sale" makes it
     * VISIBLE and shows that text.
     */
    public MessageViewHolder setTextOrHide(int viewId, String str) {
        TextView view = getView(viewId);
        if(view != null){
            if(TextUtils.isEmpty(str)){
                view.setVisibility(View.GONE);
            }else{
                view.setVisibility(View.VISIBLE);
                view.setText(str);
            }
        }
        return this;
    }

    /**
     * visible takes View constants such as View.GONE or View.VISIBLE; an id not in the layout is
     * ignored.
     */
    public MessageViewHolder setVisibility(int viewId, int visible){
        View v = getView(viewId);
        if(v != null)
            v.setVisibility(visible);
        return this;
    }

    public MessageViewHolder setImageUrl(int viewId, String url) {
        MessageUrlImageView view = getView(viewId);
        // No null check here, so the id must exist in the layout and be a MessageUrlImageView.
        view.asyncSetImageUrl(url);
        return this;
    }

    /**
     * 设置 viewId 点击事件
     */
    public MessageViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        // No null check here, so the id must exist in the layout.
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
