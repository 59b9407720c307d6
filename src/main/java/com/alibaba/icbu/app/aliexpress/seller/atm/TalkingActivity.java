/*
 * Runs one chat conversation screen: it shows the message history for the contact given by the
 * launching intent and lets the user send text, emotions, quick replies and photos. Stored
 * messages are read a page at a time on worker threads by searchRecentMessages, which may first
 * ask the login manager to sync a time range from the server. Results reach the UI thread through
 * uiHandler, and addMessages merges them into the shared messages list, using messageIds to drop
 * duplicates. The fields messageCount and lastMessageTime link one page query to the next. Server
 * replies arrive on callbackHandler, and the static currentInstance keeps only one such screen
 * open at a time.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.AppPreferences;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.atm.adapter.FastReplyAdapter;
import com.alibaba.icbu.app.aliexpress.seller.atm.adapter.HistoryAdapter;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatMessage;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.CloudInfo;
import com.alibaba.icbu.app.aliexpress.seller.atm.ui.PageControlView;
import com.alibaba.icbu.app.aliexpress.seller.atm.ui.ViewScroller;
import com.alibaba.icbu.app.aliexpress.seller.atm.util.FileUtil;
import com.alibaba.icbu.app.aliexpress.seller.atm.util.HistoryLoader;
import com.alibaba.icbu.app.aliexpress.seller.atm.util.MessageSyncHelper;
import com.alibaba.icbu.app.aliexpress.seller.atm.util.PathUtil;
import com.alibaba.icbu.app.aliexpress.seller.provider.atm.CloudProvider;
import com.alibaba.icbu.app.aliexpress.seller.provider.atm.FastReplyProvider;
import com.alibaba.icbu.app.aliexpress.seller.provider.atm.MessageProvider;
import com.alibaba.icbu.app.aliexpress.seller.provider.data.SessionProvider;
import com.alibaba.icbu.app.aliexpress.seller.ui.LoadMoreListView;
import com.alibaba.icbu.app.aliexpress.seller.ui.OnRefreshListener;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.alibaba.icbu.app.aliexpress.seller.util.Logger;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 聊天会话
 */
public class TalkingActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
    OnRefreshListener {

    /**
     * Log tag for every Logger call in this class, taken from the class's simple name.
     */
    private static final String TAG = TalkingActivity.class.getSimpleName();

    /**
     * Set in onCreate and cleared in onDestroy only when it still points at this object. A newly
     * created screen finishes the one held here, so at most one conversation screen stays open.
     */
    public static TalkingActivity currentInstance;

    private LayoutInflater inflater;
    private InputMethodManager inputMethodManager;
    private ProgressDialog progressDialog;

    private EmotionManager emotionManager;
    private LinearLayout chatMenu; /* 底部菜单布局 */
    private CheckBox expandCheckBox; /* 菜单面板显示区域按钮 */
    private RadioButton emotionRadio;
    private RadioButton fastReplyRadio;
    private ViewScroller smilyScroller;
    private PageControlView pageControl;
    private View backButton; /* 返回按钮 */
    private View fastReplyContainer;
    private Button sendButton;
    private Button cameraButton;
    private Button albumButton;
    private RelativeLayout fastReplyAddLayout;
    EditText inputText;
    boolean inputFocused = false;
    TextView titleView; /* 会话标题 */
    LoadMoreListView historyListView; /* 消息列表 */
    HistoryAdapter historyAdapter; /* 消息列表适配器 */
    private Handler callbackHandler = new Handler(new InternalHandlerCallback(this));
    Handler uiHandler = new Handler(this);

    /**
     * The list the history adapter renders, in display order from top to bottom. It is changed
     * only through addMessages, removeMessageById and the status update methods, and each of these
     * calls notifyDataSetChanged afterwards.
     */
    List messages = new ArrayList();
    /**
     * Ids of every message in messages, used by addMessages to skip a message that is already
     * shown. removeMessageById removes the id together with the list entry so the two stay in
     * step.
     */
    private Set messageIds = new HashSet();
    boolean loadingHistory = false;
    /**
     * Offset for the next MessageProvider.queryMessages call. It grows by the size of each batch
     * in dispatchLoadedMessages and by one for each message appended at the tail, and it shrinks
     * by one on each removal. Example: after two full pages it is 40, so the third query starts at
     * row 40.
     */
    int messageCount = 0;
    /**
     * Number of stored messages read per query. A query that returns exactly this many counts as a
     * full page in searchRecentMessages.
     */
    private final int pageSize = 20;
    /**
     * True while a pull-to-refresh load is running. handleMessage reads it to pick between
     * prepending a refresh batch and doing the first load, and then clears it.
     */
    boolean refreshing = false;
    public String targetId; /* 消息接收方ID */
    private String targetName; /* 消息接收方昵称 */
    public ChatSession sessionData = null; /* 当前会话配置信息 */
    public CloudInfo cloudInfo = null; /* 漫游数据维度信息 */

    /**
     * The request codes for camera, album and preview are kept apart so that onActivityResult can
     * tell which screen returned.
     */
    private int requestCamera = 100;
    private int requestAlbum = 101;
    private int requestImagePreview = 110;
    /**
     * Image file shared by the camera, album and preview steps. onClick creates it, the album
     * result is copied into it, and the preview result either deletes it or sends it.
     */
    private File tempImageFile;
    /**
     * Index of the emotion page shown when the panel is built. initSmilyPanel scrolls to this
     * page.
     */
    int smilyPageIndex;
    List fastReplies;
    FastReplyAdapter fastReplyAdapter;

    /**
     * Looks up and wires the views. It must run after targetName is read from the intent, because
     * that name becomes the title. The methods that run later rely on inputMethodManager and
     * inflater being set here.
     */
    private void initViews() {
        inputMethodManager = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        backButton = findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(targetName);

        backButton.setOnClickListener(helper);
        historyListView = (LoadMoreListView) findViewById(R.id.talk_history_listView);
        historyAdapter = new HistoryAdapter(this, messages);
        historyListView.setAdapter(historyAdapter);

        historyListView.setOnItemClickListener(this);
        historyListView.setDividerHeight(0);
        historyListView.setOnRefreshListener(this);

        chatMenu = (LinearLayout) findViewById(R.id.chat_menu);
        expandCheckBox = (CheckBox) findViewById(R.id.chat_expand);
        expandCheckBox.setOnCheckedChangeListener(this);

        inputText = (EditText) findViewById(R.id.chat_inputtext);
        inputText.setOnClickListener(this);
        inputText.setOnFocusChangeListener(this);

        emotionRadio = (RadioButton) findViewById(R.id.chat_sel_emotion);
        emotionRadio.setOnCheckedChangeListener(this);
        fastReplyRadio = (RadioButton) findViewById(R.id.chat_sel_fastreply);
        fastReplyRadio.setOnCheckedChangeListener(this);

        sendButton = (Button) findViewById(R.id.chat_send);
        sendButton.setOnClickListener(this);

        albumButton = (Button) findViewById(R.id.chat_sel_album);
        cameraButton = (Button) findViewById(R.id.chat_sel_camera);

        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);

        // emotionManager must be set before initSmilyPanel, which reads its emotion codes and
        // bitmaps.
        emotionManager = EmotionManager.getInstance();
        initSmilyPanel(); /*默认显示表情框*/
    }

    /**
     * Shows a wait dialog that handleMessage closes once the first batch arrives. A background
     * thread also closes it after 6 seconds, so the dialog goes away even if no batch ever comes.
     */
    private void showLoadingProgress() {
        progressDialog = DialogUtil.showProgress(this, "", getString(R.string.please_wait), null);
        new Thread() {
            public void run() {
                try {
                    /* 超时等待，以防没有message用户一直等待 */
                    Thread.sleep(6l * 1000);
                } catch (Exception e) {
                }
                // This runs even when the dialog is already closed, because handleMessage may have
                // dismissed it first.
                DialogUtil.dismiss(progressDialog);
            }
        }.start();
    }

    /**
     * 数据库中获取聊天记录
     */
    private void loadRecentMessages() {

        /* 采用线程查询，聊天信息和会话信息查询即时显示 */
        new Thread() {
            // Runs on a worker thread because both the message query and the session and cloud
            // lookups hit storage. The results reach the UI only through handler posts.
            public void run() {
                searchRecentMessages(0);
                loadSessionData();
                refreshing = false;
            }
        }.start();
    }

    /**
     * 加载聊天历史
     */
    private void loadHistory() {
        // Hands uiHandler to the loader so that whatever it produces is delivered on the UI
        // thread. This is called on every create, whether or not loadRecentMessages runs.
        HistoryLoader.load(targetId, this, uiHandler);
    }

    /**
     * 获取设置信息
     */
    final void loadSessionData() {

        /* 获取聊天会话配置信息 */
        if (sessionData == null) {
            // The lookup runs on the calling worker thread. Only the assignment is posted to the
            // UI thread, so sessionData is written from the UI side.
            final ChatSession session = SessionProvider.findProfile(targetId);
            if (session != null) {
                // Nothing is posted when no profile is found, so sessionData stays null and the
                // lookup is tried again on the next call.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sessionData = session;
                    }
                });
            }
        }

        /* 查询漫游数据维度 */
        if (cloudInfo == null) {
            // Cloud info is looked up by the logged-in account's id, not by the chat target.
            final CloudInfo cloudInfoItem = CloudProvider.getCloudInfo(AtmLoginManager.getInstance().getAccount().getLoginId());
            if (cloudInfoItem != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        /* 这里判断在UI线程 */
                        cloudInfo = cloudInfoItem;

                        // A stored password leads straight to the password dialog. Otherwise the
                        // user is first asked whether to turn the service on, and agreeing to that
                        // opens the same password dialog.
                        if (cloudInfo.hasPassword()) {
                            /* 如果已经设置了密码 */
                            showCloudPasswordDialog(0);

                        } else {

                            /* 提示用户开启漫游服务 */
                            showCloudEnableDialog(0);
                        }
                    }
                });
            }
        }
    }

    /**
     * 唤起输入法
     */
    final void showInputMethod() {
        // Set before the keyboard is requested, so hideInputMethod knows there is a keyboard to
        // close.
        inputFocused = true;
        inputText.requestFocus();
        inputMethodManager.showSoftInput(inputText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 删除输入字符
     */
    final void deleteInputChar() {
        // Sends only a key-down for DEL. The EditText handles it like a backspace key and removes
        // the character before the cursor, or the selected text if there is a selection.
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        inputText.dispatchKeyEvent(keyEvent);
    }

    /**
     * 快捷回复列表点击事件
     */
    private AdapterView.OnItemClickListener fastReplyClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {

            // Moves the cursor to the very start before inserting. A chosen quick reply is
            // therefore put in front of any text already typed, not at the user's cursor.
            EditText chatInputText = inputText;
            Selection.setSelection(chatInputText.getText(), 0);
            // Items with a negative id are ignored, so only real list rows insert text.
            if (id >= 0) {
                String content = fastReplyAdapter.getItem(position);
                insertEmotion(content, chatInputText);
            }
        }
    };

    private AdapterView.OnItemLongClickListener fastReplyLongClickListener = new AdapterView.OnItemLongClickListener() {
        // A long press opens the dialog in edit mode with the reply's current text and list
        // position. Returning true consumes the press, so no click follows it.
        @Override public boolean onItemLongClick(AdapterView parent, final View view, final int position, long id) {
            String fastReply = fastReplyAdapter.getItem(position);
            showFastReplyDialog(true, fastReply, position);
            return true;
        }
    };

    private void showFastReplyPanel() {
        // The panel is built once, on the first call, and fastReplyContainer marks that this has
        // happened. Later calls only refresh the adapter and show the panel.
        if (fastReplyContainer == null) {
            LinearLayout rootContainer = (LinearLayout) findViewById(R.id.fast_reply_container);
            ListView fastReplyList = (ListView) rootContainer.findViewById(R.id.fast_reply_list);
            fastReplies = FastReplyProvider.getFastReplies();
            fastReplyAdapter = new FastReplyAdapter(this, fastReplies);
            fastReplyList.setAdapter(fastReplyAdapter);
            fastReplyList.setOnItemClickListener(fastReplyClickListener);
            fastReplyList.setOnItemLongClickListener(fastReplyLongClickListener);

            View fastReplyaddButton = rootContainer.findViewById(R.id.fast_reply_add_button);
            fastReplyAddLayout = (RelativeLayout) fastReplyaddButton.findViewById(R.id.fastreply_layout);
            fastReplyAddLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    showFastReplyDialog(false, null, 0);

                }
            });
            fastReplyaddButton.setVisibility(View.VISIBLE);

            fastReplyContainer = rootContainer;
        }

        // Refreshes on every show so that replies added or edited since the last show appear.
        if (fastReplyAdapter != null) {
            fastReplyAdapter.notifyDataSetChanged();
        }

        // Checking the radio that is already checked does not fire onCheckedChanged again. A call
        // from that listener therefore does not loop back into this method.
        if (fastReplyRadio != null) {
            fastReplyRadio.setChecked(true);
        }
        fastReplyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化表情面板
     */
    private void initSmilyPanel() {

        if (smilyScroller == null) {

            /* 添加表情*/
            smilyScroller = (ViewScroller) findViewById(R.id.smily_scroller);

            // The code and bitmap arrays are read in step by index: cell i shows bitmaps[i] and
            // inserts smilys[i]. No panel is built when either array is null.
            final String[] smilys = emotionManager.getSmileyCodes();
            Bitmap[] bitmaps = emotionManager.getSmileyBitmaps();

            if (bitmaps != null && smilys != null) {

                int len = smilys.length;

                LinearLayout page = null;
                LinearLayout line = null;
                LinearLayout.LayoutParams pageParam, lineLayoutParamsFirst, lineLayoutParamsDelete;
                lineLayoutParamsFirst = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                lineLayoutParamsDelete = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
                pageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                // j counts the pages finished so far. Each page ends with one delete cell, and
                // adding j to the row arithmetic makes rows keep 7 cells across pages.
                int j = 0;
                for (int i = 0; i < len; i++) {
                    if (i % 20 == 0) {
                        page = new LinearLayout(this);
                        page.setOrientation(LinearLayout.VERTICAL);
                        page.setWeightSum(3);
                    }

                    // A row begins when the cell count, with delete slots included, is a multiple
                    // of 7. For 45 emotions the rows begin at i = 0, 7, 14, then 20, 27, 34, then
                    // 40.
                    if ((i + j) % 7 == 0) {
                        line = new LinearLayout(this);
                        line.setOrientation(LinearLayout.HORIZONTAL);
                        line.setWeightSum(7);
                    }
                    // The page is added when its last emotion comes up: at i = 19, 39, ... or at
                    // the final index. j is bumped here, after the row start above and before the
                    // row close below, so the delete slot of this page is counted when closing its
                    // last row. With 45 emotions this gives 3 pages holding 20, 20 and 5.
                    if (i + 1 == len || (i + 1) % 20 == 0) {
                        smilyScroller.addView(page, pageParam);
                        j += 1;
                    }

                    // A row is attached to its page when it reaches 7 cells, or at the last
                    // emotion. With 45 emotions the rows on each full page hold 7, 7 and 6
                    // emotions plus the delete cell, which is 20 emotions in 3 rows. The last page
                    // has one row of 5 emotions plus the delete cell.
                    if ((i + 1 + j) % 7 == 0 || i + 1 == len) {
                        page.addView(line, lineLayoutParams);
                    }

                    LinearLayout v = (LinearLayout) inflater.inflate(R.layout.atm_smily_item, null);
                    // The view id holds the emotion's index, so the touch handler can get back its
                    // code from smilys.
                    v.setId(i);
                    ((ImageView) v.findViewById(R.id.image)).setImageBitmap(bitmaps[i]);
                    // Pressing tints the cell, and lifting the finger clears the tint and inserts
                    // the emotion at the cursor. A cancelled gesture only clears the tint, so
                    // sliding away inserts nothing.
                    v.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    v.setBackgroundColor(Color.parseColor("#FF8CD6D7"));
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                    v.setBackgroundDrawable(null);
                                    break;
                                case MotionEvent.ACTION_OUTSIDE:
                                case MotionEvent.ACTION_UP:
                                    v.setBackgroundDrawable(null);
                                    //点击上移手指表示确定选择该表情
                                    EditText chatInputText = inputText;
                                    insertEmotion(smilys[v.getId()], chatInputText);
                                    break;
                            }
                            // Returning true keeps the whole gesture on this cell. The emotion is
                            // inserted on UP or OUTSIDE.
                            return true;
                        }
                    });
                    // The row has a weight sum of 7 and each cell has weight 1, so every cell
                    // takes one seventh of the row width.
                    line.addView(v, lineLayoutParamsFirst);

                    // The same test that closed the page above adds the delete cell as the final
                    // cell of that page's last row.
                    if (i + 1 == len || (i + 1) % 20 == 0) {
                        View buttonPanel = inflater.inflate(R.layout.atm_smily_delete_btn, null);
                        Button deleteBtn = (Button) buttonPanel.findViewById(R.id.deleteButton);
                        // Each release of the finger deletes one character. Because the listener
                        // returns false, the button's own touch handling still runs, which is what
                        // lets the long-click listener below fire.
                        deleteBtn.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        v.setBackgroundColor(Color.parseColor("#FF8CD6D7"));
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        v.setBackgroundDrawable(null);
                                        deleteInputChar();
                                        break;
                                    case MotionEvent.ACTION_CANCEL:
                                    case MotionEvent.ACTION_OUTSIDE:
                                        v.setBackgroundDrawable(null);
                                        break;
                                }
                                return false;
                            }
                        });

                        // A long press deletes one character when it is recognised. The release
                        // that follows deletes another one through the touch listener.
                        deleteBtn.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                deleteInputChar();
                                return false;
                            }
                        });

                        line.addView(buttonPanel, lineLayoutParamsDelete);
                    }
                }

                // Moves the scroller to the stored page. This happens only on the first build.
                int index = this.smilyPageIndex;
                smilyScroller.setToScreen(index);
            }
        }

        /* 表情滑动列表*/
        if (pageControl == null) {
            // The page indicator is created once and given a callback for when a page is scrolled
            // to.
            pageControl = (PageControlView) findViewById(R.id.scrollerControl);
            pageControl.setScrollToScreenCallback(new SmilyPageCallback(this));
        }

        // Binds the indicator to the scroller every time the panel is initialised, even when the
        // scroller already existed.
        pageControl.bindScrollView(smilyScroller);
        smilyScroller.setVisibility(View.VISIBLE);
    }

    /**
     * 将消息转换为带消息时间的Message
     * @param message
     * @param status
     * @param fromTcode
     * @return
     */
    ChatMessage toChatMessageWithTime(com.alibaba.mobileim.channel.message.TimedChannelMessage message, int status, boolean fromTcode) {
        // The time is then taken from the TimedChannelMessage rather than from the ChannelMessage conversion.
        ChatMessage item = toChatMessage((com.alibaba.mobileim.channel.message.ChannelMessage) message, status, fromTcode);
        item.setTime(message.getTime());
        item.setStatus(status);
        return item;
    }

    /**
     * 转换为chatMessage
     * @param m
     * @param status
     * @return
     */
    private ChatMessage toChatMessage(com.alibaba.mobileim.channel.message.ChannelMessage m, int status, boolean fromTcode) {
        // Copies the channel message's fields one to one. The state field is stored as the
        // conversation id and the type as the sub type.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMsgId(m.getId());
        chatMessage.setAuthorId(m.getAuthor());
        chatMessage.setContent(m.getContent());
        // The target id comes from this screen, not from the message, so every converted message
        // belongs to the open conversation.
        chatMessage.setTargetId(targetId);
        chatMessage.setConversationId(m.getState());
        chatMessage.setSubType(m.getType());
        chatMessage.setStatus(status);
        chatMessage.setFromTcode(fromTcode);
        return chatMessage;
    }

    /**
     * 根据消息类表更新内存列表
     * @param message
     * @param status
     */
    private void updateMessageStatus(com.alibaba.mobileim.channel.message.ChannelMessage message, int status) {
        // Scans in list order and changes only the first entry with a matching id. If no entry
        // matches, nothing changes and the list is not refreshed.
        long msgId = message.getId();
        for (ChatMessage chatMessage: (List<ChatMessage>) messages) {
            if (chatMessage.getMsgId() != msgId) {
                continue;
            } else {
                /* 更新状态数据，并且更新界面*/
                chatMessage.setStatus(status);
                historyAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * Sets status 2 on the matching shown message through the shared lookup in
     * updateMessageStatus.
     */
    void markMessageFailed(com.alibaba.mobileim.channel.message.ChannelMessage message) {
        updateMessageStatus(message, 2);
    }

    /**
     * Finds the shown entry for a sent message and takes its content and time from the returned
     * message. The time is replaced with the value carried by the message, so the entry's place in
     * time follows that value.
     */
    private void updateSentMessage(com.alibaba.mobileim.channel.message.TimedChannelMessage message) {
        long msgId = message.getId();
        for (ChatMessage chatMessage: (List<ChatMessage>) messages) {
            if (chatMessage.getMsgId() != msgId) {
                continue;
            } else {
                chatMessage.setContent(message.getContent());
                chatMessage.setTime(message.getTime());
                // Sets status 2 once the content and time have been copied.
                chatMessage.setStatus(2);
                historyAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 根据消息类表更新内存列表
     * @param message
     */
    void updateNormalMessage(com.alibaba.mobileim.channel.message.ChannelMessage message) {
        long msgId = message.getId();
        for (ChatMessage chatMessage: (List<ChatMessage>) messages) {
            if (chatMessage.getMsgId() != msgId) {
                continue;
            } else {
                /* 更新状态数据，并且更新界面*/
                chatMessage.setStatus(0); /* 正常消息 */
                historyAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 从列表中删除消息
     * @param messageId
     */
    private void removeMessageById(long messageId) {
        // Ids of zero or less are ignored. Null entries in the list are skipped while searching.
        if (messageId > 0) {
            int len = messages.size();
            for (int i = 0; i < len; i++) {
                ChatMessage message = (ChatMessage) messages.get(i);
                if (message == null || message.getMsgId() != messageId) {
                    continue;
                } else {
                    // The list entry, its id in messageIds and the messageCount offset are all
                    // updated together. This keeps deduplication and the next query offset
                    // consistent with what is shown.
                    messages.remove(i);
                    messageIds.remove(message.getMsgId());
                    // Lowering the offset means the next page query starts one row earlier, which
                    // matches the message that was taken out.
                    messageCount--;
                    historyAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 设置用户输入
     * @param e
     * @param inputText
     */
    private void insertEmotion(String e, EditText inputText) {

        // Does nothing if the field, the emotion manager or the text is null.
        if (inputText != null && emotionManager != null && e != null) {

            int start = inputText.getSelectionStart();
            int end = inputText.getSelectionEnd();
            CharSequence smiledText = emotionManager.getSmiledText(e);
            // Replaces the current selection with the converted text, or inserts it at the cursor
            // when start equals end. Example: with "ab|c" and no selection, start and end are both
            // 2, so the text goes between b and c.
            inputText.getText().replace(start, end, smiledText);
        }
    }

    /**
     * 加载完查询出的消息
     * @param longTimeMessages
     */
    void dispatchLoadedMessages(List longTimeMessages) {
        // Called on worker threads. It records the time of the batch's last element as
        // lastMessageTime, which the next searchRecentMessages uses to choose its sync range. An
        // empty batch leaves that time unchanged.
        int msgCount = longTimeMessages.size();
        if (msgCount > 0) {
            ChatMessage message = (ChatMessage) longTimeMessages.get(msgCount - 1);
            lastMessageTime = message.getTime();
        }

        // The offset moves forward here, before the UI thread adds the batch, so a following query
        // already skips these rows.
        messageCount += msgCount;
        /* 传消息到UI线程处理*/
        Message message = uiHandler.obtainMessage();
        // arg1 = 1 is the only case that handleMessage acts on. The list travels in obj.
        message.obj = longTimeMessages;
        message.arg1 = 1;
        uiHandler.sendMessage(message);
    }

    /**
     * Wraps one message in a list so that single messages go through the same deduplication and
     * scrolling as batches.
     */
    void addMessage(ChatMessage message, LoadMode mode) {
        List messages = new ArrayList();
        messages.add(message);
        addMessages(messages, mode);
    }

    /**
     * 加载消息记录到内存列表
     * @param moreMessages 更多消息
     * @param mode 加载消息方式
     */
    private void addMessages(List moreMessages, LoadMode mode) {
        // Null or empty batches and a null mode are ignored, so the adapter is not refreshed for
        // them.
        if (moreMessages == null || moreMessages.size() <= 0 || mode == null) {
            return;
        }

        // Each message is inserted at index 0 in turn, which reverses the batch at the head of the
        // list. Example: batch [a, b, c] ahead of an existing [x] gives [c, b, a, x]. messageCount
        // is not raised here because dispatchLoadedMessages already counted the whole batch.
        if (LoadMode.ADD_TO_REFRESH.equals(mode) || LoadMode.ADD_TO_INIT_LOAD.equals(mode)) {
            /* 下拉刷新和初始化加载的消息插入到列表头部 */
            for (ChatMessage message: (List<ChatMessage>) moreMessages) {
                if (message != null) {
                    long msgId = message.getMsgId();
                    if (messageIds.contains(msgId)) {
                        Logger.error(TAG, "msgId is repeated!msgId=" + msgId);
                        continue;
                    }
                    // messageIds is updated right after each insert, so a duplicate later in the
                    // same batch is skipped too.
                    messages.add(0, message);
                    messageIds.add(msgId);
                }
            }
        } else {

            // Tail appends keep the batch order and raise messageCount once for each message
            // actually added.
            for (ChatMessage message: (List<ChatMessage>) moreMessages) {
                if (message != null) {
                    long msgId = message.getMsgId();
                    if (messageIds.contains(msgId)) {
                        Logger.error(TAG, "msgId is repeated!msgId=" + msgId);
                        continue;

                    }
                    messages.add(message);
                    messageIds.add(msgId);
                    messageCount++;
                }
            }
        }

        // For an initial load or a tail append the list jumps to its last row. For a refresh it
        // keeps the rows that were on screen in place.
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();

            /* 加载完毕自动定位到当前位置 */
            if (LoadMode.ADD_TO_LAST.equals(mode) || LoadMode.ADD_TO_INIT_LOAD.equals(mode)) {
                historyListView.setSelection(historyAdapter.getCount() - 1);

            } else if (LoadMode.ADD_TO_REFRESH.equals(mode)) {
                // The offset is the size of the whole batch, including duplicates and nulls that
                // were skipped. Example: 20 prepended rows put row 20, the row that was at the top
                // before, at the top again.
                int offset = moreMessages.size();
                if (offset > 0) {
                    historyListView.setSelection(offset);
                }
            }
        }
    }

    /**
     * Changing the check state fires onCheckedChanged for chat_expand, which shows or hides the
     * menu. Setting the state it already has does nothing.
     */
    private void setExpandChecked(boolean show) {

        if (show) {
            expandCheckBox.setChecked(true);
        } else {
            expandCheckBox.setChecked(false);
        }
    }

    /**
     * isEdit picks the title and the starting text. When isEdit is false, text and position are
     * not used and the provider only adds.
     */
    private void showFastReplyDialog(final boolean isEdit, String text, final int position) {
        int title;
        String initText;
        if (isEdit) {
            title = R.string.fastreply_edit_title;
            initText = text;
        } else {
            initText = "";
            title = R.string.fastreply_add;
        }

        final EditText fastReplyEdit = new EditText(TalkingActivity.this);
        // The text is set before the dialog is shown, and the cursor is moved after show.
        fastReplyEdit.setText(initText);

        // The positive button trims the input, and does nothing when it is empty. Otherwise it
        // edits the reply at position or adds a new one, then refreshes the adapter. The negative
        // button only closes the dialog.
        AlertDialog dlg = new AlertDialog.Builder(TalkingActivity.this).setTitle(title).setView(fastReplyEdit).setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                String text = fastReplyEdit.getText().toString().trim();
                if (!StringUtil.isEmpty(text)) {
                    if (isEdit) {
                        FastReplyProvider.updateFastReply(text, position);
                    } else {
                        FastReplyProvider.addFastReply(text);
                    }
                    fastReplyAdapter.notifyDataSetChanged();
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {

            }
        }).create();

        // Asks for the soft keyboard as soon as the dialog window appears, so the user can type at
        // once.
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dlg.show();

        // In edit mode the cursor is put after the last character so typing carries on from the
        // end of the existing text.
        if (isEdit) {
            CharSequence text1 = fastReplyEdit.getText();
            if (text1 instanceof Spannable) {
                Spannable spanText = (Spannable) text1;
                Selection.setSelection(spanText, text1.length());
            }
        }
    }

    /**
     * 开启漫游对话框
     */
    private void showCloudEnableDialog(final int type) {
        // Builds a two-line prompt with confirm and cancel buttons. type is passed through to the
        // password dialog.
        View contentView = inflater.inflate(R.layout.atm_cloud_message, null);
        ((TextView) contentView.findViewById(R.id.first_message)).setText(R.string.atm_open_cloud_tip_title);
        ((TextView) contentView.findViewById(R.id.second_message)).setText(R.string.atm_open_cloud_tip);
        // The dialog is at least 85% of the display width. Example: on a display 1080 pixels wide,
        // 1080 × 0.85 = 918 pixels.
        int maxWidth = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.85f);
        contentView.setMinimumWidth(maxWidth);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so it closes only through one of its two buttons.
        builder.setCancelable(false).setView(contentView);

        final AlertDialog cloudDialog = builder.create();

        Button confirmBtn = (Button) contentView.findViewById(R.id.confirm_btn);
        confirmBtn.setText(R.string.atm_enable_cloud);
        // Confirm opens the password dialog first and then closes this one. The cancel button
        // below only closes it.
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /* 设置漫游密码*/
                showCloudPasswordDialog(type);

                if (cloudDialog != null && cloudDialog.isShowing()) {
                    cloudDialog.dismiss();
                }
            }
        });


        Button cancelButton = (Button) contentView.findViewById(R.id.cancel_btn);
        cancelButton.setText(R.string.atm_donot_tip_again);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (cloudDialog != null && cloudDialog.isShowing()) {
                    cloudDialog.dismiss();
                }
            }
        });


        // Shows the dialog only if it is not already showing. It was just created, so this check
        // always passes here.
        if (!cloudDialog.isShowing()) {
            cloudDialog.show();
        }
    }

    /**
     * Collects a password and, when it is not empty after trimming, sends it for the logged-in
     * account. The reply goes to callbackHandler.
     */
    final void showCloudPasswordDialog(final int type) {

        View contentView = inflater.inflate(R.layout.atm_cloud_pwd_dialog, null);
        ((TextView) contentView.findViewById(R.id.first_message)).setText(R.string.atm_enter_cloud_pwd_title);
        ((TextView) contentView.findViewById(R.id.second_message)).setText(R.string.atm_enter_cloud_pwd);

        int maxWidth = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.85f);

        contentView.setMinimumWidth(maxWidth);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(contentView).setCancelable(false);

        final AlertDialog pwdDialog = builder.create();

        final EditText pwdEditTxt = (EditText) contentView.findViewById(R.id.password_text);
        Button confirmButton = (Button) contentView.findViewById(R.id.confirm_btn);
        confirmButton.setText(R.string.ensure);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty password is not sent, but the dialog still closes. The user then has to
                // reach the dialog again to retry.
                String password = pwdEditTxt.getText().toString().trim();
                if (!StringUtil.isEmpty(password)) {
                    String from = AtmLoginManager.getInstance().getAccount().getLoginId();
                    AtmLoginManager.getInstance().setCloudPassword(from, password, callbackHandler);
                }

                if (pwdDialog != null && pwdDialog.isShowing()) {
                    pwdDialog.dismiss();
                }
            }
        });

        Button cancelButton = (Button) contentView.findViewById(R.id.cancel_btn);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pwdDialog != null && pwdDialog.isShowing()) {
                    pwdDialog.dismiss();
                }
            }
        });

        // Opens the keyboard with the dialog so the password field can be typed into at once.
        pwdDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        pwdDialog.show();
    }

    /**
     * 根据聊天记录的最后一条消息时间，增量同步msg
     */
    public synchronized void searchRecentMessages(int times) {

        // Synchronized, so the initial load thread and the refresh threads do not run queries at
        // the same time. times is the number of attempts already made. At times = 10, exeTimes
        // becomes 11 and the local page is shown without syncing, so there are at most 10 sync
        // rounds.
        int exeTimes = times + 1;
        // Reads a local page of up to pageSize rows, starting at messageCount. Example: with 40
        // messages already loaded, this reads rows 40 to 59.
        List longTimeMessages = MessageProvider.queryMessages(targetId, messageCount, pageSize);
        int msgCount = longTimeMessages.size();

        if (exeTimes > 10) {
            /* 执行超过10次后不再同步，直接显示本地消息*/
            Logger.error(TAG, "doSearchRecentMsg exe more than 10 times!");
            dispatchLoadedMessages(longTimeMessages);
            TBS.Page.buttonClicked("atmDoSearchRecentMsgExeMoreThan10");
            return;
        }

        /* 开启自动同步且已连接时才做增量同步 */
        boolean state = AppPreferences.getInstance().getBoolean("atmAutoSyncMsg");

        // Server sync is attempted only when the auto-sync preference is on and a channel exists.
        // In every other case the local page is shown straight away.
        com.alibaba.mobileim.channel.AccountContext channel = AtmLoginManager.getInstance().getChannel();

        if (channel != null && state) {
            com.alibaba.mobileim.channel.SyncInfo mSyncInfo = null;

            // Sorting is only needed when there is more than one pending message to search.
            if (pendingMessages.size() > 1) {
                MessageSyncHelper.getInstance().sortMessages(pendingMessages);
            }

            // A negative lastMessageTime means nothing has been loaded yet, so the newest sync
            // info is used. After that, the search is based on the last loaded message time.
            if (lastMessageTime < 0) {
                mSyncInfo = MessageSyncHelper.getInstance().findLatestSyncInfo(pendingMessages);
            } else {
                mSyncInfo = MessageSyncHelper.getInstance().findSyncInfo(pendingMessages, lastMessageTime, false);
            }

            /* 同步时间段的起点不晚于服务端最后一条消息时间，或不晚于本地一整页中最后一条消息时间时，直接显示本地消息 */
            long beginTime;
            long endTime;
            if (mSyncInfo != null) {
                // If the sync range starts no later than the server time, no request is made and
                // the local page is shown.
                if (mSyncInfo.getBegin() <= channel.getServerTime()) {
                    dispatchLoadedMessages(longTimeMessages);
                    TBS.Page.buttonClicked("atmDoSearchRecentMsgExeTime" + exeTimes);
                    return;
                } else if (pageSize == msgCount) {
                    // A full local page whose last message is no earlier than the sync start
                    // already covers that range, so the local page is shown without syncing.
                    if (mSyncInfo.getBegin() <= ((ChatMessage) longTimeMessages.get(msgCount - 1)).getTime()) {
                        dispatchLoadedMessages(longTimeMessages);
                        TBS.Page.buttonClicked("atmDoSearchRecentMsgExeTime" + exeTimes);
                        return;
                    }
                }

                // The server is asked for exactly the range described by the sync info.
                beginTime = mSyncInfo.getBegin();
                endTime = mSyncInfo.getEnd();
            } else {

                // With no sync info, the range runs from the login time divided by 1000 up to
                // channel.getServerTime().
                beginTime = AtmLoginManager.getInstance().getAccount().getLoginTime() / 1000;
                endTime = channel.getServerTime();
            }

            // The callback gets exeTimes and the local page. The cap of 10 rounds above holds only
            // if the next call to this method passes that count back as times.
            AtmLoginManager.getInstance()
                .syncMessages(targetId, beginTime, endTime,
                    new MessagesResCallback(this, exeTimes, longTimeMessages));
        } else {
            dispatchLoadedMessages(longTimeMessages);
        }
    }

    /**
     * 获取更多消息
     */
    public void fetchHistoryFrom(long messageId) {

        // Ids of zero or less start no thread.
        if (messageId > 0) {
            new HistoryFetchThread(this, messageId).start();
        }
    }

    /**
     * 保存聊天窗口配置信息
     */
    public void setSessionSetting(long sessionId, int sessionType) {

        // An id of zero or less does nothing. Type 0 pins the session to the top, and types 1, 4
        // and 7 shield it. Every other type is ignored. Replies go to callbackHandler.
        if (sessionId > 0) {

            if (sessionType == 0) {
                AtmLoginManager.getInstance().updateSessionTop(sessionId, callbackHandler);
            } else if (sessionType == 1
                || sessionType == 4
                || sessionType == 7) {
                AtmLoginManager.getInstance().updateSessionShield(sessionId, callbackHandler);
            }
        }

    }

    @Override
    public void onRefresh() {
        // Set before the load starts, so handleMessage prepends the batch and then ends the
        // pull-to-refresh animation.
        refreshing = true;
        loadMoreMessages();
        TBS.Page.buttonClicked("atmTalkingListonRfresh");
    }

    /**
     * 加载更多聊天记录
     */
    public void loadMoreMessages() {
        // A load already in progress makes this call do nothing. The flag is cleared both when the
        // thread returns and in handleMessage.
        if (!loadingHistory) {
            new Thread() {
                public void run() {

                    // The flag is set inside the worker thread, so it becomes true only once the
                    // thread is running.
                    loadingHistory = true;
                    searchRecentMessages(0);
                    loadingHistory = false;
                }
            }.start();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideInputMethod() {
        // Only closes the keyboard if this screen recorded that it opened it or that the input has
        // focus. The flag is cleared first, so a second call does nothing.
        if (inputFocused) {
            inputFocused = false;

            View currentFocusView = this.getCurrentFocus();
            if (currentFocusView != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
            }
        }
    }

    /**
     * 从服务端同步历史数据
     */
    public void syncFromServer() {
        // Runs the server history sync on its own thread and does not block the UI.
        new HistorySyncThread(this).start();
    }

    /* ---------------------- 消息同步参数 -------------------------------*/
    volatile List pendingMessages = new ArrayList();
    /**
     * Time of the newest loaded message. The value -1 means nothing has been loaded yet and makes
     * searchRecentMessages use the latest sync info.
     */
    private volatile long lastMessageTime = -1;
    /**
     * Moves messages gathered in pendingMessages onto the screen as tail appends. It copies and
     * clears the shared list in one step, so messages that arrive later wait for the next run.
     */
    Runnable pendingTask = new Runnable() {
        @Override
        public void run() {

            // An empty or null pending list does nothing, so repeated runs with no new messages
            // cost little.
            if (pendingMessages != null && pendingMessages.size() > 0) {
                // Removes any other queued runs of this same task from uiHandler, because this run
                // already takes every pending message.
                uiHandler.removeCallbacks(this);
                Handler handler = uiHandler;
                // A cloned copy is posted, so clearing the shared list right after does not affect
                // the batch being shown.
                final List messages = (List) ((ArrayList) pendingMessages).clone();
                pendingMessages.clear();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (messages.size() > 0) {

                            /* 更新界面*/
                            addMessages(messages, LoadMode.ADD_TO_LAST);

                            /* 该列表顺序，最后一条时间最新*/
                            int len = messages.size();
                            if (len > 0) {
                                // The batch is ordered oldest first, so its last element gives the
                                // newest time.
                                lastMessageTime = ((ChatMessage) messages.get(len - 1)).getTime();
                            }
                        }
                    }
                });
            }
        }
    };

    /* ----------------------- 处理查询出的消息 -----------------------------------*/
    @Override
    public boolean handleMessage(final Message msg) {
        // Only arg1 = 1 carries a loaded batch. It is added as a refresh prepend if refreshing is
        // set, and as the first load otherwise. Every message is reported as handled.
        switch (msg.arg1) {
            case 1:
                addMessages((List) msg.obj, refreshing ? LoadMode.ADD_TO_REFRESH : LoadMode.ADD_TO_INIT_LOAD);
                if (refreshing) {
                    historyListView.onRefreshComplete();
                    refreshing = false;
                }
                // Clears the loading guard and closes the wait dialog once any batch reaches the
                // screen.
                loadingHistory = false;
                DialogUtil.dismiss(progressDialog);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 开启相机或相册返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Camera and album results lead to the preview screen. A result that is not OK stops the
        // flow, and the temp file stays on disk.
        if (requestCode == requestCamera || requestCode == requestAlbum) {

            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            // Goes on only if the temp file was really created in onClick. If it was not, both
            // results are ignored.
            if (tempImageFile != null && tempImageFile.exists()) {

                // For the album, the picked content is turned into a file path and copied over the
                // temp file. A missing URI or an empty path stops quietly, and a failed copy shows
                // a toast.
                if (requestCode == requestAlbum) {
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    String picturePath = PathUtil.getPath(TalkingActivity.this, data.getData());

                    if (StringUtil.isEmpty(picturePath)) {
                        return;
                    }
                    String targetPath = tempImageFile.getAbsolutePath();
                    if (!FileUtil.copyFile(picturePath, targetPath)) {
                        DialogUtil.showToast(TalkingActivity.this, R.string.select_picture_error);
                        return;
                    }
                }

                /* 打开预览*/
                Intent intent = new Intent(TalkingActivity.this, ImagePreViewerActivity.class);
                // The preview gets the temp file itself. The pixel limit is 1000 × 1000 =
                // 1,000,000 pixels.
                intent.putExtra("_data", tempImageFile);
                intent.putExtra("maxNumOfPixels", 1000 * 1000);
                startActivityForResult(intent, requestImagePreview);
            }

        } else if (requestCode == requestImagePreview) {

            // Result code 1 discards the temp file; any other result with data sends it with the
            // width and height the preview returned.
            if (resultCode == 1) {
                if (tempImageFile != null) {
                    try {
                        tempImageFile.delete();
                    } catch (Exception e) {

                    }
                }
            } else if (data != null) {

                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    int width = bundle.getInt("width");
                    int height = bundle.getInt("height");
                    // 发送图片消息
                    AtmLoginManager.getInstance()
                        .sendImageMessage(targetId, targetName, tempImageFile, width, height, callbackHandler);
                    // Closes the bottom menu after an image is sent, so the conversation is
                    // visible again.
                    setExpandChecked(false);
                }
            }

        }
    }

    /**
     * checkbox选中回调事件
     */
    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {

        // chat_expand shows or hides the whole bottom menu. The emotion and quick-reply radios
        // switch which panel is shown inside it. Each change is logged as an analytics event.
        switch (view.getId()) {

            case R.id.chat_expand: {

                // Opening the menu hides the keyboard so the two do not take screen space at the
                // same time.
                if (isChecked) {
                    chatMenu.setVisibility(View.VISIBLE);
                    hideInputMethod();
                    TBS.Page.buttonClicked("atmTalkingChatMenuExpand");
                } else {
                    chatMenu.setVisibility(View.GONE);
                    TBS.Page.buttonClicked("atmTalkingChatMenuClose");
                }
                break;
            }
            case R.id.chat_sel_emotion: {
                if (isChecked) {
                    smilyScroller.setVisibility(View.VISIBLE);
                    pageControl.setVisibility(View.VISIBLE);
                } else {
                    smilyScroller.setVisibility(View.GONE);
                    pageControl.setVisibility(View.GONE);
                }
                TBS.Page.buttonClicked("atmTalkingSelEmotion");
                break;
            }
            case R.id.chat_sel_fastreply: {
                if (isChecked) {
                    // Checking the radio builds the quick-reply panel on first use and shows it.
                    showFastReplyPanel();
                } else {
                    fastReplyContainer.setVisibility(View.GONE);
                }
                TBS.Page.buttonClicked("atmTalkingSelFastReply");
                break;
            }
            default:
                break;

        }

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // chat_send sends the typed text. Tapping the input or the list closes the menu. The album
        // and camera buttons create a temp image file and launch a picker or the camera.
        switch (view.getId()) {
            case R.id.chat_send: {
                TBS.Page.buttonClicked("atmTalkingChatSend");
                String content = inputText.getText().toString();
                // Only a zero-length text is refused. The text is not trimmed, so input made only
                // of spaces is still sent.
                if (content.length() == 0) {
                    DialogUtil.showToast(this, R.string.msg_cannot_empty);
                    break;
                }

                // 发送文本消息
                AtmLoginManager.getInstance().sendTextMessage(targetId, targetName, content, callbackHandler);

                // The input is cleared as soon as the send request is made, without waiting for
                // the server reply on callbackHandler.
                inputText.setText(null);
                Selection.setSelection(inputText.getEditableText(), 0);

                break;
            }
            case R.id.chat_inputtext:
            case R.id.talk_history_listView:
                inputFocused = true;
                setExpandChecked(false);
                break;

            case R.id.chat_sel_album:
            case R.id.chat_sel_camera: {

                // Without an SD card no temp file can be made, so a toast is shown and nothing is
                // launched.
                if (!FileUtil.hasSdcard()) {
                    DialogUtil.showToast(this, R.string.insert_sdcard);
                    return;
                }
                File picturePath = FileUtil.getDirectory(FileUtil.IMAGE_DIR);
                if (picturePath != null) {

                    try {
                        String prefix = "sImg_";
                        // The file name is the prefix plus a timestamp to the second, for example
                        // sImg_ followed by 14 digits. Two taps within the same second give the
                        // same name.
                        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                        String fileType = df.format(new Date());

                        // The field is set before createNewFile. If creation throws, it still
                        // points to a path that does not exist, and the exists() check in
                        // onActivityResult stops the flow.
                        tempImageFile = new File(picturePath, prefix + fileType);
                        tempImageFile.createNewFile();
                    } catch (IOException e) {
                        Logger.exception(TAG, "createTempFile exception", e);
                    }

                    // The camera writes its picture straight into the temp file through
                    // EXTRA_OUTPUT. An album pick instead returns a URI that onActivityResult
                    // copies into that file.
                    if (R.id.chat_sel_camera == view.getId()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri = Uri.fromFile(tempImageFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, requestCamera);
                        TBS.Page.buttonClicked("atmTalkingSelCamera");
                    } else if (R.id.chat_sel_album == view.getId()) {
                        // Opens a chooser for any openable image. The result comes back under
                        // requestAlbum.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        intent = Intent.createChooser(intent, getString(R.string.select_picture));
                        startActivityForResult(intent, requestAlbum);
                        TBS.Page.buttonClicked("atmTalkingSelAlbum");
                    }

                }

                break;
            }
            default:
                break;

        }

    }

    /**
     * 初始化activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. targetId must be known before views are built, and initViews must
        // run before the progress dialog and the loads, which use the adapter and list.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atm_talking);
        createPage("atmtalking");
        boolean queryNickName = false;


        // targetId is required, targetName becomes the title, and queryNickName decides whether
        // stored messages and session data are loaded now.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            targetId = extras.getString("targetId");
            targetName = extras.getString("targetName");
            queryNickName = extras.getBoolean("queryNickName", false);
        }

        // A missing or empty target closes the screen before any view or handler is set up.
        if (StringUtil.isEmpty(targetId)) {
            finish();
            return;
        }
        // Chatting with one's own account is refused with a toast. Otherwise the pair of ids is
        // logged as an analytics event.
        String loginId = AtmLoginManager.getInstance().getAccount().getLoginId();
        /*判断用户是否给自己发消息，禁止自己给自己发消息*/
        if (StringUtil.isEqual(loginId, targetId)) {
            DialogUtil.showToast(this, R.string.error_talking_to_self);
            finish();
            return;
        } else {
            TBS.Adv.ctrlClicked(CT.Button, "atmTalking", "from=" + loginId, "to=" + targetId);
        }


        /* 初始化页面布局*/
        initViews();

        /* 显示加载进度*/
        showLoadingProgress();
        // Without this flag only loadHistory runs, so stored messages and the cloud dialogs come
        // only from later loads.
        if (queryNickName) {
            loadRecentMessages();
        }
        // Runs on every create, even when loadRecentMessages did not start.
        loadHistory();
        /* 注册消息回调*/
        AtmLoginManager.getInstance().getMessageCenter().setHandler(this, callbackHandler, 2);
        /* 关闭已打开的聊天窗口*/

        if (currentInstance != null) {
            // Finishes any earlier conversation screen so only one stays open. Its onDestroy then
            // sees that currentInstance is no longer itself and leaves this new value alone.
            currentInstance.finish();
        }
        // Stored after the earlier screen is finished, so currentInstance always points to the
        // newest screen.
        currentInstance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points here, because a newer screen may have replaced
        // it already.
        if (currentInstance == this) {
            currentInstance = null;
        }
        // Passing null with the same key 2 stops message callbacks from reaching this screen after
        // it is destroyed.
        AtmLoginManager.getInstance().getMessageCenter().setHandler(this, null, 2);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.chat_inputtext: {
                // When the input gains focus, the bottom menu closes so the keyboard can take its
                // place. Losing focus changes nothing.
                if (hasFocus) {
                    inputFocused = true;
                    setExpandChecked(false);
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * 聊天记录点击事件
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.talk_history_listView:
                // A history row whose view id equals this constant is ignored: the menu is not
                // closed and the keyboard is not hidden.
                if (view.getId() == 123456789) {
                    break;
                }
                // Tapping any other history row closes the bottom menu and the keyboard, so the
                // list gets the full screen.
                setExpandChecked(false);
                hideInputMethod();

                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back press counts, not repeats from holding the key. While the menu is
        // open, back closes it and consumes the event instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (chatMenu != null && chatMenu.getVisibility() == View.VISIBLE) {
                setExpandChecked(false);
                hideInputMethod();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the tracked page name while the screen is paused. onResume sets it again.
        TrackerManager.getInstance().setPageName((String) null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "talkingActivity:taskId=" + getTaskId());
        // If the account is logged out while this screen is in the background, resuming opens the
        // login screen with entrance code 10. This screen stays underneath.
        if (!AtmLoginManager.getInstance().getAccount().isLoggedIn()) {
            Intent i = new Intent(TalkingActivity.this, AtmLoginActivity.class);
            i.putExtra("intentEntrance", 10);
            startActivity(i);
        }
        TrackerManager.getInstance().setPageName("talk");
    }
}
