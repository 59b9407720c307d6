/*
 * Combines the chat input box with the expression, extension-tool, quick-reply, seller
 * quick-reply, translation and floating-header areas into one vertical view. Child panels send
 * their events into dispatch. dispatch first runs interceptDispatch, which toggles the bottom
 * areas, records click tracking and builds the expression and tool adapters on first use. It then
 * forwards the event to the dispatch parent or, if there is none, to the event listener.
 * Bottom-area visibility follows the input panel's icon state and, once enableKeyBoardResize has
 * run, the keyboard switch. setuTtracer must be called before a tracked event is dispatched,
 * because interceptDispatch uses the tracer without a null check.
 */
package com.zalnotra.msg.ui.component.combinepanel;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import msgsdk.ui.base.core.MsgConfig;
import msgsdk.ui.base.core.R;
import msgsdk.ui.base.core.util.FeatureSwitch;
import msgsdk.ui.base.core.util.TranslationUtil;

import com.zalnotra.msg.ui.component.bottomquickreply.BottomQuickReplyPanel;
import com.zalnotra.msg.ui.component.inputpanel.InputPanel;
import com.zalnotra.msg.ui.component.inputpanel.InputViewInterface;
import com.zalnotra.msg.ui.component.quickreplypanel.QuickReplyPanel;
import com.zalnotra.msg.ui.component.quickreplypanel.beans.QuickReplyInfo;
import com.zalnotra.msg.ui.component.translationpanel.TranslationPanel;
import com.zalnotra.msg.ui.component.translationpanel.TranslationViewInterface;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplyDataManager;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.zalnotra.msg.ui.quickandautoreply.sellerquickreplypanel.SellerQuickReplyPanel;
import com.zalnotra.msg.ui.util.UTtracer;
import com.taobao.message.kit.PriviVelStore;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.panel.ExpressionPanel;
import com.taobao.message.opensdk.component.panel.ExtendPanel;
import com.taobao.message.opensdk.component.panel.KeyBoardPanelSwitch;
import com.taobao.message.opensdk.component.panel.MessageInputStateEnum;
import com.taobao.message.opensdk.component.panel.OnExpressionPanelActionListener;
import com.taobao.message.opensdk.component.panel.adapter.ExpressionPageAdapter;
import com.taobao.message.opensdk.component.panel.adapter.ExtendPageAdapter;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.expression.ExpressionManager;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.PageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat Panel component
 *
 * define interface MessagePanelInterface
 *
 * Users can add in XML file as a View for layout
 */
public class MessagePanel extends LinearLayout implements MessagePanelInterface {

    // Fired when an expression is clicked
    public final static String EVENT_CLICK_EXPRESSION = "click_expression";
    // Fired when an expression package tab is selected
    public final static String EVENT_CLICK_EXPRESSION_PACKAGE_CTRL = "click_expression_package_ctrl";
    // Fired when an extension tool is clicked
    public final static String EVENT_CLICK_EXTEND_TOOL = "click_extend_tool";
    /**
     * Written into every dispatched event's source field and used as the log tag.
     */
    private final static String TAG = "MessagePanel";
    /**
     * Receives dispatched events only when no dispatch parent is set; the expression, tool and
     * delete callbacks always post to it directly.
     */
    public EventListener mEventListener;
    private Context mContext;
    private InputPanel inputLayout;
    private ViewGroup mExpandContentLayout;
    private ExpressionPanel mExpLayout;
    private ExpressionPageAdapter mExpressionPageAdapter;
    /**
     * Tabs the expression adapter is built from; they are loaded from ExpressionManager on first
     * open if none were set or the list is empty.
     */
    private List<ExpressionTab> mExpressionTabList;
    private ExtendPanel mExtendToolsLayout;
    private ExtendPageAdapter mExtendPageAdapter;
    /**
     * Tool items handed to the tool adapter when it is created, and again on each
     * refreshToolsPanel.
     */
    private List<ExtendVO> mExtendVOList;
    private BottomQuickReplyPanel mButtomquickReplyPanel;
    /**
     * Null until enableKeyBoardResize runs, so until then every keyboard show or hide call in this
     * class is skipped.
     */
    private KeyBoardPanelSwitch resizeDetector;
    private IEventDispatch mDispatchParent;
    /**
     * Gets the quick-reply button and quick-reply data events in addition to the normal dispatch
     * route.
     */
    private EventListener mOuterEventListener;
    private String accountId;

    private SellerQuickReplyPanel mSellerQuickReplyPanel;

    private QuickReplyPanel quickReplyPanel;

    private ViewGroup mFloatContainerView;

    private TranslationPanel translationPanel;
    /**
     * Read from MsgConfig once, in the constructor; it decides whether the translation panel is
     * inflated and whether it is shown.
     */
    private boolean showTranslationPanel = false;

    private boolean onlyLocal = true;
    /**
     * Only the value 101 has an effect: setSessionType then hides the quick reply panel.
     */
    private int mSessionType = 103;

    private PanelStatusListener mPanelStatusListener;

    /**
     * Used without a null check in interceptDispatch, so it must be set before tracked events
     * arrive.
     */
    private UTtracer uTtracer;

    public MessagePanel(Context context) {
        // Passes a null AttributeSet; the chain ends in the four-argument constructor with resId
        // 0, so the default layout is used.
        this(context, null);
    }

    public MessagePanel(Context context, AttributeSet attSet) {
        this(context, attSet, 0);
    }

    public MessagePanel(Context context, AttributeSet attSet, int defStyle) {
        this(context, attSet, defStyle, 0);
    }

    /**
     * resId lets callers supply their own layout. That layout must still contain the view ids
     * looked up in initView, because input_panel and the bottom panels are used without null
     * checks.
     */
    public MessagePanel(Context context, AttributeSet attSet, int defStyle,@LayoutRes int resId) {
        super(context, attSet, defStyle);
        // Zero or negative means no layout was given, so the default message panel layout is used
        // instead.
        if (resId <= 0){
            resId = R.layout.msg_opensdk_message_panel;
        }
        // Must be read before initView, which checks it to decide whether to inflate the
        // translation panel.
        showTranslationPanel = MsgConfig.getInstance().isTranslationOpen();
        this.initView(context, resId);
    }

    public void setPanelStatusListener(PanelStatusListener listener){
        mPanelStatusListener = listener;
    }

    /**
     * Inflates the layout into this view, then collects the child panels. The inflate has to come
     * first because every findViewById below searches the inflated children.
     */
    private void initView(Context context, @LayoutRes int resId) {
        setOrientation(VERTICAL);
        mContext = context;
        LayoutInflater.from(context).inflate(resId, this);

        inputLayout = (InputPanel) findViewById(R.id.input_panel);
        // Makes the input panel send its events to this view's dispatch, which is where the panel
        // toggling in interceptDispatch happens.
        inputLayout.setDispatchParent(this);
        // The translation panel is inflated only when the config flag is on and TranslationUtil
        // reports support; otherwise translationPanel stays null until setAccountId inflates it
        // under the same two conditions.
        if (showTranslationPanel && TranslationUtil.isSupported()){
            inflateTranslationPanel();
        }

        mFloatContainerView = (ViewGroup) findViewById(R.id.input_float_container);

        mExpandContentLayout = (ViewGroup) findViewById(R.id.msgcenter_panel_content_layout);
        mExpLayout = (ExpressionPanel) findViewById(R.id.msgcenter_panel_express_layout);
        mExtendToolsLayout = (ExtendPanel) findViewById(R.id.msgcenter_panel_menu_layout);
        mButtomquickReplyPanel = (BottomQuickReplyPanel) findViewById(R.id.msgcenter_panel_quick_reply_layout);
        // Either leaves mSellerQuickReplyPanel null or inflates it and keeps it hidden, depending
        // on two switches.
        initSellerQuickReplyPanel();


        // The newer quick reply panel is set up and shown only when this feature switch is on;
        // otherwise quickReplyPanel stays null and its setters do nothing.
        if (FeatureSwitch.isEnabled("config_param_key_quick_reply_open")) {
            quickReplyPanel = (QuickReplyPanel) findViewById(R.id.quickreply_panel_new);
            quickReplyPanel.setDispatchParent(this);
            quickReplyPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addFloatHeadView(View view){
        if (mFloatContainerView != null){
            mFloatContainerView.removeAllViews();
            mFloatContainerView.addView(view);
            mFloatContainerView.setVisibility(View.VISIBLE);
        }
    }

    // Show softInput keyboard
    @Override
    public void callKeyBoard() {
        // Any exception while focusing or opening the keyboard is caught; it is logged only in
        // debug builds and otherwise dropped.
        try {
            if (inputLayout.getChatText() == null) {
                return;
            }
            // The input box gets focus first so the soft keyboard opens for that box.
            inputLayout.getChatText().requestFocus();
            if (null != getRootView()) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputLayout.getChatText(), InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (final Exception e) {
            if (Env.isDebug()) {
                MessageLog.e(TAG, e.getMessage());
            }
        }
    }

    public void clearInputText() {
        inputLayout.clearInputText();
    }

    public void deleteInputChar() {
        inputLayout.deleteInputChar();
    }


    @Override
    public boolean dispatch(Event<?> event) {
        // Overwrites any source set by the sender, so parents always see this panel as the source.
        event.source = TAG;
        // Local handling runs before forwarding, and its return value is not used; the event is
        // forwarded whatever interceptDispatch did.
        interceptDispatch(event);
        // A dispatch parent takes precedence: when one is set, mEventListener is not called here,
        // and the parent's result is returned.
        if (mDispatchParent != null) {
            return mDispatchParent.dispatch(event);
        } else if (mEventListener != null) {
            mEventListener.onEvent(event);
            return true;
        }
        // False means neither a parent nor a listener was there to receive the event.
        return false;
    }

    /**
     * Enable or disable input box
     */
    public void enable(boolean enable, boolean enableExtend) {
        inputLayout.enable(enable, enableExtend);
    }

    /**
     * Enable or disable custom expressions
     *
     * @param enable true Open; false Close
     */
    public void enableCustomExpress(boolean enable) {
        // Unlike enableExpressBar this has no null check, so the expression panel must exist in
        // the inflated layout.
        mExpLayout.enableCustom(enable);
    }

    /**
     * Enable or disable the bar of the expression component
     *
     * @param enable true Open; false Close
     */
    public void enableExpressBar(boolean enable) {
        // Skips quietly when the layout has no expression panel.
        if (mExpLayout == null) {
            return;
        }
        mExpLayout.enableBar(enable);
    }

    //Enable input keyboard adaptation
    public void enableKeyBoardResize(Activity activity, View gvContainer) {

        // Ties the input box focus and the given container to resizing of the bottom content area.
        // A second call replaces the earlier switch.
        resizeDetector = KeyBoardPanelSwitch.with(activity)
                .focusOn(inputLayout.getChatText()).
                        focusWith(gvContainer).
                        resizeOn(mExpandContentLayout).build();


    }

    //Enable input keyboard adaptation
    public void enableKeyBoardResize(Activity activity, View gvContainer,boolean inputViewTranslucent) {

        // Same as the two-argument version, with the translucent setting also passed to the
        // switch.
        resizeDetector = KeyBoardPanelSwitch.with(activity)
                .focusOn(inputLayout.getChatText()).
                        focusWith(gvContainer).
                        resizeOn(mExpandContentLayout)
                        .setTranslucent(inputViewTranslucent)
                        .build();


    }

    @Override
    public IEventDispatch getDispatchParent() {
        return mDispatchParent;
    }

    public Editable getInputEditableText() {
        return inputLayout.getInputEditableText();
    }

    public int getInputSelectionEnd() {
        return inputLayout.getInputSelectionEnd();
    }

    public int getInputSelectionStart() {
        return inputLayout.getInputSelectionStart();
    }

    //Get text from input box
    public CharSequence getInputText() {
        return inputLayout.getInputText();
    }
    @Override
    public InputViewInterface getInputPanel(){
        return this.inputLayout;
    }
    @Override
    public SellerQuickReplyPanel getSellerQuickReplyPanel() {
        return mSellerQuickReplyPanel;
    }

    @Override
    public TranslationViewInterface getTranslationPanel() {
        return this.translationPanel;
    }

    @Override
    public void hideBottomView(MessageInputStateEnum stateEnum) {

        // The checks are independent ifs, but an enum value matches at most one of them.
        if (stateEnum == MessageInputStateEnum.VIEW_EXPRESSION) {
            inputLayout.hideChatExpressionView();
            hideChatExpressionView();
        }

        if (stateEnum == MessageInputStateEnum.VIEW_MORE) {
            inputLayout.hideChatMoreView();
            hideChatMoreView();
        }

        if (stateEnum == MessageInputStateEnum.VIEW_SOFTINPUT) {
            if (resizeDetector != null)
                resizeDetector.hideAll();
        }

        if (stateEnum == MessageInputStateEnum.VIEW_VOICE){
            if (resizeDetector != null)
                resizeDetector.showSoftInput();
        }

    }

    @Override
    public void hideBottomViewExcept(MessageInputStateEnum stateEnum) {
        // The listener is told false on every call, whichever area is kept.
        if (mPanelStatusListener != null){
            mPanelStatusListener.onStatusChanged(false);
        }
        // Each branch names the area to keep and closes the others. The input panel's icon state
        // is always reset before the matching area is hidden, because the hide helpers act only
        // when that state reads as clicked.
        if (stateEnum == MessageInputStateEnum.VIEW_EXPRESSION) {
            // Keep the expression view, hide the others
            if (resizeDetector != null)
                resizeDetector.hideAll();

            inputLayout.hideChatMoreView();
            hideChatMoreView();


            inputLayout.hideChatQuickReplyView();
            hideChatQuickReplyView();

        } else if (stateEnum == MessageInputStateEnum.VIEW_MORE) {
            //Clear status of input box expression button
            if (resizeDetector != null)
                resizeDetector.hideAll();

            inputLayout.hideChatExpressionView();
            hideChatExpressionView();

        } else if (stateEnum == MessageInputStateEnum.VIEW_SOFTINPUT) {

            // Switching to the keyboard closes the expression and tool areas and then asks the
            // switch to show the soft keyboard.
            inputLayout.hideChatExpressionView();
            hideChatExpressionView();

            inputLayout.hideChatMoreView();
            hideChatMoreView();

            if (resizeDetector != null)
                resizeDetector.showSoftInput();
        } else if (stateEnum == MessageInputStateEnum.VIEW_NONE){
            // VIEW_NONE collapses the keyboard and all three bottom areas.
            if (resizeDetector != null)
                resizeDetector.hideAll();

            inputLayout.hideChatExpressionView();
            hideChatExpressionView();

            inputLayout.hideChatMoreView();
            hideChatMoreView();

            inputLayout.hideChatQuickReplyView();
            hideChatQuickReplyView();
        }

    }

    @Override
    public void inflateTranslationPanel() {
        // After its first inflate, a ViewStub removes itself from the tree, so this lookup returns
        // null on later calls and the inflate is skipped.
        ViewStub viewStub = (ViewStub) findViewById(R.id.translation_panel_root);
        if (viewStub != null){
            viewStub.inflate();
        }

        // The inflated panel has to be found under its own id; the stub id no longer exists once
        // the stub has been inflated.
        translationPanel = (TranslationPanel) findViewById(R.id.translation_panel);
        translationPanel.setDispatchParent(this);
        // Visibility follows the config flag that was read in the constructor.
        translationPanel.setVisibility(this.showTranslationPanel ? View.VISIBLE:View.GONE);
        // accountId may still be null here if setAccountId has not run yet; setAccountId passes
        // the id on again later.
        translationPanel.setAccountId(accountId);
    }

    /**
     * init seller quick reply panel
     */
    public void initSellerQuickReplyPanel() {
        // Two gates must both pass: the keyword-matching feature switch, and a stored value that
        // is not "0". If either fails the field stays null, and getSellerQuickReplyPanel returns
        // null.
        if (!FeatureSwitch.isEnabled("config_param_key_keywords_matching")) {
            mSellerQuickReplyPanel = null;
            return;
        }

        // dynamic configuration
        if (TextUtils.equals(PriviVelStore.getStringKV("quick_reply_key_match"), "0")) {
            mSellerQuickReplyPanel = null;
            return;
        }

        // The stub is inflated only the first time; on a repeat call it is already gone and only
        // the lookup below runs.
        ViewStub viewStub = (ViewStub) findViewById(R.id.seller_quickreply_panel_root);
        if (viewStub != null){
            viewStub.inflate();
        }
        mSellerQuickReplyPanel = (SellerQuickReplyPanel) findViewById(R.id.seller_quickreply_panel);
        // Starts hidden; nothing in this class makes it visible.
        mSellerQuickReplyPanel.setVisibility(GONE);

        mSellerQuickReplyPanel.setItemClickListener(new SellerQuickReplyPanel.ItemClickListener() {

            @Override
            public void onItemClicked(String text) {
                // Passes only the clicked text, whereas the bottom quick reply panel joins it onto
                // the existing input. The cursor is then moved to the end, so for "Thanks" the
                // selection index is 6.
                setInputText(text);
                inputLayout.getChatText().setSelection(text.length());
            }
        });
    }

    private void hideChatExpressionView() {
        // Hides only when the input panel reports the expression icon as clicked and the panel is
        // not already GONE; otherwise the call changes nothing.
        if (!inputLayout.isUnClickedExpIcon() && mExpLayout.getVisibility()!= View.GONE) {
            mExpLayout.setVisibility(View.GONE);
        }
    }

    private void hideChatMoreView() {
        // Same rule as for expressions, based on the more icon state.
        if (!inputLayout.isUnClickedMoreIcon() && mExtendToolsLayout.getVisibility()!=View.GONE) {
            mExtendToolsLayout.setVisibility(View.GONE);
        }
    }

    private void hideChatQuickReplyView() {
        // Based on the quick reply icon state; there is no visibility check before setting GONE.
        if (!inputLayout.isUnclickQuickReplyIcon()) {
            mButtomquickReplyPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the panel-toggle and tracking events before dispatch forwards them. Each name branch
     * reads the tracer's out params or a new map, adds an spm suffix, and records a click. It
     * returns false on every path.
     */
    public boolean interceptDispatch(Event<?> event) {
        if ("express_panel_changed".equals(event.name)) {
            Map<String, String> params = uTtracer.getOutParam();

            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.put("spm", uTtracer.getSpmABValue() + ".bottom.emoji");

            uTtracer.commitClickEvent(uTtracer.getUTPageName(),
                    getResources().getString(R.string.ut_ctrl_name_click_conversationdetail_express_btn), params);

            // The expression adapter and its listeners are created once, on the first open or
            // close event. Later changes to the tab list only take effect through
            // refreshExpressPanel.
            if (mExpressionPageAdapter == null) {
                //Initialize expression data
                if (mExpressionTabList == null || mExpressionTabList.isEmpty()) {
                    ExpressionManager expressionManager = ExpressionManager.getInstance();
                    mExpressionTabList = expressionManager.getExpressionTabs();
                }
                mExpressionPageAdapter = new ExpressionPageAdapter(getContext(), mExpressionTabList);
                mExpLayout.setAdapter(mExpressionPageAdapter);
                mExpLayout.setOnExpressionItemClick(new ExpressionPageAdapter.OnExpressionItemClickListener() {

                    @Override
                    public void onExpressionItemClick(ExpressionInfo expressionInfo, int position, boolean isDeleteBtn) {
                        // With no listener set, expression clicks are dropped completely,
                        // including the text insertion below.
                        if (mEventListener != null) {
                            if (isDeleteBtn) {
                                if (inputLayout != null && inputLayout.getChatText() != null) {
                                    // Inserts the expression key at the cursor when the cursor
                                    // lies inside the text. For "hello" (length 5), a cursor at 2
                                    // inserts there, while a cursor at 5 or a negative index fails
                                    // the check and the key is appended.
                                    int selectIndex = inputLayout.getChatText().getSelectionStart();
                                    String key = expressionInfo.getKey();
                                    Editable editable = inputLayout.getChatText()
                                            .getEditableText();
                                    // Insert text
                                    if (0 <= selectIndex && selectIndex < editable.length()) {
                                        editable.insert(selectIndex, key);
                                    } else {
                                        editable.append(key);
                                    }
                                }
                            } else {
                                Event<ExpressionInfo> eventClickExpression = new Event<ExpressionInfo>(EVENT_CLICK_EXPRESSION, expressionInfo);
                                // The item position goes into arg0 so listeners can tell which
                                // cell was clicked.
                                eventClickExpression.arg0 = position;
                                mEventListener.onEvent(eventClickExpression);
                            }
                        }
                    }
                });

                mExpLayout.setOnExpressionPanelActionListener(new OnExpressionPanelActionListener() {
                    @Override
                    public void OnExpressionPanelAction(int position) {
                        if (mEventListener != null) {
                            Event<Integer> eventClickExpressionPackageIndex = new Event<Integer>(EVENT_CLICK_EXPRESSION_PACKAGE_CTRL, position);
                            mEventListener.onEvent(eventClickExpressionPackageIndex);
                        }

                    }

                    @Override
                    public void OnExpressionPanelDeleteAction() {
                        // Request deletion of text in the input box
                        if (mEventListener != null) {
                            Event requestDeleteText = new Event("request_delete_text", null);
                            mEventListener.onEvent(requestDeleteText);
                        }
                    }
                });

            }

            // event.object must be a Boolean; unboxing a null or another type throws. True opens
            // the expression area; false closes the areas.
            boolean isOpenExpPanel = (boolean) event.object;
            if (isOpenExpPanel) {
                // Only one bottom area is visible at a time: opening expressions hides the tool
                // and quick reply areas, and the switch is asked to show the panel.
                mExpLayout.setVisibility(View.VISIBLE);
                mExtendToolsLayout.setVisibility(View.GONE);
                mButtomquickReplyPanel.setVisibility(View.GONE);
                if (resizeDetector != null)
                    resizeDetector.show();
            } else {

                // On close the helpers decide from the icon states what to hide, and then the soft
                // keyboard is requested.
                hideChatExpressionView();
                hideChatMoreView();
                hideChatQuickReplyView();
                if (resizeDetector != null)
                    resizeDetector.showSoftInput();
            }
        } else if ("extend_panel".equals(event.name)) {

            Map<String, String> params = uTtracer.getOutParam();

            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.put("spm", uTtracer.getSpmABValue() + ".bottom.plus");

            uTtracer.commitClickEvent(uTtracer.getUTPageName(),
                    "singlechat_plus_click", params);

            // The tool adapter is given the tool list as it is at the first extend event; later
            // list changes need refreshToolsPanel.
            if (mExtendPageAdapter == null) {
                mExtendPageAdapter = new ExtendPageAdapter(getContext(), mExtendVOList,
                        new ExtendPageAdapter.OnExtendToolselectedListener() {
                            @Override
                            public void onExtendToolsSelected(int position, ExtendVO extendVO) {
                                if (mEventListener != null) {
                                    Event<ExtendVO> eventClickExtendTool = new Event<ExtendVO>(EVENT_CLICK_EXTEND_TOOL,
                                            extendVO);
                                    // Position is passed both in the event's arg0 and as the "idx"
                                    // tracking value; position 2 is recorded as "2".
                                    eventClickExtendTool.arg0 = position;
                                    mEventListener.onEvent(eventClickExtendTool);
                                    Map<String, String> param = new HashMap<String, String>();
                                    param.put("idx", "" + position);
                                    uTtracer.commitClickEvent(uTtracer.getUTPageName(),
                                            getResources().getString(R.string.ut_ctrl_name_click_conversationdetail_extendtool_item), param);
                                }
                            }
                        });
                // Tool icons are rendered by ExtendIconViewAdapter inside the page adapter.
                mExtendPageAdapter.setAdapter(new ExtendIconViewAdapter());
                mExtendToolsLayout.setAdapter(mExtendPageAdapter);
            }

            // Same Boolean contract as the expression event: true opens the tool area and hides
            // the expression and quick reply areas.
            final boolean isOpenExtendPanel = (boolean) event.object;
            if (isOpenExtendPanel) {
                mExpLayout.setVisibility(View.GONE);
                mExtendToolsLayout.setVisibility(View.VISIBLE);
                mButtomquickReplyPanel.setVisibility(View.GONE);
                if (resizeDetector != null)
                    resizeDetector.show();
            } else {

                hideChatExpressionView();
                hideChatMoreView();
                hideChatQuickReplyView();

                if (resizeDetector != null)
                    resizeDetector.showSoftInput();
            }
        } else if ("click_keyboard_send".equals(event.name)) {
            // The send event is only tracked here; the actual sending is left to whoever receives
            // the forwarded event.
            Map<String, String> params = uTtracer.getOutParam();
            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.put("spm", uTtracer.getSpmABValue() + ".bottom.send");

            uTtracer.commitClickEvent(uTtracer.getUTPageName(),
                    "singlechat_send_click", params);
        } else if ("event_quick_reply_btn_default".equals(event.name)) {

            // The outer listener gets the event before tracking runs; dispatch then forwards it
            // through the normal route as well.
            if (mOuterEventListener != null) {
                mOuterEventListener.onEvent(event);
            }

            // UT Tracker
            Map<String, String> params = uTtracer.getOutParam();

            if (params == null) {
                params = new HashMap<String, String>();
            }

            // actionCode is added only when arg0 holds a QuickReplyInfo; otherwise the click is
            // recorded without it.
            if (event.arg0 instanceof QuickReplyInfo) {
                QuickReplyInfo sellerQuickReplyInfo = (QuickReplyInfo) event.arg0;
                params.put("actionCode", sellerQuickReplyInfo.getActionCode());
            }

            uTtracer.commitClickEvent(uTtracer.getUTPageName(),
                    "singlechat_keywords_click", params);

        } else if ("event_quick_reply_resp_data".equals(event.name)) {
            // Quick reply data events are only passed to the outer listener here, with no
            // tracking.
            if (mOuterEventListener != null) {
                mOuterEventListener.onEvent(event);
            }

        } else if ("click_quick_reply_icon".equals(event.name)) {
            // Same Boolean contract; true shows the bottom quick reply list and hides the
            // expression and tool areas.
            if((boolean)event.object){
                mExpLayout.setVisibility(View.GONE);
                mExtendToolsLayout.setVisibility(View.GONE);
                mButtomquickReplyPanel.setVisibility(View.VISIBLE);

                // Clears the list before the fetch so earlier replies are not shown while new ones
                // load.
                mButtomquickReplyPanel.setQuickReplyList(null);
                // A new click listener is set on every open, replacing the previous one.
                mButtomquickReplyPanel.setOnClickListener(new BottomQuickReplyPanel.OnClickItemListener() {
                    @Override
                    public void onItemClicked(String text) {
                        if (!TextUtils.isEmpty(text)) {
                            // Existing input is kept and the reply is joined after it, so "Hi "
                            // plus "thanks" becomes "Hi thanks".
                            String appendText = inputLayout.getInputText().toString();
                            if (!TextUtils.isEmpty(appendText)) {
                                //input have text ,append
                                text = appendText + text;
                            }
                            inputLayout.setInputText(text);
                            try {
                                // The selection index is length, so for "Hi thanks" (9 chars)
                                // the cursor lands at 9. An exception from this call is swallowed.
                                inputLayout.getChatText().setSelection(text.length());
                            }catch (Exception e){}
                            // The panel must be created with an Activity context; otherwise this
                            // cast throws.
                            final Activity activity = (Activity) mContext;
                            getInputPanel().showSoftInputFromWindow(activity);
                        }
                    }
                });
                // Each returned entry's value becomes one list line. Null or empty data produces
                // an empty list, which replaces the cleared one.
                QuickReplyDataManager.getInstance().fetchReplies(new QuickReplyDataManager.OnCallBackListner() {
                    @Override
                    public void onDataBack(List<SellerQuickReplyInfo> data) {
                        List<String> dataStr = new ArrayList<String>();
                        if (data != null && !data.isEmpty()) {
                            for (int i = 0; i < data.size(); i++) {
                                SellerQuickReplyInfo info = data.get(i);
                                dataStr.add(info.value);
                            }
                        }
                        mButtomquickReplyPanel.setQuickReplyList(dataStr);
                    }
                }, true);

                if (resizeDetector != null)
                    resizeDetector.show();
            }else{
                hideChatExpressionView();
                hideChatMoreView();
                hideChatQuickReplyView();

                if (resizeDetector != null)
                    resizeDetector.showSoftInput();
            }
        }

        return false;
    }

    public boolean isBottomViewShow() {
        // True when the more icon or the expression icon reads as clicked; the quick reply area is
        // not counted.
        return !inputLayout.isUnClickedMoreIcon() || !inputLayout
                .isUnClickedExpIcon();
    }


    public boolean isExpressShow() {

        return !inputLayout.isUnClickedExpIcon();
    }

    @Override
    public boolean isShowTranslationView() {
        return this.showTranslationPanel;
    }

    public boolean isToolsPanelShow() {
        return !inputLayout.isUnClickedMoreIcon();
    }

    @Override
    public void refreshExpressPanel() {
        // Does nothing until the expression panel has been opened once, because the adapter is
        // created only then.
        if (mExpressionPageAdapter == null) {
            return;
        }
        mExpressionPageAdapter.setData(mExpressionTabList);
        mExpLayout.refresh();
    }

    @Override
    public void refreshToolsPanel() {
        if (mExtendPageAdapter == null) {
            return;
        }
        // An empty or null tool list is reported as a monitor count but still applied, which
        // leaves the tool area empty.
        if (mExtendVOList == null || mExtendVOList.isEmpty()) {
            ImMonitorTrackUtil.commitMonitorCount("im_abnormalchain_plugin_empty", "");
        }

        mExtendPageAdapter.setData(mExtendVOList);
        mExtendToolsLayout.refresh();
    }

    @Override
    public void resetExpressPanel() {
        // Skips until the adapter exists, that is, before the expression panel has been opened
        // once.
        if (mExpressionPageAdapter == null) {
            return;
        }
        mExpLayout.reset();
    }

    public void setAccountId(String id) {
        // The id is stored so that a translation panel inflated later can receive it as well.
        accountId =  id;
        inputLayout.setAccountId(id);

        // Inflates the translation panel on demand under the same two conditions as initView, then
        // passes the id on.
        if (showTranslationPanel && TranslationUtil.isSupported()){
            if (translationPanel == null){
                this.inflateTranslationPanel();
            }
            translationPanel.setAccountId(id);
        }

        if (quickReplyPanel != null) {
            quickReplyPanel.setAccountId(id);
        }
    }

    public void setCustomClickIconDrawable(int clickIconId) {
        inputLayout.setCustomClickIconDrawable(clickIconId);
    }

    @Override
    public void setDispatchParent(IEventDispatch dispatchParent) {
        mDispatchParent = dispatchParent;
    }

    @Override
    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * Set the expression tabs shown in the expression panel
     *
     * @param expressionTabList List of expression tabs
     */
    @Override
    public void setExpressionData(List<ExpressionTab> expressionTabList) {
        // Only stores the list. It is used when the adapter is created on the first open, or on
        // the next refreshExpressPanel.
        mExpressionTabList = expressionTabList;
    }

    @Override
    public void setExtendData(List<ExtendVO> extendVOList) {
        // Only stores the list; an existing adapter picks it up on the next refreshToolsPanel.
        mExtendVOList = extendVOList;
    }

    public void setFromCode(String code) {
        if (quickReplyPanel != null) {
            quickReplyPanel.setFromCode(code);
        }
    }

    public void setIdentifier(String identifier) {
        if (quickReplyPanel != null) {
            quickReplyPanel.setIdentifier(identifier);
        }
    }

    public void setInputSelection(int start, int end) {
        inputLayout.setInputSelection(start, end);
    }

    //Setting text to the input box
    public void setInputText(CharSequence text) {
        inputLayout.setInputText(text);
    }

    public void setOuterEventListener(EventListener outerEventListener) {
        mOuterEventListener = outerEventListener;
    }

    public void setPageHandler(PageHandler pageHandler) {
        if (quickReplyPanel != null) {
            quickReplyPanel.setPageHandler(pageHandler);
        }
    }

    /**
     * Unlike setAccountId, this updates only the quick reply panel, not the input or translation
     * panels.
     */
    public void setQuickReplyAccountId(String id) {
        if (quickReplyPanel != null) {
            quickReplyPanel.setAccountId(id);
        }
    }

    public void setSessionType(int sessionType) {
        this.mSessionType = sessionType;
        // 101 hides the quick reply panel. Other values leave its visibility as it is, so a hidden
        // panel is not shown again here.
        if (mSessionType == 101) {
            if (quickReplyPanel != null) {
                quickReplyPanel.setVisibility(View.GONE);
            }
        }
    }

    public void setuTtracer(UTtracer uTtracer) {
        this.uTtracer = uTtracer;
    }

    public InputPanel getInputLayout(){
        return inputLayout;
    }

}
