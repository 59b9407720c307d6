/*
 * Shows the contact list as an expandable list with pinned group headers, backed by the groups
 * list given to ContactAdapter. onCreate adds a default group, wires the views and starts a
 * ContactLoadThread. onResume starts another load only when needsReload was set, then clears it.
 * Contact searches go to the login manager together with callbackHandler, whose
 * ContactSearchCallback gets this activity. Any touch-down while a view has focus hides the soft
 * keyboard before the event is dispatched, and a new screen finishes the one held in the static
 * instance field.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ContactGroup;
import com.alibaba.icbu.app.aliexpress.seller.ui.PinnedHeaderExpandListView;
import com.alibaba.icbu.app.aliexpress.seller.util.Logger;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AtmMain extends BaseActivity implements Handler.Callback {
    static final String logTag = AtmMain.class.getSimpleName();

    public static AtmMain instance;

    /**
     * 返回按钮
     * headerBtn
     * 
     */
    private View backButton;

    /**
     * 添加好友
     */
    private View addContactButton;

    EditText searchEdit;

    PinnedHeaderExpandListView listView;

    ContactAdapter adapter;

    List groups = new ArrayList();

    List children = new ArrayList();

    Set selectedItems = new HashSet();

    boolean isInitialized = false;

    Handler handler = new Handler(this);

    public boolean needsReload = false;

    /**
     * resetGroups.
     * 
     * @param flushAll
     */
    private void resetGroups(boolean flushAll) {
        // Leaves exactly one new default group, the same state onCreate starts from. children is
        // kept unless flushAll is true.
        groups.clear();
        groups.add(new ContactGroup());
        if (flushAll) {
            children.clear();
        }
    }

    /**
     * search contact.
     *
     * @param info.
     */
    final void searchContact(String info) {
        // Empty input sends nothing, so callbackHandler gets no message for it.
        if (!StringUtil.isEmpty(info)) {
            AtmLoginManager.getInstance().searchContact(info, callbackHandler);
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this.helper);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getBoolean("openInTab")) {
            // openInTab replaces the inherited back listener with MainBackClickListener.
            backButton.setOnClickListener(new MainBackClickListener(this));
        }

        addContactButton = findViewById(R.id.contact_add_btn);

        addContactButton.setOnClickListener(new AddContactClickListener(this));

        adapter = new ContactAdapter(this, groups);
        listView = (PinnedHeaderExpandListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        // Inflated with the list as parent but not attached, so the dummy group view gets the
        // list's layout parameters without being added to it.
        listView.setDumyGroupView(LayoutInflater.from(this).inflate(R.layout.atm_friends_group_item, listView, false));
        listView.setOnGroupExpandListener(new GroupExpandListener(this));

        listView.setOnGroupCollapseListener(new GroupCollapseListener(this));
        listView.setOnChildClickListener(new ContactChildClickListener(this));

        listView.setOnItemLongClickListener(new ContactLongClickListener(this));
        listView.setOnRefreshListener(new ContactRefreshListener(this));
    }

    /**
     * Created while the activity is constructed, so the handler is bound to the main looper and
     * search results are handled on the main thread.
     */
    Handler callbackHandler = new Handler(createCallback());

    /**
     * 搜索联系人的回调
     * 
     * @return callback
     */
    private Handler.Callback createCallback() {
        return new ContactSearchCallback(this);
    }

    public void closeSoftInput(View view) {
        // 隐藏键盘
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The check uses the view passed in, but the token comes from getCurrentFocus();
            // dispatchTouchEvent passes that same view, so the two agree there.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN triggers this, so a tap or drag hides the keyboard once at its start;
        // the event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null) {
                this.closeSoftInput(getCurrentFocus());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * start load contacts.
     */
    public void loadContacts() {
        new ContactLoadThread(this).start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message sent to handler is consumed with no action.
        return true;
    }

    /**
     * (non-Javadoc)
     * @see com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atm_main_list);
        createPage("atmmain");

        // init default group.
        groups.add(new ContactGroup());

        // init views.
        initViews();

        // load contacts.
        loadContacts();

        // register instance.
        if (instance != null) {
            // Finishes the previous contact screen so only this one stays registered.
            instance.finish();
        }
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this)
            instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(logTag, "atmMain onPause");

        // searchEdit is checked for null before its focus is cleared.
        if (searchEdit != null) {
            searchEdit.clearFocus();
        }

        // 清空当前页面名
        TrackerManager.getInstance().setPageName((String) null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(logTag, "atmMain onResume!");
        // 设置当前页面名
        TrackerManager.getInstance().setPageName("main");
        if (needsReload) {
            this.loadContacts();
            // The flag is cleared after the load starts, so each time needsReload is set it causes
            // one extra reload.
            needsReload = false;
        }
    }
}
