/*
 * Shows one challenge card on the home screen, set up through chained setters that each return the
 * view. setReceive shows or hides the sign-up area; when the challenge is not yet taken, it wires
 * the sign button to a request that takes the challenge. setTask shows the first task's text. For
 * a taken challenge whose first task has status 0, it also shows a go button that opens the task
 * link or shows a toast. Call order matters: setChallengeId must come before setReceive, because
 * the request parameter captures the id at that moment. setReceive must come before setTask, which
 * reads hasReceived.
 */
package com.global.seller.center.home.widgets.growthcenterV2;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import lib.seller.app.core.home.R;
import lib.seller.app.core.foundation.common.runtime.AppRuntimeUtils;
import lib.common.base.core.foundation.ui.toast.ToastUtil2;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.home.growthcenter.bean.GrowthTaskBean;
import com.global.seller.center.home.growthcenter.view.GrowthCardTimeCount;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GrowthCardView extends FrameLayout {

    private GrowthCardTimeCount timeCount;
    private View layoutSignUp;
    private View cardContent;
    private TextView mRewardTitle;
    private View iconReward;
    private TextView mTaskDesc;
    private View go;
    private View sign;
    private View haveMore;

    /**
     * Set by setReceive and read by setTask to decide whether the go button appears. A successful
     * sign-up from the card's own button does not change it.
     */
    private boolean hasReceived;
    /**
     * Challenge id sent with the take request. It is read only when setReceive runs, so a later
     * change does not reach an already attached listener.
     */
    private long id;

    public GrowthCardView(Context context) {
        this(context, null);
    }

    public GrowthCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot set to true, so the layout's views become children of this
        // card and the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_growth_card_v2, this, true);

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
     * Refreshes the countdown text while the timer is shown.
     */
    public GrowthCardView countDown() {
        // Skips the update when setRewardTimeCount hid the timer by passing pastTime -1.
        if (timeCount.getVisibility() == View.VISIBLE) {
            // Uses elapsedRealtime, the monotonic clock since boot, so the value passed to the
            // timer is not affected by changes to the device's wall-clock time.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            timeCount.setCountdownText(elapsedRealtime);
        }
        return this;
    }

    public GrowthCardView setChallengeId(long id) {
        this.id = id;
        return this;
    }

    public GrowthCardView setReceive(boolean hasReceived) {
        this.hasReceived = hasReceived;
        if (hasReceived) {
            layoutSignUp.setVisibility(GONE);
        } else {
            layoutSignUp.setVisibility(VISIBLE);
            // The map is built once per setReceive call and shared by every click, so repeated
            // taps send the same challenge id.
            HashMap<String, String> param = new HashMap<>(1);
            param.put("challengeId", String.valueOf(this.id));
            sign.setOnClickListener(v -> {
                NetUtil.sendMtopRequest("mtop.lazada.lsms.growthcenter.challenge.take", param, false, new AbsMtopListener() {
                    @Override
                    public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                        Context context = AppRuntimeUtils.getContext();
                        // The server's retMsg is appended directly to the localized failure text
                        // in the toast.
                        ToastUtil2.show(context, context.getString(R.string.lazada_dashboard_sign_fail) + retMsg);
                    }

                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                        // Only hides the sign-up area. hasReceived and the go button from setTask
                        // are not re-evaluated here.
                        layoutSignUp.setVisibility(GONE);
                    }
                });
            });
        }
        return this;
    }

    public GrowthCardView setReward(boolean hasReward) {
        if (hasReward) {
            iconReward.setVisibility(VISIBLE);
        } else {
            iconReward.setVisibility(GONE);
        }
        return this;
    }

    public GrowthCardView setRewardTimeCount(long startTime, long endTime, long pastTime) {
        // A pastTime of -1 means there is no timer: the timer view is hidden and startTime and
        // endTime are ignored.
        if (pastTime != -1) {
            timeCount.setVisibility(VISIBLE);
            timeCount.setTime(startTime, endTime, pastTime);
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
        // A null or empty list leaves the description and go button in whatever state they already
        // had.
        if (growthTasks != null && growthTasks.size() != 0) {
            int size = growthTasks.size();
            mTaskDesc.setText(growthTasks.get(0).title);
            // Only the first task is used. Status 0 on a received challenge shows the go button;
            // any other status, or a challenge not yet taken, hides it.
            if (growthTasks.get(0).status == 0 && hasReceived) {
                go.setVisibility(VISIBLE);
                go.setOnClickListener(v -> {
                    // The link is read at click time from the list passed in. A null or empty link
                    // shows a toast instead of opening a page.
                    if (!TextUtils.isEmpty(growthTasks.get(0).link)) {
                        QAPInstance
                                .getInstance()
                                .openPage(AppRuntimeUtils.getContext(), growthTasks.get(0).link);
                    } else {
                        ToastUtil2.show(this.getContext(), this.getContext().getResources().getString(R.string.challenge_go_pc));
                    }
                });

            } else {
                go.setVisibility(GONE);
            }
        }

        return this;
    }
}
