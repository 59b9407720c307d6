package com.sc.lazada.fulltodo.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.lazada.todo.home.data.TodoParser;
import base.lazada.todo.home.data.TodoProgressDialog;
import base.lazada.todo.resource.R;
import base.seller.center.common.account.space.SpaceManager;
import base.seller.center.common.foundation.event.theme.ThemeKeys;
import base.seller.center.common.foundation.event.theme.ThemeListener;
import base.seller.center.common.foundation.event.theme.ThemeManager;
import base.seller.center.common.foundation.log.LogUtil;
import base.seller.center.common.foundation.ui.toast.ToastUtil2;
import base.seller.center.common.foundation.utils.runtime.AppRuntimeUtils;
import base.seller.center.common.foundation.utils.screen.ScreenUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.component.view.RoundProgressBar;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.sc.lazada.fulltodo.widget.adapter.ToDoItemAdapter;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;

import java.util.List;

import org.json.JSONException;

/**
 * TODO 任务
 *
 */
public class TodoWidget extends BaseWidget implements TodoContract.View {
    private static final String TAG = TodoWidget.class.getSimpleName();

    /**
     * Created in onCreateView; the list and the theme listener both use this one instance.
     */
    private ToDoItemAdapter adapter;
    /**
     * Placeholder for the card body; initView2 inflates it the first time the card is shown.
     */
    private ViewStub viewStub;

    /**
     * Root of the inflated stub; non-null means the child views below have been looked up, and
     * onTaskComplete checks this before touching them.
     */
    private RelativeLayout todoLayout;
    private RelativeLayout layoutTodoList;
    /**
     * layoutPCHint and layoutProgress are shown in turn, chosen by the first entity's support
     * flag.
     */
    private LinearLayout layoutPCHint;
    private RelativeLayout layoutProgress;

    private RoundProgressBar progressBar;
    private Button continueButton;
    private TextView progressTextView;
    private ListView listView;

    private ImageView icon_pc_task;

    /**
     * Text shown above the list: the server title, or one built from the counts when the server
     * title is empty.
     */
    private String title;

    /**
     * Localized list label used to build the title; it stays null when the server supplied a
     * title, which tells onTaskComplete not to rewrite the text.
     */
    private String titlePrefix;

    /**
     * Placeholder row inserted at the top by updateView; onTaskComplete compares by identity to
     * recognise it.
     */
    private TodoEntity defaultFirst;

    /**
     * Placeholder row appended after the real entries, kept for the same identity check.
     */
    private TodoEntity defaultSecond;

    public TodoWidget(Context context,  WidgetClickListener listener) {
        super(context, "TodoWidget", listener);
        LogUtil.debug("dynamic_fw", TAG, "TodoWidget()");
        // The presenter holds this view, so the results it receives come back through
        // onNetworkTaskFinished and updateView.
        this.presenter = new TodoPresenter(this);
    }

    @Override
    public void bindData() {
        try {
            org.json.JSONObject contentObject = new org.json.JSONObject(this.widgetEntity.data.model.toString());
            TodoResult dataResult = new TodoParser().parse(contentObject);
            this.updateView(dataResult);
        } catch (JSONException ex) {
            ex.printStackTrace();
            LogUtil.debug("dynamic_fw", TAG, ex.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        LogUtil.debug("dynamic_fw", TAG, "onCreateView()");
        // Inflated without attaching, so the returned rootView is added by the caller.
        this.rootView = layoutInflater.inflate(R.layout.home_todo_layout, viewGroup, false);
        this.viewStub = (ViewStub) this.rootView.findViewById(R.id.view_stub);
        // The adapter must exist before initView2 registers the theme listener, which calls
        // setActivity on it.
        this.adapter = new ToDoItemAdapter(this.context);
        super.onCreateView(layoutInflater, viewGroup);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Removes the listener registered in initView2, looked up by the theme key.
        ThemeManager.getInstance().unregister(ThemeKeys.ACTIVITY_THEME);
    }

    @Override
    public void onNetworkTaskFinished() {
        LogUtil.debug("dynamic_fw", TAG, "onNetworkTaskFinished()");
        // The listener is optional; without it the finish signal is only logged.
        if(this.networkTaskListener != null)
            this.networkTaskListener.onNetworkTaskFinished();
    }

    @Override
    public void showError(String errorMessage) {
        LogUtil.error(LZDLogBase.Module.HOME, TAG, "TodoDataError:" + errorMessage);
    }

    /**
     * Counts the displayed incomplete entities, but only when the result is marked for display;
     * with none the card collapses. Otherwise it sets the title, picks the progress or PC hint
     * layout, sizes and pads the list, sets the ring and wires clicks.
     */
    @Override
    public void updateView(TodoResult dataResult) {
        LogUtil.debug("dynamic_fw", TAG, "updateView()");
        // A null result leaves the card unchanged, while an empty list collapses it.
        if (dataResult == null) {
            return;
        }

        List<TodoEntity> list = dataResult.getTodoEntities();
        if (list == null || list.size() == 0) {
            this.hideView();
            return;
        }

        // titlePrefix is reset on each update so that a stale prefix never overwrites a server
        // title in onTaskComplete.
        this.title = dataResult.getTitle();
        this.titlePrefix = null;
        // size is read before any padding, so the title and the progress count only real entries.
        int size = list.size();
        int incompleteCount = 0;
        // When isDisplay is false, incompleteCount stays 0 and the card is hidden below.
        if (dataResult.isDisplay()) {
            for (int i = 0; i < size; i++) {
                TodoEntity entity = list.get(i);
                if (entity != null && !entity.completed && entity.displayed) {
                    incompleteCount++;
                }
            }
        }
        if (incompleteCount == 0) {
            this.hideView();
            return;
        }

        if (TextUtils.isEmpty(this.title)) {
            // Gives a suffix such as "(3/5)" for 5 entries with 2 incomplete. onTaskComplete
            // rebuilds the counts after the same prefix.
            this.titlePrefix = this.context.getString(R.string.lazada_todo_list);
            this.title = this.titlePrefix + "(" + (size - incompleteCount) + "/" + size + ")";
        }

        // The stub must be inflated before the child views below are used.
        this.initView2();
        this.showView();

        this.progressTextView.setText(this.title);

        // Read before padding, so this is a real entry and never a default row.
        TodoEntity firstEntity = list.get(0);
        if (firstEntity.support) {
            this.layoutProgress.setVisibility(View.VISIBLE);
            this.layoutPCHint.setVisibility(View.GONE);
        } else {
            this.layoutProgress.setVisibility(View.GONE);
            this.layoutPCHint.setVisibility(View.VISIBLE);
        }
        // The height is chosen from the unpadded count: 4 entries get 298dp, and any other count
        // gets 233dp.
        if (list.size() == 4) {
            LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) this.layoutTodoList.getLayoutParams();
            rlp.height = ScreenUtils.dp2px(298);
            this.layoutTodoList.setLayoutParams(rlp);
        } else {
            LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) this.layoutTodoList.getLayoutParams();
            rlp.height = ScreenUtils.dp2px(233);
            this.layoutTodoList.setLayoutParams(rlp);

            // 只有一条或两条任务时补上默认任务
            if (list.size() == 1) {
                TodoEntity first = new TodoEntity();
                first.support = false;
                first.completed = true;
                first.title = context.getResources().getString(R.string.lazada_todo_default_fist_title);
                first.description = context.getResources().getString(R.string.lazada_todo_default_fist_des);
                this.defaultFirst = first;
                list.add(0, first);
            }
            if (list.size() == 2) {
                TodoEntity second = new TodoEntity();
                second.support = false;
                second.completed = false;
                second.title = context.getResources().getString(R.string.lazada_todo_default_second_title);
                second.description = context.getResources().getString(R.string.lazada_todo_default_second_des);
                this.defaultSecond = second;
                list.add(2, second);
            }
        }

        // Example: size 5 with 2 incomplete gives 3/5 × 100 = 60; the float casts avoid integer
        // division, which would give 0.
        int progress = (int) (((float) (size - incompleteCount) / (float) size) * 100f);
        this.progressBar.setCurrentProgress(progress);
        // The small circle marker is hidden at either end of the ring.
        if (progress == 0 || progress == 100) {
            this.progressBar.setSmallCircleEnable(false);
        } else {
            this.progressBar.setSmallCircleEnable(true);
        }

        this.listView.setAdapter(this.adapter);
        this.adapter.setData(list);
        // The listener is set again on each update and reads rows from the adapter, so clicks
        // resolve against the padded list.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TodoEntity selectedEntity = (TodoEntity) adapter.getItem(position);
                // Completed rows, including the first default row, do nothing when clicked.
                if (selectedEntity == null || selectedEntity.completed) {
                    return;
                }

                // The mission response is sent first, whether or not the entity can then be
                // opened.
                if (selectedEntity.needResponse && !TextUtils.isEmpty(selectedEntity.taskId)) {
                    ((TodoPresenter) presenter).sendMissionResponse(selectedEntity.taskId);
                }
                // Entities without support, such as the default rows, open nothing.
                if (selectedEntity.support) {
                    if (selectedEntity.isOpenWebsite()) {
                        // A literal "null" string is treated like a missing URL and shows a
                        // failure toast.
                        if (TextUtils.isEmpty(selectedEntity.url) || "null".equalsIgnoreCase(selectedEntity.url)) {
                            ToastUtil2.show(context, R.string.op_failed);
                        } else {
                            openTaskEntity(selectedEntity);
                        }
                    } else if (selectedEntity.isOpenPlugin()) { // 打开插件
                        // qapExtraData is parsed with fastjson and passed to the plugin as its
                        // extra data.
                        QAPInstance.getInstance().openPlugin(AppRuntimeUtils.getContext(), selectedEntity.appkey,
                                        selectedEntity.qapUrl, JSON.parseObject(selectedEntity.qapExtraData));
                    } else {
                        // Other event kinds are only logged.
                        LogUtil.log("unknown entity event = " + selectedEntity.eventName);
                        // 其他事件
                    }
                }
            }
        });
    }

    /**
     * Zero height together with INVISIBLE makes the card take no space in its parent; showView
     * undoes both.
     */
    private void hideView() {
        ViewGroup.LayoutParams com = this.rootView.getLayoutParams();
        com.height = 0;
        this.rootView.setLayoutParams(com);
        this.rootView.setVisibility(View.INVISIBLE);
    }

    private void showView() {
        ViewGroup.LayoutParams com = this.rootView.getLayoutParams();
        com.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.rootView.setLayoutParams(com);
        this.rootView.setVisibility(View.VISIBLE);
    }

    /**
     * 打开任务的网页
     * @param selectedEntity 选中的任务
     */
    private void openTaskEntity(TodoEntity selectedEntity) {
        // 打开webview
        QAPAppPageIntent pageIntent = new QAPAppPageIntent(16);
        // Opens the task URL as a page in the current space.
        pageIntent.setPageValue(selectedEntity.url);
        pageIntent.setSpaceId(SpaceManager.getSpaceId());
        // The navbar setting is nested as a JSON string under "navbar" and asks for the navigation
        // bar to be hidden.
        JSONObject extra = new JSONObject();
        JSONObject navBar = new JSONObject();
        navBar.put("visible", false);
        extra.put("navbar", navBar.toJSONString());
        pageIntent.setPageParams(extra);
        try {
            // A start failure is only printed, and the user gets no feedback.
            QAP.getInstance().startPage(this.context, pageIntent);
        } catch (StartAppException e) {
            e.printStackTrace();
        }
    }

    /**
     * This does nothing until the stub has been inflated and the adapter holds rows. Entities
     * whose type equals eventId are marked completed. As in updateView, the default rows are left
     * out and only displayed incomplete entities are counted as incomplete.
     */
    public void onTaskComplete(String eventId) {
        LogUtil.debug("dynamic_fw", TAG, "onComplete id = " + eventId);
        if(this.adapter != null && this.adapter.getCount() > 0 && todoLayout != null) {
            int incompleteCount = 0;
            int total = 0;
            List<TodoEntity> list = ((TodoPresenter)this.presenter).getTodoEntities();
            int size = list == null ? 0 : list.size();
            for (int i = 0; i < size; i++) {
                TodoEntity entity = ((TodoPresenter)this.presenter).getTodoEntities().get(i);
                if (entity != null && entity != this.defaultFirst && entity != this.defaultSecond) {
                    total++;
                    // Every entity with a matching type is marked, so one event can complete
                    // several tasks.
                    if (TextUtils.equals(eventId, entity.type)) {
                        entity.completed = true;
                    }
                    if (!entity.completed && entity.displayed) {
                        incompleteCount++;
                    }
                }
            }

            // Only a title built in updateView carries the "(x/y)" suffix; a supplied title stays.
            if (this.titlePrefix != null) {
                // Example: 5 real entries with 1 still incomplete show the prefix followed by
                // "(4/5)".
                this.progressTextView.setText(this.titlePrefix
                        + "(" + (total - incompleteCount) + "/" + total + ")");
            }
            // With total 0, 0f/0f is NaN and the cast gives 0.
            final int progress = (int) (((float) (total - incompleteCount) / (float) total) * 100f);
            this.progressBar.setCurrentProgress(progress);
            // At full progress the continue button is hidden and the small marker removed; any
            // lower value shows both.
            if (progress == 100) {
                this.progressBar.setSmallCircleEnable(false);
                this.continueButton.setVisibility(View.GONE);
            } else {
                this.progressBar.setSmallCircleEnable(true);
                this.continueButton.setVisibility(View.VISIBLE);
            }

            // Pushes the updated entities back into the adapter so that completed rows redraw.
            this.adapter.setData(((TodoPresenter)this.presenter).getTodoEntities());

            // The dialog appears one second later with the progress computed above; progress is
            // final so the runnable can read it.
            AppRuntimeUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TodoProgressDialog process = new TodoProgressDialog(context, progress);
                    process.show();
                }
            }, 1000);
        }
    }

    /**
     * The first call inflates the stub, looks up every child view and registers the theme
     * listener. Later calls only make the stub visible, so the listener is registered once per
     * widget.
     */
    private void initView2() {
        LogUtil.debug("dynamic_fw", TAG, "initView()");
        this.rootView.setVisibility(View.VISIBLE);
        if (this.todoLayout == null) {
            todoLayout = (RelativeLayout) viewStub.inflate();
            progressBar = (RoundProgressBar) todoLayout.findViewById(R.id.to_do_progress);
            continueButton = (Button) todoLayout.findViewById(R.id.btn_continue);
            progressTextView = (TextView) todoLayout.findViewById(R.id.tv_todo_progress);
            listView = (ListView) todoLayout.findViewById(R.id.lv_todo);

            layoutTodoList = (RelativeLayout) todoLayout.findViewById(R.id.layout_todo_list);
            layoutPCHint = (LinearLayout) todoLayout.findViewById(R.id.layout_pc_hint);
            layoutProgress = (RelativeLayout) todoLayout.findViewById(R.id.layout_progress);
            icon_pc_task = (ImageView) todoLayout.findViewById(R.id.img_icon_pc_task);

            // The listener reads these fields only when a theme event fires, after all of them
            // have been assigned above.
            ThemeManager.getInstance().register(ThemeKeys.ACTIVITY_THEME, new ThemeListener() {
                @Override
                public void onActivityTheme() {
                    progressTextView.setTextColor(context.getResources().getColor(R.color.qn_333333));
                    continueButton.setBackgroundResource(R.drawable.to_do_state_btn_bg_activity);
                    continueButton.setTextColor(Color.parseColor("#EF1C6A"));

                    progressBar.setTextColor(Color.parseColor("#EF1C6A"));
                    progressBar.setCircleColor(context.getResources().getColor(R.color.progress_bg));
                    progressBar.setSmallCircleColor(context.getResources().getColor(R.color.progress_bg));
                    progressBar.setBigCircleColor(Color.RED);
                    progressBar.setProgressCircleColor(context.getResources().getColor(R.color.progress_end));
                    progressBar.setProgressStartColor(context.getResources()
                            .getColor(R.color.progress_start));
                    progressBar.setProgressEndColor(context.getResources()
                            .getColor(R.color.progress_end));
                    // Both themes also switch the PC task icon and tell the adapter which style
                    // its rows use.
                    icon_pc_task.setImageResource(R.drawable.icon_pc_task99);
                    adapter.setActivity(true);
                }

                @Override
                public void onDefaultTheme() {
                    progressTextView.setTextColor(context.getResources().getColor(R.color.qn_5e676e));
                    continueButton.setBackgroundResource(R.drawable.to_do_state_btn_bg);
                    continueButton.setTextColor(0xfffa4b49);

                    progressBar.setTextColor(context.getResources().getColor(R.color.progress_text));
                    progressBar.setCircleColor(context.getResources().getColor(R.color.progress_bg));
                    progressBar.setSmallCircleColor(Color.WHITE);
                    progressBar.setBigCircleColor(Color.RED);
                    progressBar.setProgressCircleColor(context.getResources()
                            .getColor(R.color.progress_end));
                    progressBar.setProgressStartColor(context.getResources()
                            .getColor(R.color.progress_start));
                    progressBar.setProgressEndColor(context.getResources()
                            .getColor(R.color.progress_end));
                    icon_pc_task.setImageResource(R.drawable.icon_pc_task);
                    adapter.setActivity(false);
                }
            });

        } else {
            // After inflation the stub only needs to be made visible again, and its children stay
            // as they were first looked up.
            this.viewStub.setVisibility(View.VISIBLE);
        }
    }

}
