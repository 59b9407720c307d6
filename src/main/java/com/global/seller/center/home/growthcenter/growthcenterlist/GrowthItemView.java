/*
 * Shows one challenge as a card by inflating the list item layout into itself and filling it from
 * a GrowthBlockBean. Binding sets the reward badge, the texts, the first task, the countdown, a
 * lock overlay sized to the card, and the go and sign-up buttons. A sign-up tap sets bean.status
 * to 1 before the take request is sent. Success hides the button, and an error puts the old status
 * back and shows a toast. notifySignUp lets outside code hide the button when a sign-up is
 * reported elsewhere.
 */
package com.global.seller.center.home.growthcenter.growthcenterlist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import seller.common.app.core.home.R;
import seller.common.app.core.framework.runtime.utils.AppRuntimeUtils;
import seller.common.app.core.framework.widget.toast.ToastUtil2;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.home.growthcenter.bean.GrowthBlockBean;
import com.global.seller.center.home.growthcenter.view.GrowthCardTimeCount;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;

import org.json.JSONObject;

public class GrowthItemView extends FrameLayout {

    private TextView go;
    private View lock;
    private View signUp;
    private TextView desc;
    private TextView title;
    private TextView taskDesc;
    private TextView taskTitle;
    private GrowthCardTimeCount timeCount;

    private View more;
    private View reward;
    private View contaner;

    public GrowthItemView(Context context) {
        this(context, null);
    }

    public GrowthItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this FrameLayout, and the
        // findViewById calls below can find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.item_growth_list, this, true);
        reward = findViewById(R.id.iv_reward);
        title = findViewById(R.id.tv_title);
        desc = findViewById(R.id.tv_desc);

        taskTitle = findViewById(R.id.growth_hint_title);
        taskDesc = findViewById(R.id.tv_task_desc);
        timeCount = findViewById(R.id.layout_reward_time_count);

        go = findViewById(R.id.tv_go);
        more = findViewById(R.id.btn_more);
        signUp = findViewById(R.id.tv_sign);

        contaner = findViewById(R.id.container);
        lock = findViewById(R.id.layout_lock);
    }

    /**
     * Only the button is hidden and bean.status is not changed, so binding the same bean again
     * with status 0 and no lock shows the button again.
     */
    public void notifySignUp () {
        signUp.setVisibility(GONE);
    }

    public void setGrowthItemData (final GrowthBlockBean bean) {
        reward.setVisibility(bean.hasReward ? VISIBLE : GONE);
        title.setText(bean.name);
        desc.setText(bean.description);
        // Only the first task is shown. With null or empty tasks, the task texts, the more marker
        // and the go button keep whatever they already had.
        if (bean.tasks != null && bean.tasks.size() > 0) {
            taskTitle.setText(bean.tasks.get(0).title);
            taskDesc.setText(bean.tasks.get(0).description);
            more.setVisibility(bean.tasks.size() > 1 ? VISIBLE : GONE);
            // Go needs the challenge taken (status above 0) and the first task still at status 0.
            // For example, status 1 with task status 0 shows it, while status 0 hides it whatever
            // the task status is.
            go.setVisibility(bean.status > 0 && bean.tasks.get(0).status == 0 ? VISIBLE : GONE);
            go.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read when the button is tapped, not when the card is bound, so
                    // it follows the bean's first task as it is at that moment.
                    if (!TextUtils.isEmpty(bean.tasks.get(0).link)) {
                        QAPInstance.getInstance().openPage(AppRuntimeUtils.getAppContext(), bean.tasks.get(0).link);
                    } else {
                        ToastUtil2.showToast(getContext(), getContext().getResources().getString(R.string.challenge_go_pc));
                    }
                }
            });
        }
        // Only -1 hides the countdown. Any other value, 0 included, shows it and is passed as the
        // third argument, with the first two set to 0.
        if (bean.deadline != -1) {
            timeCount.setVisibility(VISIBLE);
            timeCount.setTime(0, 0, bean.deadline);
        } else {
            timeCount.setVisibility(GONE);
        }
        if (bean.lock) {
            lock.setVisibility(VISIBLE);
            // The height copy is posted so that it runs after layout, when contaner has a measured
            // height. Read during binding, getHeight can still return 0.
            lock.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = lock.getLayoutParams();
                    layoutParams.height = contaner.getHeight();
                    lock.setLayoutParams(layoutParams);
                }
            });
        } else {
            lock.setVisibility(GONE);
        }

        // Sign-up shows only for an unlocked challenge whose status is 0 or less. For example,
        // lock false with status 0 shows it, and either lock true or status 1 hides it.
        signUp.setVisibility((bean.lock || bean.status > 0) ? GONE : VISIBLE);
        signUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // The id is sent as its decimal string under the key the take request reads.
                params.put("challengeId", String.valueOf(bean.id));
                // The challenge is marked taken before the request is sent. The error path resets
                // it, so a later rebind still offers sign-up.
                final int oldStatus = bean.status;
                bean.status = 1;
                NetUtil.sendMtopRequest("mtop.lazada.lsms.growthcenter.challenge.take",
                        params,
                        false,
                        new AbsMtopListener() {
                            @Override
                            public void onResponseSuccess(String api, String v, JSONObject data) {
                                ToastUtil2.showToast(AppRuntimeUtils.getAppContext(), R.string.lazada_dashboard_sign_up_success);
                                // The hide is queued on the button's message queue instead of
                                // running directly in the network callback.
                                signUp.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        signUp.setVisibility(GONE);
                                    }
                                });
                            }

                            @Override
                            public void onResponseError(String api, String dataStr, JSONObject data) {
                                // The old status is restored, so a later rebind still offers
                                // sign-up after a failed take.
                                bean.status = oldStatus;
                                Context c = AppRuntimeUtils.getAppContext();
                                // The server's dataStr is appended as is after the localized
                                // failure text.
                                ToastUtil2.showToast(c, c.getString(R.string.lazada_dashboard_sign_fail) + dataStr);
                            }
                        });
            }
        });
    }
}
