/*
 * Shows up to three quick-reply strings as equal slots, plus a manage button and an empty-state
 * text. The constructors inflate the panel into itself and wire the manage button through
 * initView. setQuickReplyList then rebuilds the slots on each call, and tapping a slot hands its
 * text to the ReplyClickListener stored by setOnClickListener. The manage button opens another
 * screen with startActivityForResult, so the context must be an Activity. When
 * config_param_key_empty_style_lazada is enabled, the button's text and target depend on whether
 * the last list was empty, and every method first lets the static $surgeonFlag hook take the call
 * if it supports the method's key.
 */
package com.bralelix.android.seller.message.msg.component.bottomquickreply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.chat.ConfigUtil;
import app.res.ColorRes2;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.msg.quickandautoreply.QuickReplySettingActivity;

import java.util.ArrayList;
import java.util.List;

public class BottomQuickReplyPanel extends RelativeLayout {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Callback that receives the text of the tapped reply slot.
     */
    public interface ReplyClickListener {
        public void onReplyClick(String reply);
    }

    public LinearLayout contentLayout;
    public TextView manageButton;
    public TextView emptyView;

    /**
     * May stay null, in which case reply taps are ignored; setOnClickListener(ReplyClickListener)
     * replaces it rather than adding to it.
     */
    public ReplyClickListener replyListener;
    public Context panelContext;
    /**
     * Holds a copy of the entries from the last non-empty list. It is emptied on every
     * setQuickReplyList call, and the manage button reads it to pick which screen to open.
     */
    public List<String> quickReplies = new ArrayList<String>();

    public BottomQuickReplyPanel(Context context,
                                 @Nullable AttributeSet attrs) {
        // Passes a default style attribute of 0 to the full constructor.
        this(context, attrs, 0);
    }

    public BottomQuickReplyPanel(Context context,
                                 @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initView, which inflates layouts with this context.
        panelContext = context;
        initView();
    }

    private View getContntView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1372318831")) {
            return (View) surgeon.surgeon$dispatch("-1372318831", new Object[]{this});
        }
        // Inflated without a parent, so the slot does not keep the layout params of its layout
        // file's root; setQuickReplyList assigns them instead.
        View contentView = LayoutInflater.from(panelContext).inflate(
            ResourceIdsPrimary.resourceIdLowerE1, null);
        return contentView;
    }

    private void setButtonTextValue(List<String> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1627750295")) {
            surgeon.surgeon$dispatch("-1627750295", new Object[]{this, list});
            return;
        }
        // Changes the text only when the flag is on. A null or empty list gets the same text
        // initView sets under the flag, and a non-empty list gets the text used when the flag is
        // off; with the flag off the text is left as it is.
        if (ConfigUtil.isFeatureEnabled("config_param_key_empty_style_lazada")) {
            if (list == null || list.isEmpty()) {
                manageButton.setText(panelContext.getResources().getString(ResourceIdsSecondary.resourceIdLowerG0));
            } else {
                manageButton.setText(panelContext.getResources().getString(ResourceIdsSecondary.resourceIdLowerW));
            }
        }
    }

    public final void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1283116621")) {
            surgeon.surgeon$dispatch("-1283116621", new Object[]{this});
            return;
        }
        // attachToRoot is true, so the inflated views are added to this panel and rootView is the
        // panel itself; the lookups below search its children.
        View rootView = LayoutInflater.from(panelContext).inflate(
            ResourceIdsPrimary.resourceIdLowerF1, this, true);

        contentLayout = (LinearLayout) rootView.findViewById(ResourceIds.resourceIdL3);
        manageButton = (TextView) rootView.findViewById(ResourceIds.resourceIdJ3);
        emptyView = (TextView) rootView.findViewById(ResourceIds.resourceIdK3);
        if (ConfigUtil.isFeatureEnabled("config_param_key_empty_style_lazada")) {
            emptyView.setText(panelContext.getResources().getString(ResourceIdsSecondary.resourceIdLowerH0));
            manageButton.setText(panelContext.getResources().getString(ResourceIdsSecondary.resourceIdLowerG0));
            manageButton.setTextColor(panelContext.getResources().getColor(ColorRes2.manageButtonTextColor));
            manageButton.getPaint().setFakeBoldText(true);
        } else {
            manageButton.setText(panelContext.getString(ResourceIdsSecondary.resourceIdLowerW));
        }
        manageButton.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1456491948")) {
                    surgeon.surgeon$dispatch("1456491948", new Object[]{this, v});
                    return;
                }
                if (ConfigUtil.isFeatureEnabled("config_param_key_empty_style_lazada")) {
                    // Under the flag, an empty list opens the settings screen with request code 4
                    // and a non-empty one opens the list screen with code 3; without the flag the
                    // list screen always opens. panelContext must be an Activity, or the cast
                    // throws ClassCastException.
                    if (quickReplies == null || quickReplies.isEmpty()) {
                        Intent intent = new Intent();
                        intent.setClass((Activity) panelContext,
                            QuickReplySettingActivity.class);
                        ((Activity) panelContext).startActivityForResult(intent, 4);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass((Activity) panelContext,
                            QuickReplyListActivity.class);
                        ((Activity) panelContext).startActivityForResult(intent, 3);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass((Activity) panelContext,
                        QuickReplyListActivity.class);
                    ((Activity) panelContext).startActivityForResult(intent, 3);
                }
            }

        });
    }

    /**
     * Overloads View.setOnClickListener with a ReplyClickListener parameter; it only stores the
     * listener and does not change clicks on the panel itself.
     */
    public void setOnClickListener(ReplyClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "510349810")) {
            surgeon.surgeon$dispatch("510349810", new Object[]{this, listener});
            return;
        }
        replyListener = listener;
    }

    public void setQuickReplyList(List<String> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-612001738")) {
            surgeon.surgeon$dispatch("-612001738", new Object[]{this, list});
            return;
        }
        // Runs before the early return, so the button text also follows empty lists.
        setButtonTextValue(list);
        quickReplies.clear();
        // For null or empty input only the empty view and the manage button are shown;
        // contentLayout is cleared.
        if (list == null || list.isEmpty()) {
            contentLayout.removeAllViews();
            manageButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Entries are copied, so later changes to the caller's list leave quickReplies unchanged.
        quickReplies.addAll(list);
        emptyView.setVisibility(View.GONE);

        contentLayout.removeAllViews();
        final int listSize = list.size();
        final int maxCount = 3;
        // With fewer than three replies the manage button is INVISIBLE, which keeps its space; for
        // example, two replies hide it and three or more show it. Replies past the third are never
        // displayed.
        if (listSize < maxCount) {
            manageButton.setVisibility(INVISIBLE);
        } else {
            manageButton.setVisibility(View.VISIBLE);
        }
        // Always add maxCount slots; unused ones stay invisible to keep the layout even
        for (int i = 0; i < maxCount; i++) {

            final View view = getContntView();

            // Weight 1 lets the three slots share contentLayout's space equally along its
            // orientation, so even a single reply takes only a third.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);

            view.setLayoutParams(layoutParams);

            // With listSize 1, slot 0 shows the reply, and slots 1 and 2 are invisible and get no
            // click listener.
            if (i >= listSize) {
                view.setVisibility(INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);

                final TextView replyText = (TextView) view.findViewById(ResourceIds.resourceIdH5);
                replyText.setText(list.get(i));
                replyText.setOnClickListener(new OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View v) {
                        ISurgeon surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon1, "-553611893")) {
                            surgeon1.surgeon$dispatch("-553611893", new Object[]{this, v});
                            return;
                        }
                        if (replyListener != null) {
                            // Sends the slot's displayed text, which is the list.get(i) value set
                            // above.
                            replyListener.onReplyClick(replyText.getText().toString());
                        }
                    }
                });
            }
            contentLayout.addView(view);
        }

    }
}
