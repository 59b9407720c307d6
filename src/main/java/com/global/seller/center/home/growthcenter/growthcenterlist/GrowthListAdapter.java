/*
 * A BaseAdapter that shows a list of GrowthBlockBean rows with the same item layout and binding
 * rules as GrowthItemView. getView inflates a row only when no recycled view is passed in, and it
 * keeps a ViewHolder in the row's tag so reuse skips the lookups. The lock overlay and sign-up
 * button are tagged with the row position, so deferred layout work and clicks act on the row's
 * current position. A sign-up tap sets the bean's status to 1, restores the old value on error,
 * and redraws the list either way. ViewHolder only stores the row's child views behind static
 * getters and setters.
 */
package com.global.seller.center.home.growthcenter.growthcenterlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import seller.common.app.core.home.R;
import seller.common.app.core.framework.runtime.utils.AppRuntimeUtils;
import seller.common.app.core.framework.widget.toast.ToastUtil2;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.home.growthcenter.bean.GrowthBlockBean;
import com.global.seller.center.home.growthcenter.view.GrowthCardTimeCount;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GrowthListAdapter extends BaseAdapter {
    /**
     * Created once in the constructor and only cleared or appended to afterwards, so it is never
     * null. addData copies the incoming elements in and keeps no reference to the caller's list.
     */
    private ArrayList<GrowthBlockBean> growthList;
    /**
     * This is a field, not a local. It holds the holder of the row bound last; posted runnables
     * keep their own row's holder.
     */
    private ViewHolder viewHolder;
    private Context mContext;
    private int challengeStatus;
    private int challengeId;
    private boolean first;

    public GrowthListAdapter(Context context) {
        this.mContext = context;
        this.growthList = new ArrayList<>();
        this.first = true;
    }

    /**
     * With clean true the list is emptied first. For example, with 3 rows, addData(twoRows, false)
     * gives 5 rows, and addData(null, true) gives 0.
     */
    public void addData(ArrayList<GrowthBlockBean> growthList, boolean clean) {
        if (clean) {
            this.growthList.clear();
        }
        if (growthList != null && growthList.size() > 0) {
            this.growthList.addAll(growthList);
        }
        // The adapter notifies on every call, even when no rows changed.
        notifyDataSetChanged();
    }

    public void cleanData() {
        this.growthList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return growthList.size();
    }

    @Override
    public Object getItem(int i) {
        return growthList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever rows are inserted or removed ahead
        // of it.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            // A new row is inflated only when the list passes no recycled view. The holder is
            // stored in the row's tag on the lines below.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_growth_list, null);
            viewHolder = new ViewHolder();
            // The item-view slot holds the reward image, not the whole row.
            ViewHolder.setItemView(viewHolder, view.findViewById(R.id.iv_reward));

            ViewHolder.setTitle(viewHolder, (TextView) view.findViewById(R.id.tv_title));
            ViewHolder.setDesc(viewHolder, (TextView) view.findViewById(R.id.tv_desc));

            ViewHolder.setTaskTitle(viewHolder, (TextView) view.findViewById(R.id.growth_hint_title));
            ViewHolder.setTaskDesc(viewHolder, (TextView) view.findViewById(R.id.tv_task_desc));
            ViewHolder.setTimeCount(viewHolder, (GrowthCardTimeCount) view.findViewById(R.id.layout_reward_time_count));

            ViewHolder.setGo(viewHolder, (TextView) view.findViewById(R.id.tv_go));
            ViewHolder.setMore(viewHolder, view.findViewById(R.id.btn_more));
            ViewHolder.setSignUp(viewHolder, view.findViewById(R.id.tv_sign));

            ViewHolder.setContainer(viewHolder, view.findViewById(R.id.container));
            ViewHolder.setLock(viewHolder, view.findViewById(R.id.layout_lock));

            view.setTag(viewHolder);
        } else {
            // A recycled row brings back its own holder from the tag, and the shared field is
            // pointed at it.
            viewHolder = (ViewHolder) view.getTag();
        }

        final GrowthBlockBean bean = growthList.get(position);
        ViewHolder.getItemView(viewHolder).setVisibility(bean.hasReward ? View.VISIBLE : View.GONE);
        ViewHolder.getTitle(viewHolder).setText(bean.name);
        ViewHolder.getDesc(viewHolder).setText(bean.description);
        // Every view is set in both branches because a recycled row may still hold the previous
        // row's texts, visibility and go listener.
        if (bean.tasks != null && bean.tasks.size() > 0) {
            ViewHolder.getTaskTitle(viewHolder).setText(bean.tasks.get(0).title);
            ViewHolder.getTaskDesc(viewHolder).setText(bean.tasks.get(0).description);
            ViewHolder.getMore(viewHolder).setVisibility(bean.tasks.size() > 1 ? View.VISIBLE : View.GONE);
            // Same rule as the card view: the challenge must be taken (status above 0) and the
            // first task must still be at status 0.
            ViewHolder.getGo(viewHolder).setVisibility(bean.status > 0 && bean.tasks.get(0).status == 0 ? View.VISIBLE : View.GONE);
            ViewHolder.getGo(viewHolder).setOnClickListener(view1 -> {
                // This opens the challenge's own link, read when tapped, not the first task's
                // link.
                QAPInstance.getInstance().openDefaultQapPage(AppRuntimeUtils.getAppContext(),bean.link);
            });

        } else {
            ViewHolder.getTaskTitle(viewHolder).setText("");
            ViewHolder.getTaskDesc(viewHolder).setText("");
            ViewHolder.getMore(viewHolder).setVisibility(View.GONE);
            ViewHolder.getGo(viewHolder).setVisibility(View.GONE);
            ViewHolder.getGo(viewHolder).setOnClickListener(null);
        }
        // A deadline of -1 hides the countdown. Any other value shows it with the first two
        // arguments set to 0.
        if (bean.deadline != -1) {
            ViewHolder.getTimeCount(viewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getTimeCount(viewHolder).setTime(0, 0, bean.deadline);
        } else {
            ViewHolder.getTimeCount(viewHolder).setVisibility(View.GONE);
        }
        // The lock is tagged with the position being bound, so the posted runnable can tell
        // whether this row has since been reused for another position.
        ViewHolder.getLock(viewHolder).setTag(position);

        if (bean.lock) {
            ViewHolder.getLock(viewHolder).setVisibility(View.VISIBLE);
            // The lock is raised above its siblings so it covers the other views of the card.
            ViewHolder.getLock(viewHolder).bringToFront();
            // The holder is captured in a local because the viewHolder field moves to another row
            // on each getView call.
            final ViewHolder holder = viewHolder;
            ViewHolder.getLock(holder).post(new Runnable() {
                @Override
                public void run() {
                    // The runnable acts only if the row still shows this position. For example, a
                    // row bound for 3 and rebound for 9 before the runnable runs has tag 9, so the
                    // work for 3 is dropped.
                    if ((int) ViewHolder.getLock(holder).getTag() == position) {
                        ViewGroup.LayoutParams layoutParams = ViewHolder.getLock(holder).getLayoutParams();
                        // This changes the existing layout params object in place to the
                        // container's measured height. notifyDataSetChanged then asks the list to
                        // redraw.
                        layoutParams.height = ViewHolder.getContainer(holder).getHeight();
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            ViewHolder.getLock(viewHolder).setVisibility(View.GONE);
        }

        // Sign-up shows only for an unlocked row whose status is 0 or less, the same rule as in
        // the card view.
        ViewHolder.getSignUp(viewHolder).setVisibility((bean.lock || bean.status > 0) ? View.GONE : View.VISIBLE);
        // The click handler reads the position from this tag, so a recycled button acts on the row
        // it is bound to now.
        ViewHolder.getSignUp(viewHolder).setTag(position);
        ViewHolder.getSignUp(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    // The bean is looked up by position when the button is tapped, not taken from
                    // the bean captured at bind time.
                    GrowthBlockBean b = growthList.get((Integer) v.getTag());
                    HashMap<String, String> params = new HashMap<>();
                    params.put("challengeId", String.valueOf(b.id));
                    final int oldStatus = b.status;
                    // The status is set before the request is sent, so any redraw while it is in
                    // flight already hides sign-up and may show go.
                    b.status = 1;
                    NetUtil.sendMtopRequest("mtop.lazada.lsms.growthcenter.challenge.take", params, false,
                            new AbsMtopListener() {
                                @Override
                                public void onResponseSuccess(String api, String message, JSONObject data) {
                                    ToastUtil2.showToast(AppRuntimeUtils.getAppContext(), R.string.lazada_dashboard_sign_up_success);
                                    // The status stays 1, so the redraw keeps sign-up hidden for
                                    // this row.
                                    notifyDataSetChanged();

                                }

                                @Override
                                public void onResponseError(String api, String message, JSONObject data) {
                                    // The previous status is restored and the list redrawn, which
                                    // brings the sign-up button back for this row.
                                    b.status = oldStatus;
                                    notifyDataSetChanged();
                                    Context c = AppRuntimeUtils.getAppContext();
                                    ToastUtil2.showToast(c, c.getString(R.string.lazada_dashboard_sign_fail) + message);
                                }
                            });
                }
            }
        });
        return view;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public void setChallengeStatus(int challengeStatus) {
        this.challengeStatus = challengeStatus;
    }


    public void signUpNotify(int challengeId) {
        if(growthList == null){
            return;
        }
        for (int index = 0; index < growthList.size(); index++) {
            if (growthList.get(index).id == challengeId) {
            }
        }
    }

    /**
     * Holds references to one row's child views. Each static setter stores the view it gets and
     * returns it unchanged.
     */
    public static class ViewHolder {
        private TextView go;
        private View lock;
        private View signUp;

        private TextView desc;
        private TextView title;

        private TextView taskDesc;
        private TextView taskTitle;

        private GrowthCardTimeCount timeCount;

        private View more;
        private View itemView;

        private View container;

        public ViewHolder() {
        }

        public static View getItemView(ViewHolder holder) {
            return holder.itemView;
        }

        public static View setItemView(ViewHolder holder, View values) {
            holder.itemView = values;
            return values;
        }

        public static TextView getGo(ViewHolder viewHolder) {
            return viewHolder.go;
        }

        public static View getLock(ViewHolder viewHolder) {
            return viewHolder.lock;
        }

        public static View setLock(ViewHolder viewHolder, View view) {
            viewHolder.lock = view;
            return view;
        }

        public static TextView setGo(ViewHolder viewHolder, TextView textView) {
            viewHolder.go = textView;
            return textView;
        }

        public static TextView getDesc(ViewHolder viewHolder) {
            return viewHolder.desc;
        }

        public static TextView setDesc(ViewHolder viewHolder, TextView textView) {
            viewHolder.desc = textView;
            return textView;
        }

        public static TextView getTitle(ViewHolder viewHolder) {
            return viewHolder.title;
        }

        public static TextView setTitle(ViewHolder viewHolder, TextView textView) {
            viewHolder.title = textView;
            return textView;
        }

        public static TextView getTaskDesc(ViewHolder viewHolder) {
            return viewHolder.taskDesc;
        }

        public static TextView setTaskDesc(ViewHolder viewHolder, TextView textView) {
            viewHolder.taskDesc = textView;
            return textView;
        }

        public static TextView getTaskTitle(ViewHolder viewHolder) {
            return viewHolder.taskTitle;
        }

        public static TextView setTaskTitle(ViewHolder viewHolder, TextView textView) {
            viewHolder.taskTitle = textView;
            return textView;
        }

        public static GrowthCardTimeCount getTimeCount(ViewHolder viewHolder) {
            return viewHolder.timeCount;
        }

        public static GrowthCardTimeCount setTimeCount(ViewHolder viewHolder, GrowthCardTimeCount timeCount) {
            viewHolder.timeCount = timeCount;
            return timeCount;
        }

        public static View getMore(ViewHolder viewHolder) {
            return viewHolder.more;
        }

        public static View setMore(ViewHolder viewHolder, View values) {
            viewHolder.more = values;
            return values;
        }

        public static View getContainer(ViewHolder viewHolder) {
            return viewHolder.container;
        }

        public static View setContainer(ViewHolder viewHolder, View container) {
            viewHolder.container = container;
            return container;
        }

        public static View getSignUp(ViewHolder viewHolder) {
            return viewHolder.signUp;
        }

        public static View setSignUp(ViewHolder viewHolder, View view) {
            viewHolder.signUp = view;
            return view;
        }
    }
}
