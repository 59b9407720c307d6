/*
 * Shows up to three quick-reply rows, a more button and an empty-state tip inside one panel. A
 * caller passes strings to setQuickReplyList, which rebuilds the rows and sets the button's
 * visibility and text, and tapping a row hands its text to the OnClickItemListener. The more
 * button starts QuickReplyListActivity or QuickReplySettingActivity for a result, picked by a
 * config switch and by whether the last list was empty. The context must be an Activity, because
 * the button handler casts it to one.
 */
package com.zalnotra.msg.ui.component.bottomquickreply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import imkit.chat.ui.common.R;
import imkit.chat.ui.common.config.ConfigSwitches;

import com.zalnotra.msg.ui.quickandautoreply.QuickReplySettingActivity;

import java.util.ArrayList;
import java.util.List;

public class BottomQuickReplyPanel extends RelativeLayout {

    /**
     * Copy of the last list given to setQuickReplyList; the more-button handler reads it to pick
     * which screen to open. It is never reassigned, so it is never null.
     */
    private List<String> mReplyList = new ArrayList<>();
    private Context mContext;

    public BottomQuickReplyPanel(Context context) {
        this(context, null);
    }

    public BottomQuickReplyPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomQuickReplyPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initView runs, because initView inflates the layout and reads resources
        // through this context.
        mContext = context;
        initView();
    }

    private LinearLayout mQuickReplyView;
    public TextView btnMore;
    public TextView mQuickReplyEmptyView;

    private OnClickItemListener onClickListener;

    /**
     * The parameter type differs from View.setOnClickListener, so this is an overload: it sets
     * only the row-tap listener and leaves the panel's own click handling alone.
     */
    public void setOnClickListener(OnClickItemListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickItemListener {
        void onItemClicked(String data);
    }

    /**
     * Inflated with no parent, so the root's XML layout params are not applied; setQuickReplyList
     * sets params on each row itself.
     */
    private View getContntView() {
        return LayoutInflater.from(mContext).inflate(R.layout.msg_quick_reply_item, null);
    }

    private void initView() {
        // With attachToRoot true the layout is added to this panel, and the returned view is the
        // panel, so the lookups below search its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.msg_quick_reply_view, this, true);
        mQuickReplyView = (LinearLayout)view.findViewById(R.id.quick_reply_main);
        btnMore = (TextView)view.findViewById(R.id.quick_reply_btn_more);
        mQuickReplyEmptyView = (TextView)view.findViewById(R.id.quick_reply_empty);
        // With the empty-style switch on, the tip and button get alternate texts and the button is
        // drawn bold; with it off, the button only shows the show-more text.
        if (ConfigSwitches.isEnabled("config_param_key_empty_style_lazada")) {
            mQuickReplyEmptyView.setText(mContext.getResources().getString(R.string.global_im_quick_reply_bottom_empty_tip));
            btnMore.setText(mContext.getResources().getString(R.string.global_im_quick_reply_bottom_add));
            btnMore.setTextColor(mContext.getResources().getColor(R.color.A1));
            btnMore.getPaint().setFakeBoldText(true);
        } else {
            btnMore.setText(mContext.getString(R.string.global_im_chat_quick_reply_show_more));
        }
        btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switch on: a non-empty list opens the list screen with request code 3 and an
                // empty one opens the settings screen with code 4. Switch off: it always opens the
                // list screen with code 3. The casts throw ClassCastException if the panel was not
                // built with an Activity.
                if (ConfigSwitches.isEnabled("config_param_key_empty_style_lazada")) {
                    if (mReplyList != null && !mReplyList.isEmpty()) {
                        Intent intent = new Intent();
                        intent.setClass((Activity)mContext, QuickReplyListActivity.class);
                        ((Activity)mContext).startActivityForResult(intent,3);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass((Activity)mContext, QuickReplySettingActivity.class);
                        ((Activity)mContext).startActivityForResult(intent,4);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass((Activity)mContext, QuickReplyListActivity.class);
                    ((Activity)mContext).startActivityForResult(intent,3);
                }
            }
        });
    }

    /**
     * Changes the button text only while the switch is on; otherwise the text set in initView
     * stays.
     */
    private void setButtonTextValue(List<String> values) {
        if (ConfigSwitches.isEnabled("config_param_key_empty_style_lazada")) {
            if (values != null && !values.isEmpty()) {
                btnMore.setText(mContext.getResources().getString(R.string.global_im_chat_quick_reply_show_more));
            } else {
                btnMore.setText(mContext.getResources().getString(R.string.global_im_quick_reply_bottom_add));
            }
        }
    }

    /**
     * Example: with 2 values the button turns INVISIBLE and three rows are added, the third
     * invisible, so the two real rows keep their one-third weight. With 5 values the button is
     * visible and only the first three are shown. With null or empty input the rows are removed
     * and the button and empty tip are shown.
     */
    public void setQuickReplyList(List<String> values){
        setButtonTextValue(values);
        mReplyList.clear();
        if (values != null && !values.isEmpty()) {
            mReplyList.addAll(values);
            mQuickReplyEmptyView.setVisibility(GONE);
            // Clearing first stops rows from piling up over repeated calls.
            mQuickReplyView.removeAllViews();
            int valueListSize = values.size();
            if (valueListSize < 3) {
                btnMore.setVisibility(INVISIBLE);
            } else {
                btnMore.setVisibility(VISIBLE);
            }
            for (int i = 0; i < 3; i++) {
                final View contntView = getContntView();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                contntView.setLayoutParams(layoutParams);
                if (i >= valueListSize) {
                    // An invisible placeholder still takes up layout space, so the visible rows
                    // keep a fixed size.
                    contntView.setVisibility(INVISIBLE);
                } else {
                    contntView.setVisibility(VISIBLE);
                    final TextView contentText = (TextView)contntView.findViewById(R.id.tv_content);
                    contentText.setText(values.get(i));
                    contentText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickListener != null) {
                                // The text is read from the row at tap time rather than taken from
                                // the list.
                                onClickListener.onItemClicked(contentText.getText().toString());
                            }
                        }
                    });
                }
                mQuickReplyView.addView(contntView);
            }
        } else {
            mQuickReplyView.removeAllViews();
            btnMore.setVisibility(VISIBLE);
            mQuickReplyEmptyView.setVisibility(VISIBLE);
        }
    }
}
