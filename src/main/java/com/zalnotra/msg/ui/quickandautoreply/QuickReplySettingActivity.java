/*
 * Lists the seller's quick replies, lets the user add, edit or delete them, and toggles keyword
 * matching. The list is loaded through the presenter, which calls back into the view methods at
 * the end to fill the list, show the empty hint and enable the add button. Add and edit both open
 * QuickReplyEditActivity for a result. The returned text is merged into the full list of values,
 * and that whole list is sent to the presenter to save. Deletion goes by id through a one-item
 * dialog, and the matching switch is kept in a string key-value store.
 */
package com.zalnotra.msg.ui.quickandautoreply;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import message.ui.kit.base.R;
import message.ui.kit.base.service.ServiceRegistry;
import message.ui.kit.base.quickreply.presenter.QuickReplyPresenter;

import com.zalnotra.msg.ui.bases.AbsBaseActivity;
import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.zalnotra.msg.ui.quickandautoreply.adapters.QuickReplySettingAdapter;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.zalnotra.msg.ui.quickandautoreply.presenters.IQuickReply;
import com.zalnotra.msg.ui.view.common.SingleLineItem;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;
import com.taobao.message.kit.PriviVelStore;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class QuickReplySettingActivity extends AbsBaseActivity implements IQuickReply.IQuickReplyView {
    /**
     * Request code for both add and edit launches; onActivityResult handles only this code.
     */
    public static final int REQUEST_EDIT=1;
    /**
     * Extra keys shared with QuickReplyEditActivity for the reply text and id. They are used both
     * to launch it and to read its result.
     */
    public static final String EXTRA_KEY_VALUE="req_setting_key_value";
    public static final String EXTRA_KEY_ID="req_setting_key_id";
    private TRecyclerView recyclerView;
    private TextView addButton;
    private LinearLayout emptyView;
    /**
     * Backing list handed to the adapter in initData. It is cleared and refilled in place rather
     * than replaced.
     */
    private List<SellerQuickReplyInfo> quickReplyList;
    private QuickReplySettingAdapter adapter;
    private IQuickReply.IQuickReplyPresenter presenter;
    private View headerView;
    private SingleLineItem matchingItem;
    /**
     * Mirrors the stored match flag; only the stored value "0" turns it off.
     */
    private boolean matchEnabled=true;
    private RelativeLayout container;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_reply_main);
        // initViews must come first, because initTitleBar needs container and initData needs
        // recyclerView. initMatchingHeader then reads matchEnabled, which initData sets.
        initViews();
        initImmersiveMode();
        initTitleBar();
        initData();
        initMatchingHeader();
        // Listeners are bound after the header exists, since one of them is set on matchingItem.
        bindListeners();
        // Loading starts last, once the presenter and all views are ready for its callbacks.
        presenter.remoteGetQuickReplyList();


    }

    /**
     * init data
     */
    private void initData() {
        quickReplyList=new ArrayList<>();
        adapter=new QuickReplySettingAdapter(this,quickReplyList);
        recyclerView.setAdapter(adapter);
        presenter=new QuickReplyPresenter();
        presenter.setView(this);
        String matchValue= PriviVelStore.getStringKV("quick_reply_key_match");
        // Any value other than "0", including a missing key, leaves matching on.
        if(TextUtils.equals(matchValue,"0")){
            matchEnabled=false;
        }else {
            matchEnabled=true;
        }
    }

    /**
     * show dialog to delete a quick reply
     */
    private void showDeleteDialog(final String id) {
        String deleteStr=getResources().getString(R.string.lazada_im_btn_delete);
        String items[]=new String[]{deleteStr};
        Dialog dialog=new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog has a single item, so index 0 is the delete entry. The list
                        // changes only when onDeleteSuccess is called back.
                        if (which==0){
                            presenter.remoteDeleteQuickReply(id);
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * init header for matching switch
     */
    private void initMatchingHeader() {
        headerView= LayoutInflater.from(this).inflate(R.layout.activity_quick_reply_header,null,false);
        matchingItem=(SingleLineItem)headerView.findViewById(R.id.item_keyword_matching);
        // emptyView lives in this header, so showEmptyView and onDeleteSuccess can only use it
        // after this method has run.
        emptyView=(LinearLayout)headerView.findViewById(R.id.header_empty);
        matchingItem.setLeftTextValue(getResources().getString(R.string.global_im_quick_reply_keyword_matching));
        matchingItem.getLeftContent().setTypeface(Typeface.DEFAULT_BOLD);
        matchingItem.setRightContainerVisible(View.GONE);
        matchingItem.setRightSwitchBtnVisible(View.VISIBLE);
        // Set to on first, then replaced below by the drawable that matches the current state.
        matchingItem.setRightSwtichBtnBackground(R.drawable.icon_switch_on_green);
        if (matchEnabled){
            matchingItem.setRightSwtichBtnBackground(R.drawable.icon_switch_on_green);
        }else {
            matchingItem.setRightSwtichBtnBackground(R.drawable.icon_switch_off);
        }
        recyclerView.addHeaderView(headerView);

    }

    /**
     * listeners on views
     */
    private void bindListeners() {
        adapter.setOnItemClickListener(new QuickReplySettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(SellerQuickReplyInfo setting) {
                // Null items are ignored. Otherwise the current text and id are passed, so the
                // editor opens prefilled.
                if (null==setting){
                    return;
                }
                Intent editIntent=new Intent();
                editIntent.setClass(QuickReplySettingActivity.this,QuickReplyEditActivity.class);
                editIntent.putExtra(EXTRA_KEY_VALUE,setting.value);
                editIntent.putExtra(EXTRA_KEY_ID,setting.id);
                startActivityForResult(editIntent,REQUEST_EDIT);
                overridePendingTransition(0,0);
            }
            @Override
            public void onItemLongClicked(String id) {
                showDeleteDialog(id);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so the editor returns a null id and its text is appended
                // as a new reply.
                Intent editIntent=new Intent();
                editIntent.setClass(QuickReplySettingActivity.this,QuickReplyEditActivity.class);
                startActivityForResult(editIntent,REQUEST_EDIT);
                overridePendingTransition(0,0);
            }
        });

        matchingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes "0" to turn matching off or "1" to turn it on, then redraws the switch
                // from the new value.
                if (matchEnabled){
                    PriviVelStore.addStringKV("quick_reply_key_match","0");
                    matchEnabled=false;
                }else {
                    PriviVelStore.addStringKV("quick_reply_key_match","1");
                    matchEnabled=true;
                }
                if (matchEnabled){
                    matchingItem.setRightSwtichBtnBackground(R.drawable.icon_switch_on_green);
                }else {
                    matchingItem.setRightSwtichBtnBackground(R.drawable.icon_switch_off);
                }
            }
        });
    }

    /**
     * init titlebar view
     */
    private void initTitleBar() {
        ITitleBarCustomer iTitleBar = ServiceRegistry.getInstance().getService(ITitleBarCustomer.class);
        ITitleBar titleBar = iTitleBar.createTitlebar(this);
        titleBar.useImmersivePadding();//使用沉浸式
        titleBar.setTitle(getResources().getString(R.string.global_im_quick_reply_title));
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        View titleBarView=(View)titleBar;
        View dummyBar=(View) findViewById(R.id.titlebar);
        // The placeholder from the layout is swapped for the service-built bar at index 0. Its id
        // is copied over, so the new bar answers to R.id.titlebar.
        container.removeView(dummyBar);
        titleBarView.setId(dummyBar.getId());
        //添加到parent的指定位置上,TitleBarView应作为第一个显示,0代表第一个
        container.addView(titleBarView,0);

    }

    /**
     * init views
     */
    private void initViews() {
        container=(RelativeLayout)findViewById(R.id.container);
        recyclerView=(TRecyclerView)findViewById(R.id.msgflow_recycler);
        addButton=(TextView)findViewById(R.id.quick_reply_btn_add);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, including an empty save in the editor, and so are results
        // without data.
        if (RESULT_OK!=resultCode){
            return;
        }
        if (null==data){
            return;
        }
        switch (requestCode){
            case REQUEST_EDIT:
                String value=data.getStringExtra(EXTRA_KEY_VALUE);
                String id=data.getStringExtra(EXTRA_KEY_ID);
                List<String> valueList=new ArrayList<>();
                // Edit rebuilds every value in order, swapping in the new text at the matching id.
                // For example, [a (id 1), b (id 2)] edited at id 2 to c gives [a, c]. If no id
                // matches, the values go back unchanged.
                if (!TextUtils.isEmpty(id)){
                    if (null!=quickReplyList){
                        for (int index=0;index<quickReplyList.size();index++){
                            if (!TextUtils.equals(quickReplyList.get(index).id,id)){
                                valueList.add(quickReplyList.get(index).value);
                            }else {
                                valueList.add(value);
                            }
                        }
                    }
                }else {
                    // Add keeps every existing value and appends the new text last, so [a, b] plus
                    // c gives [a, b, c].
                    if (null!=quickReplyList){
                        for (int index=0;index<quickReplyList.size();index++){
                            valueList.add(quickReplyList.get(index).value);
                        }
                    }
                    valueList.add(value);
                }
                // The list is empty only when editing by id with no local replies, and then
                // nothing is saved.
                if (!valueList.isEmpty()){
                    // The whole list is sent, not just the changed entry, and the local list is
                    // not changed here.
                    presenter.remoteSaveQuickReply(valueList);
                }
                break;
        }

    }


    @Override
    public void onDeleteSuccess(String id) {
        if (null!=quickReplyList){
            for (int index=0;index<quickReplyList.size();index++){
                // Removes only the first entry with this id.
                if (TextUtils.equals(id,quickReplyList.get(index).id)){
                    quickReplyList.remove(index);
                    break;
                }
            }
            // Shows the empty hint when the last entry goes; here the hint is never hidden, which
            // happens only through showEmptyView.
            if (null==quickReplyList||quickReplyList.isEmpty()){
                emptyView.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onAddMessageEnable(boolean enable) {
        // Clickable, enabled and focusable are switched together, so a disabled button takes
        // neither taps nor focus, and its colors change to match.
        if (enable){
            addButton.setClickable(true);
            addButton.setEnabled(true);
            addButton.setFocusable(true);
            addButton.setBackgroundResource(R.color.A1);
            addButton.setTextColor(getResources().getColor(R.color.C));
        }else {
            addButton.setClickable(false);
            addButton.setEnabled(false);
            addButton.setFocusable(false);
            addButton.setBackgroundResource(R.color.K);
            addButton.setTextColor(getResources().getColor(R.color.C4));
        }
    }

    @Override
    public void showQuickList(List<SellerQuickReplyInfo> list) {
        // A null list leaves the current entries as they are, while an empty list clears them.
        if (null!=list){
            quickReplyList.clear();
            quickReplyList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyView(boolean show) {
        if (show){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
