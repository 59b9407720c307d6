/*
 * Shows log lines in a floating overlay window with tabs, a drag bar, clear, upload and action
 * buttons. The singleton constructor reads three text colors and calls initView, which adds the
 * window and wires every control. log() turns each entry into a colored MenuItem2 and puts it at
 * the head of a per-level list. addLog also puts that item at the head of allLogs, which backs the
 * critical trace tab. Items reach the visible list through runnables posted to rootLayout, and
 * only when the current tabMode shows them. release() removes the window and clears the singleton,
 * so the next getInstance() builds a new window.
 */
package com.global.seller.center.middleware.log.widget;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.global.seller.center.middleware.log.LZDLogBase;
import com.taobao.tao.log.LogLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.resources2.ColorRes2;
import app.resources2.IdRes2;
import app.resources2.LayoutRes2;

import app.runtime.global.AppGlobals;

import menu2.MenuAdapter;
import menu2.MenuItem2;

public class LogWidgetTool {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built instance.
     */
    public static volatile LogWidgetTool instance;

    //渲染view
    public WindowManager windowManager;

    public ListView logListView;

    public LinearLayout rootLayout;

    /**
     * Read by log() and addLog() to decide whether a new item is pushed to the adapter at once. It
     * starts as CRITICAL_TRACE to match the allLogs list shown by initView.
     */
    public TabMode tabMode = TabMode.CRITICAL_TRACE;

    public enum TabMode {
        CRITICAL_TRACE,
        DEBUG,
        TIME_COST,
        ERROR,
        INFO
    }

    /**
     * Each list is synchronized so single adds and clears from different threads do not corrupt
     * it. Every insert goes to index 0, so index 0 always holds the newest entry.
     */
    public List<MenuItem2> allLogs = Collections.synchronizedList(new ArrayList<>());
    public List<MenuItem2> debugLogs = Collections.synchronizedList(new ArrayList<>());
    public List<MenuItem2> timeCostLogs = Collections.synchronizedList(new ArrayList<>());
    public List<MenuItem2> errorLogs = Collections.synchronizedList(new ArrayList<>());
    public List<MenuItem2> infoLogs = Collections.synchronizedList(new ArrayList<>());

    public WindowManager.LayoutParams layoutParams;

    /**
     * Set by the title bar touch listener once a move passes the threshold. It is returned from
     * onTouch so a drag is not also taken as a click.
     */
    public boolean dragging;

    /**
     * The finger's y offset inside the title bar at ACTION_DOWN, reused on every ACTION_MOVE.
     */
    public float touchStartY;

    public MenuAdapter adapter;

    public int normalColor;
    public int errorColor;
    public int warnColor;

    /**
     * The first call builds the instance, and building it adds the overlay window. So the first
     * call needs a ready application context and permission to draw overlays.
     */
    public static LogWidgetTool getInstance() {
        if (instance == null) {
            synchronized (LogWidgetTool.class) {
                if (instance == null) {
                    instance = new LogWidgetTool();
                }
            }
        }
        return instance;
    }

    public LogWidgetTool() {
        // The colors are read before initView because initView's first item, "DebugMode Open",
        // uses warnColor.
        normalColor = AppGlobals.getContext().getResources().getColor(ColorRes2.COLOR_RES_C);
        errorColor = AppGlobals.getContext().getResources().getColor(ColorRes2.COLOR_RES_B);
        warnColor = AppGlobals.getContext().getResources().getColor(ColorRes2.COLOR_RES_A);
        initView();
    }


    //release
    public void release() {
        // Callers must not use this object after release. Its window manager and log lists are set
        // to null.
        layoutParams = null;
        windowManager.removeView(rootLayout);
        windowManager = null;

        allLogs.clear();
        allLogs = null;

        debugLogs.clear();
        debugLogs = null;

        timeCostLogs.clear();
        timeCostLogs = null;

        errorLogs.clear();
        errorLogs = null;

        infoLogs.clear();
        infoLogs = null;

        // Clearing the singleton makes the next getInstance() build a new instance and a new
        // window.
        instance = null;
    }


    public final void initView() {
        Context context = AppGlobals.getApplication().getApplicationContext();


        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // 设置日志窗口不能获取焦点
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // The window spans the full screen width and is as tall as its content, so collapsing the
        // content panel shrinks it.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Android O and later require TYPE_APPLICATION_OVERLAY for app-drawn overlays. Older
        // versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;

        // With TOP gravity, y is measured from the top of the screen. It starts at 100 px, and the
        // drag handler rewrites it.
        layoutParams.x = 0;
        layoutParams.y = 100;
        layoutParams.gravity = Gravity.TOP;

        // The layout is inflated without a parent because the window manager becomes its parent in
        // addView.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(LayoutRes2.LAYOUT_RES_A, null);

        windowManager.addView(rootLayout, layoutParams);


        logListView = rootLayout.findViewById(IdRes2.LOG_LIST);


        // A tap on the title bar toggles the content panel, collapsing the window down to its bar.
        rootLayout.findViewById(IdRes2.TITLE_BAR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout contentPanel = rootLayout.findViewById(IdRes2.CONTENT_PANEL);
                if (contentPanel.getVisibility() == View.VISIBLE) {
                    contentPanel.setVisibility(View.GONE);
                } else {
                    contentPanel.setVisibility(View.VISIBLE);
                }

            }
        });
        rootLayout.findViewById(IdRes2.TITLE_BAR).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The raw y is in screen coordinates, while getY is relative to the title bar.
                // Their difference places the window top under the finger.
                int rawY = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getX();
                        float y = event.getY();
                        float delY = touchStartY - y;
                        // 移动超过阈值才算拖动窗口
                        if (Math.abs(delY) > 3) {
                            // For example, a touch 20 px inside the bar with the finger at screen
                            // y 500 moves the window to y 480. The grabbed point stays under the
                            // finger.
                            layoutParams.y = (int) (rawY - touchStartY);
                            windowManager.updateViewLayout(rootLayout, layoutParams);
                            dragging = true;
                        }
                        break;
                }
                // After a drag, dragging stays true through ACTION_UP. onTouch then consumes the
                // release, so the click listener does not toggle the panel.
                return dragging;
            }
        });

        //critical trace tab
        rootLayout.findViewById(IdRes2.TAB_CRITICAL_TRACE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab sets tabMode first, so later log() calls push items only to the list
                // now shown. It then highlights the tab and swaps in that tab's list.
                tabMode = TabMode.CRITICAL_TRACE;
                selectTab(v);
                if (adapter != null) {
                    adapter.setItems(allLogs);
                }
            }
        });
        //debug tab
        rootLayout.findViewById(IdRes2.TAB_DEBUG).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabMode = TabMode.DEBUG;
                selectTab(v);
                if (adapter != null) {
                    adapter.setItems(debugLogs);
                }
            }
        });
        //time cost tab
        rootLayout.findViewById(IdRes2.TAB_TIME_COST).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabMode = TabMode.TIME_COST;
                selectTab(v);
                if (adapter != null) {
                    adapter.setItems(timeCostLogs);
                }
            }
        });
        //error tab
        rootLayout.findViewById(IdRes2.TAB_ERROR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabMode = TabMode.ERROR;
                selectTab(v);
                if (adapter != null) {
                    adapter.setItems(errorLogs);
                }
            }
        });
        //info tab
        rootLayout.findViewById(IdRes2.TAB_INFO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabMode = TabMode.INFO;
                selectTab(v);
                if (adapter != null) {
                    adapter.setItems(infoLogs);
                }
            }
        });
        //clean
        rootLayout.findViewById(IdRes2.CLEAR_BUTTON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the current tab's list is cleared. The same items stay in allLogs or in
                // their level list, and they reappear when that tab is reselected.
                if (tabMode == TabMode.CRITICAL_TRACE) {
                    allLogs.clear();
                } else if (tabMode == TabMode.DEBUG) {
                    debugLogs.clear();
                } else if (tabMode == TabMode.TIME_COST) {
                    timeCostLogs.clear();
                } else if (tabMode == TabMode.ERROR) {
                    errorLogs.clear();
                } else if (tabMode == TabMode.INFO) {
                    infoLogs.clear();
                }

                adapter.clearItems();
            }
        });

        //upload logs
        rootLayout.findViewById(IdRes2.UPLOAD_BUTTON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built from the app context and not an activity. So its window type
                // is set to an overlay type below before show().
                AlertDialog.Builder builder = new AlertDialog.Builder(AppGlobals.getContext());
                builder.setMessage("By confirming you're uploading the APP usage logs to help us locate the issues and failures.");

                //添加取消与确定按钮
                builder.setNegativeButton("Cancel", (DialogInterface.OnClickListener) (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.setPositiveButton("Confirm", (DialogInterface.OnClickListener) (dialog, which) -> {

                });

                AlertDialog alertDialog = builder.create();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    alertDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
                } else {
                    alertDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
                }
                alertDialog.show();
            }
        });

        rootLayout.findViewById(IdRes2.ACTION_BUTTON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action button hands control to LZDLogBase, which decides what the action
                // does.
                LZDLogBase.getInstance().handleWidgetAction();
            }
        });

        // The adapter is created after the listeners above. They read it only when clicked, which
        // is why they test it for null.
        adapter = new MenuAdapter(AppGlobals.getContext());
        logListView.setAdapter(adapter);

        logListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press copies that row's text to the clipboard. It returns false, so the
                // event is not marked consumed.
                ClipboardManager clipboardManager = (ClipboardManager) rootLayout.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                String text = adapter.getItem(position).getText();
                clipboardManager.setText(text);

                Toast.makeText(view.getContext(), "Log Pasted", Toast.LENGTH_LONG).show();
                return false;
            }
        });

        // A marker entry goes only into allLogs. setItems is posted to the view's message queue so
        // it runs on the UI thread after the window is added.
        allLogs.add(0, new MenuItem2("DebugMode Open", warnColor));
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(allLogs);
            }
        });
    }

    /**
     * Every child of the tab bar is dimmed to 0.5 alpha, then the tapped tab is set back to 1.
     * Exactly one tab looks selected.
     */
    public final void selectTab(View view) {
        LinearLayout tabLayout = rootLayout.findViewById(IdRes2.TAB_BAR);

        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tabItem = tabLayout.getChildAt(i);
            tabItem.setAlpha(0.5f);
        }

        view.setAlpha(1);
    }

    //handle log
    public void log(LogLevel level, String text) {
        // Levels whose ordinal is not above D's go only to debugLogs and never into allLogs. The
        // critical trace tab therefore never shows debug entries.
        if (level.ordinal() <= LogLevel.D.ordinal()) {
            MenuItem2 item = new MenuItem2(text, normalColor);
            debugLogs.add(0, item);
            if (tabMode == TabMode.DEBUG && adapter != null) {
                // The list insert happens at once on the calling thread. The adapter update is
                // posted to the view's thread.
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addItem(item);
                    }
                });

            }

        } else {
            // Info entries go to the info tab and error entries to the error tab. Warnings are
            // filed under the time cost tab in warnColor. Levels above D other than I, W and E are
            // not stored.
            if (level.ordinal() == LogLevel.I.ordinal()) {
                MenuItem2 item = new MenuItem2(text, normalColor);
                addLog(TabMode.INFO, item, infoLogs);
            } else if (level.ordinal() == LogLevel.W.ordinal()) {
                MenuItem2 item = new MenuItem2(text, warnColor);
                addLog(TabMode.TIME_COST, item, timeCostLogs);
            } else if (level.ordinal() == LogLevel.E.ordinal()) {
                MenuItem2 item = new MenuItem2(text, errorColor);
                addLog(TabMode.ERROR, item, errorLogs);
            }
        }
    }

    /**
     * The same item object heads both allLogs and innerLogs. It is pushed to the adapter now only
     * if the visible tab is innerMode or the critical trace tab, which shows allLogs.
     */
    public final void addLog(LogWidgetTool.TabMode innerMode, MenuItem2 item, List<MenuItem2> innerLogs) {
        allLogs.add(0, item);
        innerLogs.add(0, item);
        if ((tabMode == innerMode || tabMode == TabMode.CRITICAL_TRACE) && adapter != null) {
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    adapter.addItem(item);
                }
            });
        }
    }


}
