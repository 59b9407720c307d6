/*
 * A challenge card set up by chained setters that each return the card. The setters control the
 * sign-up area, reward icon, countdown, title and first task. Call order matters. setChallengeId
 * must come before setReceive, which captures the id into the sign-up request parameters.
 * setReceive must come before setTask, which reads the received flag to decide whether the go
 * button shows. Tapping sign sends a "take" mtop request for the challenge; success hides the
 * sign-up area and failure shows a toast with the server message.
 */
package com.global.seller.center.home.growthcenter.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shared.core.app.lib.res.R;
import lib.seller.app.core.foundation.common.runtime.AppRuntimeUtils;
import lib.seller.core.base.util.common.tools.ScreenUtils;
import seller.common.app.core.framework.widget.toast.ToastUtil2;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.home.growthcenter.bean.GrowthTaskBean;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 首页增长中心模块 挑战赛活动卡片
 */
public class GrowthCardView extends FrameLayout {

    private GrowthCardTimeCount timeCount;
    private View layoutSignUp;
    private View cardContent;
    private View iconReward;
    private TextView mRewardTitle;
    private TextView mTaskDesc;
    private View go;
    private View sign;
    private View haveMore;

    /**
     * Read only by setReceive, when it builds the sign-up request parameters.
     */
    private long id;
    /**
     * Set by setReceive and read by setTask; the go button only appears when this is true.
     */
    private boolean hasReceived;
    /**
     * The go button's right margin from the layout, saved the first time several tasks widen it.
     * Null means the margin was never changed, so a single-task bind leaves it alone.
     */
    private Integer goDefaultRightMargin;

    public GrowthCardView(Context context) {
        this(context, null);
    }

    public GrowthCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_growth_card, this, true);
        timeCount = findViewById(R.id.layout_reward_time_count);
        layoutSignUp = findViewById(R.id.layout_sign_up);
        cardContent = findViewById(R.id.layout_content);
        mRewardTitle = findViewById(R.id.tv_reward_title);
        iconReward = findViewById(R.id.icon_reward);
        mTaskDesc = findViewById(R.id.tv_task_desc);
        go = findViewById(R.id.tv_go);
        sign = findViewById(R.id.tv_sign);
        haveMore = findViewById(R.id.have_more);
    }

    /**
     * Repaints the countdown from the current time without restarting its timer, and only while
     * the countdown is shown.
     */
    public GrowthCardView countDown() {
        if (timeCount.getVisibility() == VISIBLE) {
            timeCount.setCountdownText(SystemClock.elapsedRealtime());
        }
        return this;
    }

    public GrowthCardView setChallengeId(long id) {
        this.id = id;
        return this;
    }

    public GrowthCardView setReceive(boolean receive) {
        this.hasReceived = receive;
        if (receive) {
            layoutSignUp.setVisibility(View.GONE);
        } else {
            layoutSignUp.setVisibility(View.VISIBLE);
            // The parameters are built now, so a later setChallengeId call doesn't change what an
            // existing click listener sends; id 42 is sent as "42".
            HashMap params = new HashMap(1);
            params.put("challengeId", String.valueOf(id));
            sign.setOnClickListener(view -> {
                NetUtil.sendMtopRequest("mtop.lazada.lsms.growthcenter.challenge.take", params,
                        false, new AbsMtopListener() {
                            @Override
                            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                                Context context = AppRuntimeUtils.getContext();
                                // Uses the application context and appends the server's retMsg to
                                // the localized failure prefix.
                                ToastUtil2.showToast(context,
                                        context.getString(R.string.lazada_dashboard_sign_fail) + retMsg);
                            }
                            @Override
                            public void onResponseSuccess(String retCode, String retMsg,
                                    JSONObject dataJson) {
                                // Success only hides the sign-up area; hasReceived stays false, so
                                // the go button keeps its state until setReceive(true) and setTask
                                // are called again.
                                layoutSignUp.setVisibility(View.GONE);
                            }
                        });
            });
        }
        return this;
    }

    public GrowthCardView setReward(boolean isReward) {
        if (isReward) {
            iconReward.setVisibility(VISIBLE);
        } else {
            iconReward.setVisibility(GONE);
        }
        return this;
    }

    /**
     * 设置倒计时信息，会自动判断是否需要显示
     *
     * @param countdownTime 传 -1 代表不显示
     * */
    public GrowthCardView setRewardTimeCount(long startTime, long endTime, long countdownTime) {
        // Only exactly -1 hides the countdown. Any other value shows it, and a deadline already
        // past shows all zeros.
        if (countdownTime != -1) {
            timeCount.setVisibility(VISIBLE);
            timeCount.setTime(startTime, endTime, countdownTime);
        } else {
            timeCount.setVisibility(GONE);
        }
        return this;
    }

    public GrowthCardView setRewardTitle(String title) {
        mRewardTitle.setText(title);
        return this;
    }

    public GrowthCardView setTask(ArrayList<GrowthTaskBean> growthTasks) {
        // A null or empty list returns early, so the title, go button and margin from an earlier
        // bind stay as they were.
        if (null == growthTasks || growthTasks.size() == 0) {
            return this;
        }

        if (growthTasks.size() > 1) {
            haveMore.setVisibility(VISIBLE);
            // With more than one task, the "more" indicator appears and the go button moves left
            // to a 30dp right margin. The original margin is saved once so a later single-task
            // bind can put it back.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) go.getLayoutParams();
            if (goDefaultRightMargin == null) {
                goDefaultRightMargin = layoutParams.rightMargin;
            }
            layoutParams.rightMargin = ScreenUtils.dp2px(30);
            go.setLayoutParams(layoutParams);
        } else {
            haveMore.setVisibility(GONE);
            if (goDefaultRightMargin != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) go.getLayoutParams();
                layoutParams.rightMargin = goDefaultRightMargin;
                go.setLayoutParams(layoutParams);
            }
        }
        // Only the first task is shown, whatever the list length.
        mTaskDesc.setText(growthTasks.get(0).title);
        // The go button shows only for a task with status 0 on a challenge already received.
        if (growthTasks.get(0).status == 0 && hasReceived) {
            go.setVisibility(VISIBLE);
            go.setOnClickListener(view -> {
                // A task with an empty link shows the challenge_go_pc toast instead of opening a
                // page; otherwise the link opens through QAPInstance.
                if (!TextUtils.isEmpty(growthTasks.get(0).link)) {
                    QAPInstance.getInstance().openPage(AppRuntimeUtils.getContext(), growthTasks.get(0).link);
                } else {
                    ToastUtil2.showToast(getContext(),
                            getContext().getResources().getString(R.string.challenge_go_pc));
                }
            });
        } else {
            go.setVisibility(GONE);
        }
        return this;
    }
}
