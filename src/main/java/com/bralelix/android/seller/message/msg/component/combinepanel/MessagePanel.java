/*
 * Provides a chat composer: it inflates a layout holding an input panel together with expression,
 * extend (tool grid), bottom quick reply, seller quick reply, optional quick reply and translation
 * panels, and keeps the three bottom panels from showing together. Child panels send events to
 * dispatchEvent, which first runs handleEvent and then forwards the event to the dispatch parent,
 * or else to the event listener. handleEvent toggles the panels, builds their adapters on the
 * first toggle and records tracking calls. Expression and extend adapters are built from whatever
 * data the setters stored before that first toggle; hidePanels and showInputPanel push newer data
 * into adapters that already exist. The account and conversation setters copy their ids into
 * whichever child panels exist at the time of the call.
 */
package com.bralelix.android.seller.message.msg.component.combinepanel;

import app.chat.ConfigUtil;
import app.chat.TranslationSettings;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import app.message.event.MessageClickListener;

import inputpanel.ChatInputView;
import inputpanel.ExtendItemAdapter;
import inputpanel.PanelStatusListener;

import com.bralelix.android.seller.message.im.opensdk.component.panel.ExpressionPanel;
import com.bralelix.android.seller.message.im.opensdk.component.panel.ExtendPanel;
import com.bralelix.android.seller.message.im.opensdk.component.panel.MessageInputStateEnum;
import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendVO;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionInfo;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionTab;
import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.PageHandler;
import com.bralelix.android.seller.message.msg.component.bottomquickreply.BottomQuickReplyPanel;
import com.bralelix.android.seller.message.msg.component.inputpanel.InputPanel;
import com.bralelix.android.seller.message.msg.component.quickreplypanel.QuickReplyPanel;
import com.bralelix.android.seller.message.msg.component.translationpanel.TranslationPanel;
import com.bralelix.android.seller.message.msg.quickandautoreply.beans.SellerQuickReplyInfo;
import com.bralelix.android.seller.message.msg.quickandautoreply.sellerquickreplypanel.SellerQuickReplyPanel;
import com.taobao.message.kit.PriviVelStore;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;

import res.LayoutIds;
import app.res.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import expression.ExpressionPagerAdapter;
import expression.ExtendPageAdapter;

import im.expression.ExpressionManager;
import message.quickreply2.QuickReplyManager;
import message.translation.TranslationView;
import chat.settings.ImTrackerKt;
import app.account2.AppConfig;
import panel.ExpressionPanelListener;
import panel.PopupGuide;
import page.DispatchParent;

public class MessagePanel extends FrameLayout implements ChatInputView {
    
    /**
     * Stored by initView; the bottom quick reply click handler casts it to Activity to show the
     * soft keyboard.
     */
    public Context context;
    public View maskView;
    /**
     * Stays null until showPopupGuide runs; every use below checks for null first.
     */
    public PopupGuide popupGuide;
    public InputPanel inputPanel;
    public ExtendPanel extendPanel;
    /**
     * Null until the first "extend_panel" event builds it; showInputPanel does nothing while it is
     * null.
     */
    public ExtendPageAdapter extendAdapter;
    public ExpressionPanel expressionPanel;
    /**
     * Null until the first "express_panel_changed" event builds it; hidePanels does nothing while
     * it is null.
     */
    public ExpressionPagerAdapter expressionAdapter;
    public BottomQuickReplyPanel bottomQuickReplyPanel;
    /**
     * Null when the stored match flag is "0", so setAccountId, setConversationCodeId and
     * filterSellerQuickReply skip it in that case.
     */
    public SellerQuickReplyPanel sellerQuickReplyPanel;
    
    /**
     * Assigned only by hideKeyboard, which inflates the translation stub.
     */
    public TranslationPanel translationPanel;
    public ViewGroup popupAnchor;
    public ViewGroup panelContainer;

    /**
     * Looked up only when the quick reply config feature is enabled; otherwise it stays null and
     * every setter that targets it does nothing.
     */
    public QuickReplyPanel quickReplyPanel;
    public String accountId;
    public String conversationCodeId;
    /**
     * Receives events that the panel raises itself (expression, delete and tool clicks), and
     * receives dispatched events when no dispatch parent is set.
     */
    public MessageClickListener eventListener;
    /**
     * Receives only the two quick reply events forwarded from handleEvent.
     */
    public MessageClickListener outerEventListener;

    /**
     * When set, dispatchEvent sends events here instead of to eventListener.
     */
    public DispatchParent dispatchParent;
    public List<ExpressionTab> expressionTabs;
    public List<ExtendVO> extendData;
    /**
     * Read from strict mode at construction; it also controls translation panel visibility and is
     * the value isPanelShowing returns.
     */
    public boolean translationEnabled = false;
    public boolean unusedFlag = true;

    /**
     * setSessionType replaces this default; only the value 101 changes any view.
     */
    public int sessionType = 103;

    public MessagePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessagePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public MessagePanel(Context context, AttributeSet attrs, int defStyleAttr, @LayoutRes int layout) {
        super(context, attrs, defStyleAttr);
        // -1 selects the default layout
        if(layout == -1) {
            layout = LayoutIds.message_panel;
        }
        // Must be set before initView, because initView reads it to decide whether to inflate the
        // translation panel.
        translationEnabled = AppConfig.getInstance().isStrictMode();
        initView(context, layout);
    }

    /**
     * inputPanel must be found first, because the translation branch and the seller quick reply
     * listener both use it.
     */
    public final void initView(Context context, @LayoutRes int layout) {
        this.context = context;
        LayoutInflater.from(context).inflate(layout, this);
        inputPanel = (InputPanel) findViewById(ResourceIds.input_panel);
        inputPanel.setDispatchParent(this);

        // Inflates the translation panel through hideKeyboard; accountId is still null here, so
        // setAccountId passes the real id later.
        if(translationEnabled && TranslationSettings.isTranslationEnabled()) {
            hideKeyboard();
        }

        panelContainer = findViewById(ResourceIds.panel_container);
        popupAnchor = findViewById(ResourceIds.popup_anchor);
        expressionPanel = findViewById(ResourceIds.expression_panel);
        extendPanel = findViewById(ResourceIds.extend_panel);

        bottomQuickReplyPanel = findViewById(ResourceIds.bottom_quick_reply_panel);
        maskView = findViewById(ResourceIds.mask_view);

        // Runs after the other lookups because it inflates its own stub inside the already
        // inflated layout.
        initSellerQuickReply();

        if (ConfigUtil.isFeatureEnabled("config_param_key_quick_reply_open")) {
            quickReplyPanel = findViewById(ResourceIds.quick_reply_panel);
            quickReplyPanel.setDispatchParent(this);
            quickReplyPanel.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The early return means the collapse to VIEW_NONE happens only when the mask goes from hidden
     * to shown; making it clickable lets it consume taps that would otherwise reach views beneath
     * it.
     */
    public void showMask() {
        if (maskView.getVisibility() == View.VISIBLE) {
            return;
        }
        maskView.setVisibility(View.VISIBLE);
        maskView.setClickable(true);
        setInputState(MessageInputStateEnum.VIEW_NONE);
    }

    /**
     * Only hides the mask; the panels collapsed by showMask stay collapsed.
     */
    public void hideMask() {
        if (maskView.getVisibility() == View.GONE) {
            return;
        }
        maskView.setVisibility(View.GONE);

    }

    /**
     * The guide points at the chat text field, anchors on the given view and draws inside
     * popupAnchor.
     */
    public void showPopupGuide(Activity activity, View target) {
        popupGuide = PopupGuide.with(activity)
                .target(inputPanel.getChatText())
                .anchor(target)
                .container(popupAnchor)
                .build();
    }

    /**
     * Hides the panel only when isExpressionPanelHidden returns false and the panel is not already
     * GONE.
     */
    public final void hideExpressionPanelIfIdle() {
        if(!inputPanel.isExpressionPanelHidden() && expressionPanel.getVisibility() != View.GONE) {
            expressionPanel.setVisibility(View.GONE);
        }
    }

    public final void hideExtendPanelIfIdle() {
        if(!inputPanel.isMorePanelHidden() && extendPanel.getVisibility() != View.GONE) {
            extendPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the two helpers above, this one does not check the current visibility before hiding.
     */
    public final void hideBottomQuickReplyIfIdle() {
        if (!inputPanel.isQuickReplyPanelHidden()) {
            bottomQuickReplyPanel.setVisibility(View.GONE);
        }
    }

    /**
     * VIEW_EXPRESSION collapses the extend and quick reply panels, VIEW_MORE collapses only the
     * expression panel, VIEW_SOFTINPUT collapses expression and extend but only hides the guide,
     * and VIEW_NONE collapses all three and dismisses the guide.
     */
    @Override
    public void setInputState(MessageInputStateEnum stateEnum) {
        if (stateEnum == MessageInputStateEnum.VIEW_EXPRESSION) {
            if (null != popupGuide) {
                popupGuide.dismiss();
            }
            // 选择表情，收起更多//选择表情，收起快捷回复
            inputPanel.resetMoreIcon();
            hideExtendPanelIfIdle();
            inputPanel.resetQuickReplyIcon();
            hideBottomQuickReplyIfIdle();
        } else if (stateEnum == MessageInputStateEnum.VIEW_MORE) {
            if (null != popupGuide) {
                popupGuide.dismiss();
            }
            // 选择更多，收起表情
            inputPanel.resetExpressionIcon();
            hideExpressionPanelIfIdle();
        } else if (stateEnum == MessageInputStateEnum.VIEW_SOFTINPUT) {
            inputPanel.resetExpressionIcon();
            hideExpressionPanelIfIdle();
            inputPanel.resetMoreIcon();
            hideExtendPanelIfIdle();
            if (null != popupGuide) {
                popupGuide.hide();
            }
        } else if (stateEnum == MessageInputStateEnum.VIEW_NONE) {
            if (null != popupGuide) {
                popupGuide.dismiss();
            }
            inputPanel.resetExpressionIcon();
            hideExpressionPanelIfIdle();
            inputPanel.resetMoreIcon();
            hideExtendPanelIfIdle();
            inputPanel.resetQuickReplyIcon();
            hideBottomQuickReplyIfIdle();
        }
    }

    /**
     * Shows the seller quick reply panel unless the stored match flag is "0".
     */
    public void initSellerQuickReply() {
        String matchResult = PriviVelStore.getStringKV("quick_reply_key_match");
        if (TextUtils.equals(matchResult, "0")) {
            if (sellerQuickReplyPanel != null) {
                sellerQuickReplyPanel.setVisibility(GONE);
            }
            sellerQuickReplyPanel = null;
            return;
        }

        // The stub is inflated only once; after inflation the ViewStub leaves the hierarchy, so a
        // later lookup returns null and the panel is found directly.
        if(sellerQuickReplyPanel == null) {
            ViewStub stub = findViewById(ResourceIds.seller_quick_reply_stub);
            if(stub != null) {
                stub.inflate();
            }
            sellerQuickReplyPanel = findViewById(ResourceIds.seller_quick_reply_panel);
        }
        sellerQuickReplyPanel.setVisibility(View.VISIBLE);
        sellerQuickReplyPanel.setItemClickListener(new SellerQuickReplyPanel.OnReplySelectedListener() {
            @Override
            public void onReplySelected(String replyText) {
                // The caret moves to the end of the reply; for "Thanks" the selection becomes 6.
                setInputText(replyText);
                inputPanel.getChatText().setSelection(replyText.length());
            }
        });
    }

    @Override
    public SellerQuickReplyPanel getSellerQuickReplyPanel() {
        return sellerQuickReplyPanel;
    }

    @Override
    public boolean isPanelShowing() {
        // Returns the strict mode flag captured at construction, not the visibility of any view.
        return translationEnabled;
    }

    @Override
    public TranslationView getTranslationPanel() {
        return translationPanel;
    }

    public void replaceContainerView(View v) {
        // Does nothing when the layout has no panel container.
        if(panelContainer != null) {
            panelContainer.removeAllViews();
            panelContainer.addView(v);
            panelContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hidePanels() {
        // Before the first expression toggle there is no adapter; the tabs stored by
        // setExpressionData are then used when the adapter is built.
        if(expressionAdapter == null) {
            return;
        }
        expressionAdapter.setTabs(expressionTabs);
        expressionPanel.refresh();
    }

    /**
     * @return Editable
     */
    public Editable getInputEditableText() {
        return inputPanel.getInputEditableText();
    }

    @Override
    public void showInputPanel() {
        if(extendAdapter == null) {
            return;
        }
        // Empty or null data is reported as a monitor count but is still passed to the adapter.
        if (extendData == null || extendData.isEmpty()) {
            ImMonitorTrackUtil.commitMonitorCount("im_abnormalchain_plugin_empty", "");
        }
        extendAdapter.updateItems(extendData);
        extendPanel.notifyAdapterChanged();
    }

    /**
     * Inflates the translation panel and binds it to this panel.
     */
    @Override
    public void hideKeyboard() {
        // The stub exists only on the first call; later calls just look up the panel that was
        // already inflated.
        ViewStub stub = findViewById(ResourceIds.translation_panel_stub);
        if(stub != null){
            stub.inflate();
        }
        translationPanel = findViewById(ResourceIds.translation_panel);
        translationPanel.setDispatchParent(this);
        translationPanel.setVisibility(translationEnabled ? View.VISIBLE : View.GONE);
        // May receive null when called from initView, before setAccountId has run.
        translationPanel.setAccountId(accountId);
    }

    public void setInputText(CharSequence text) {
        inputPanel.setInputText(text);
    }

    public CharSequence getInputText() {
        return inputPanel.getInputText();
    }

    public int getInputSelectionStart() {
        return inputPanel.getInputSelectionStart();
    }

    public int getInputSelectionEnd() {
        return inputPanel.getInputSelectionEnd();
    }

    @Override
    public InputPanel getInputPanel() {
        return inputPanel;
    }


    /**
     * Handles the event here first, then forwards it to the dispatch parent or the event listener.
     */
    @Override
    public boolean dispatchEvent(Event<?> event) {
        // Overwrites any source set by the sender, so receivers always see this panel as the
        // source.
        event.source = "MessagePanel";
        // first deal with it here
        handleEvent(event);

        // Returns the parent's result; returns true when the listener takes the event, and false
        // when neither receiver is set.
        if (dispatchParent != null) {
            return dispatchParent.dispatchEvent(event);
        } else if (eventListener != null) {
            eventListener.onEvent2(event);
            return true;
        }
        return false;
    }

    /**
     * Always returns false; it acts on the event name and changes panels as a side effect, without
     * consuming the event.
     */
    public boolean handleEvent(Event<?> event) {
        final String name = event.name;
        if ("input_focus_changed".equals(name)) {
            // Only a Boolean true in arg0 counts as focus; null or any other type is treated as
            // focus lost.
            boolean focus = event.arg0 instanceof Boolean && (boolean) event.arg0;
            if (focus) {
                ImTrackerKt.trackInputClick(accountId, conversationCodeId);
            }
        } else if ("express_panel_changed".equals(name)) {
            boolean visible = event.object instanceof Boolean && (boolean) event.object;
            ImTrackerKt.trackEmojiClick(accountId, conversationCodeId, visible);
            // Tabs from ExpressionManager are used only if setExpressionData supplied none.
            if (expressionAdapter == null) {
                if (expressionTabs == null || expressionTabs.isEmpty()) {
                    expressionTabs = ExpressionManager.getInstance().getTabs();
                }
                expressionAdapter = new ExpressionPagerAdapter(getContext(), expressionTabs);
                expressionPanel.setAdapter(expressionAdapter);
                expressionPanel.setOnExpressionItemClick(new ExpressionPagerAdapter.OnExpressionClickListener() {
                    @Override
                    public void onExpressionClick(ExpressionInfo info, int pageIndex, boolean insertAsText) {
                        // With no event listener, expression clicks do nothing at all, including
                        // the insert-as-text path.
                        if (eventListener != null) {
                            if (insertAsText) {
                                if (MessagePanel.this.inputPanel != null
                                        && MessagePanel.this.inputPanel.getChatText() != null) {
                                    int pos = MessagePanel.this.inputPanel.getChatText()
                                            .getSelectionStart();
                                    String compileName = info.getKey();
                                    Editable editable = MessagePanel.this.inputPanel.getChatText()
                                            .getEditableText();
                                    // A caret inside the text inserts the key there; for "ab" with
                                    // the caret at 1, the key goes between the two characters. A
                                    // caret at the end (pos equal to length) or a negative caret
                                    // appends instead.
                                    if (pos >= 0 && pos < editable.length()) {
                                        editable.insert(pos, compileName);
                                        return;
                                    }
                                    editable.append(compileName);
                                }
                            } else {
                                // The expression is sent with its page index in arg0.
                                Event<?> e = new Event<>("click_expression", info);
                                e.arg0 = pageIndex;
                                eventListener.onEvent2(e);
                            }
                        }
                    }
                });
                expressionPanel.setOnExpressionPanelActionListener(new ExpressionPanelListener() {
                    @Override
                    public void onDeleteClick() {
                        if (eventListener != null) {
                            Event<?> e = new Event<>("request_delete_text", null);
                            eventListener.onEvent2(e);
                        }
                    }

                    @Override
                    public void onPackageCtrlClick(int index) {
                        if (eventListener != null) {
                            Event<?> e = new Event<>("click_expression_package_ctrl", index);
                            eventListener.onEvent2(e);
                        }
                    }
                });

            }
            // Showing expressions hides the extend and quick reply panels, so only one bottom
            // panel is visible.
            if (visible) {
                expressionPanel.setVisibility(VISIBLE);
                extendPanel.setVisibility(GONE);
                bottomQuickReplyPanel.setVisibility(GONE);
                
                if(null != popupGuide ) {
                    popupGuide.show();
                }
                
            } else {
                // Collapses through the helpers, which check the input panel's hidden flags before
                // hiding.
                hideExpressionPanelIfIdle();
                hideExtendPanelIfIdle();
                hideBottomQuickReplyIfIdle();
                if(null != popupGuide ) {
                    popupGuide.hide();
                }
            }
        } else if ("extend_panel".equals(name)) {
            boolean visible = event.object instanceof Boolean && (boolean) event.object;
            ImTrackerKt.trackMenuPlusClick(accountId, conversationCodeId, visible);
            // Built once with the current extendData; later data reaches it only through
            // showInputPanel.
            if (extendAdapter == null) {
                extendAdapter = new ExtendPageAdapter(getContext(), extendData, accountId, conversationCodeId,
                        new ExtendPageAdapter.ExtendItemListener() {
                            @Override
                            public void onExtendItemSelected(int gridIndex, ExtendVO extendVO) {
                                if (eventListener != null) {
                                    ImTrackerKt.trackExtendToolClick(accountId, conversationCodeId, extendVO);
                                    Event<?> e = new Event<>("click_extend_tool", extendVO);
                                    e.arg0 = gridIndex;
                                    eventListener.onEvent2(e);
                                }
                            }
                        });
                ExtendItemAdapter adapter = new ExtendItemAdapter(accountId,conversationCodeId);
                extendAdapter.setGridAdapter(adapter);
                extendPanel.setAdapter(extendAdapter);
            }
            if (visible) {
                expressionPanel.setVisibility(GONE);
                extendPanel.setVisibility(VISIBLE);
                // Always true at this point, because the block above creates the adapter when it
                // is missing.
                if(null != extendAdapter ) {
                    extendAdapter.refreshGrids();
                }
                bottomQuickReplyPanel.setVisibility(GONE);
                if(null != popupGuide ) {
                    popupGuide.show();
                }
            } else {
                hideExpressionPanelIfIdle();
                hideExtendPanelIfIdle();
                hideBottomQuickReplyIfIdle();
                if(null != popupGuide ) {
                    popupGuide.hide();
                }
            }
        } else if("click_keyboard_send".equals(name)) {
            ImTrackerKt.trackSendClick(accountId, conversationCodeId);
        } else if ("event_quick_reply_btn_default".equals(name)) {
            if (outerEventListener != null) {
                outerEventListener.onEvent2(event);
            }
        } else if ("event_quick_reply_resp_data".equals(name)) {
            if (outerEventListener != null) {
                outerEventListener.onEvent2(event);
            }
        } else if ("click_quick_reply_icon".equals(name)) {
            // show or hide the bottom quick reply panel
            boolean visible = (boolean) event.object;
            if (visible) {
                expressionPanel.setVisibility(GONE);
                extendPanel.setVisibility(GONE);
                bottomQuickReplyPanel.setVisibility(VISIBLE);
                // Clears the old list so stale replies do not show while the fetch runs.
                bottomQuickReplyPanel.setQuickReplyList(null);
                bottomQuickReplyPanel.setOnClickListener(new BottomQuickReplyPanel.ReplyClickListener() {
                    @Override
                    public void onReplyClick(String success) {
                        if (!TextUtils.isEmpty(success)) {
                            String tmp = inputPanel.getInputText().toString();
                            if (!TextUtils.isEmpty(tmp)) {
                                // The reply is appended to the existing text; with "Hi " typed and
                                // "Thanks" chosen, the field becomes "Hi Thanks" and the caret
                                // moves to 9.
                                success = tmp + success;
                            }
                            inputPanel.setInputText(success);
                            // Any exception from moving the caret is swallowed, so the keyboard is
                            // still shown.
                            try {
                                inputPanel.getChatText().setSelection(success.length());
                            }catch (Exception e){

                            }
                            // Requires the context passed at construction to be an Activity.
                            getInputPanel().showSoftInput((Activity) context);
                        }
                    }
                });
                QuickReplyManager.getInstance().fetchReplies(new QuickReplyManager.ReplyCallback() {
                    @Override
                    public void onReplies(List<SellerQuickReplyInfo> p) {
                        // Keeps only each reply's value string; a null or empty result produces an
                        // empty list in the panel.
                        List<String> replies = new ArrayList<>();
                        if (p != null && !p.isEmpty()) {
                            for (int i = 0; i < p.size(); i++) {
                                SellerQuickReplyInfo element = p.get(i);
                                replies.add(element.value);
                            }
                        }
                        bottomQuickReplyPanel.setQuickReplyList(replies);
                    }
                }, true);
    
                if(null != popupGuide ) {
                    popupGuide.show();
                }
            } else {

                hideExpressionPanelIfIdle();
                hideExtendPanelIfIdle();
                hideBottomQuickReplyIfIdle();
                if(null != popupGuide ) {
                    popupGuide.hide();
                }
            }
        }


        return false;
    }

    @Override
    public void setExpressionData(List<ExpressionTab> expressionData) {
        this.expressionTabs = expressionData;
    }

    @Override
    public void setExtendData(List<ExtendVO> extendData) {
        this.extendData = extendData;
    }

    @Override
    public void setEventListener(MessageClickListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setPanelStatusListener(PanelStatusListener listener) {
        // no-op
    }

    public void setDispatchParent(DispatchParent dispatchParent) {
        this.dispatchParent = dispatchParent;
    }

    public DispatchParent getDispatchParent() {
        return dispatchParent;
    }

    /**
     * Also creates the translation panel here if it is enabled and was not built during initView.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
        inputPanel.setAccountId(accountId);
        if(translationEnabled && TranslationSettings.isTranslationEnabled()) {
            if(translationPanel == null) {
                hideKeyboard();
            }
            translationPanel.setAccountId(accountId);
        }
        if (quickReplyPanel != null) {
            quickReplyPanel.setAccountId(accountId);
        }
        if (sellerQuickReplyPanel != null) {
            sellerQuickReplyPanel.setAccountId(accountId);
        }
    }

    public InputPanel getInputLayout() {
        return inputPanel;
    }
    /**
     * Does nothing when the quick reply panel was not enabled by config.
     */
    public void setIdentifier(String identifier) {
        if (quickReplyPanel != null) {
            quickReplyPanel.setIdentifier(identifier);
        }
    }

    /**
     * Skips the translation panel, which only receives the account id.
     */
    public void setConversationCodeId(String conversationCodeId) {
        this.conversationCodeId = conversationCodeId;
        inputPanel.setConversationCodeId(conversationCodeId);
        if (quickReplyPanel != null) {
            quickReplyPanel.setConversationCodeId(conversationCodeId);
        }
        if (sellerQuickReplyPanel != null) {
            sellerQuickReplyPanel.setConversationCodeId(conversationCodeId);
        }
    }

    public void setOuterEventListener(MessageClickListener outerEventListener) {
        this.outerEventListener = outerEventListener;
    }

    public void setCustomClickIconDrawable(int iconDrawable) {
        inputPanel.setCustomClickIconDrawable(iconDrawable);
    }

    public void setPageHandler(PageHandler pageHandler) {
        if (quickReplyPanel != null) {
            quickReplyPanel.setPageHandler(pageHandler);
        }
    }

    public void setFromCode(String fromCode) {
        if (quickReplyPanel != null) {
            quickReplyPanel.setFromCode(fromCode);
        }
    }

    /**
     * Unlike setAccountId, this updates only the quick reply panel and leaves the stored accountId
     * unchanged.
     */
    public void setQuickReplyAccountId(String accountId) {
        if (quickReplyPanel != null) {
            quickReplyPanel.setAccountId(accountId);
        }
    }
    

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
        // Only 101 hides the quick reply panel; other values are stored without changing any view,
        // and nothing here makes the panel visible again.
        if (sessionType == 101) {
            if (quickReplyPanel != null) {
                quickReplyPanel.setVisibility(GONE);
            }
        }
    }

    /**
     * Passes the current input text so the seller quick reply panel can filter its replies against
     * what has been typed.
     */
    public void filterSellerQuickReply() {
        if (sellerQuickReplyPanel != null) {
            sellerQuickReplyPanel.showFilteredReplies(inputPanel.getInputText().toString());
        }
    }
}
