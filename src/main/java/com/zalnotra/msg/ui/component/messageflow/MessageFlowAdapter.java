/*
 * Drives a RecyclerView of chat messages by handing each row to a pluggable MessageView.
 * getItemViewType walks the registered views, newest first, and asks each whether it supports the
 * message. It stores the matching view in viewsByType under the view type that view returns, and
 * onCreateViewHolder and onBindViewHolder later look the view up again by that type.
 * getItemViewType also works out each message's display time before any create or bind, and caches
 * the string per MessageVO. The time is shown on every message or only after a gap of at least
 * five minutes, depending on timeMode. allocateType numbers new view types and reports each one to
 * an optional MessageTypeListener.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.core.os.TraceCompat;
import androidx.recyclerview.widget.RecyclerView;

import chat.im.msg.ui.R;
import chat.im.msg.ui.component.messageflow.message.dinamic.StringMessageView;
import b.o.d.y.h0;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter that hands view creation and binding to registered MessageView instances.
 * onCreateViewHolder and onBindViewHolder use the view that getItemViewType matched for the
 * holder's view type.
 */
public class MessageFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MessageView.Host {
    public static final long THREE_MINUTES_MS = 3 * 60 * 1000L;
    private static String TAG = "com.zalnotra.msg.ui.component.messageflow.MessageFlowAdapter";
    //上下文
    private Context viewContext;
    private List<MessageVO> messageVOList;
    private List<MessageView> messageViews;
    /**
     * Last allocated view type. Starting at -1 makes the first allocateType call return 0.
     */
    private int typeCounter = -1;
    /**
     * Filled by getItemViewType. Create and bind find their MessageView here, so a type must have
     * gone through getItemViewType before RecyclerView creates or binds a row of that type.
     */
    private Map<Integer, MessageView> viewsByType = new HashMap<>();
    private MessageTypeListener typeListener;
    private boolean observeAttachStateTrace = false;
    // formatted time cache
    private Map<MessageVO, String> formattedTimeCache = new HashMap<>();
    // 消息时间显示模式: 0 间隔超过5分钟才显示, 其他 每条都显示
    private int timeMode = 0;
    /**
     * Handed to every StringMessageView in getItemViewType before that view is asked about a
     * message.
     */
    private h0 pelriToRouter;

    public MessageFlowAdapter(Context viewContext) {
        this(viewContext,  0,  null);
    }

    public MessageFlowAdapter(Context viewContext, int timeMode){
        this(viewContext, timeMode, null);
    }

    public MessageFlowAdapter(Context viewContext, h0 pelriToRouter) {
        this(viewContext,  0,  pelriToRouter);
    }

    /**
     * The other constructors delegate here, with timeMode 0 (gap-based display) and a null
     * pelriToRouter as defaults.
     */
    public MessageFlowAdapter(Context viewContext, int timeMode, h0 pelriToRouter) {
        this.viewContext = viewContext;
        messageVOList = new ArrayList<>();
        messageViews = new ArrayList<>();
        this.timeMode = timeMode;
        this.pelriToRouter = pelriToRouter;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MessageVO model = messageVOList.get(position);
        if (Env.isDebug()) {
            MessageLog.d(TAG, "[onBindViewHolder] type:" + viewHolder.getItemViewType() + " position:" + position);
        }
        // Looks up the view that getItemViewType recorded for this holder's type. With no entry,
        // the holder is left unbound.
        MessageView view = viewsByType.get(viewHolder.getItemViewType());
        if (view != null) {
            try {
                // Each bind first hands the full list to the view, then the single item with its
                // position.
                view.onBindMessageVOList(messageVOList);
                view.onBindViewHolder(viewHolder, model, position);
            } catch (Exception e) {
                MessageLog.e(TAG, e.getMessage());
                if (Env.isDebug()){
                    throw e;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (Env.isDebug()) {
            MessageLog.d(TAG, "[onCreateViewHolder] type:" + viewType);
            // The trace section is opened only in debug builds and is closed on both the normal
            // path and the rethrow path, so begin and end stay paired.
            TraceCompat.beginSection("createViewHolder");
        }
        RecyclerView.ViewHolder viewHolder = null;
        MessageView view = viewsByType.get(viewType);
        // When no view is recorded for viewType, or creation throws in a release build, the method
        // returns null.
        if (view != null) {
            try {
                viewHolder = view.onCreateViewHolder(parent, viewType);
            } catch (Exception e) {
                MessageLog.e(TAG, e.getMessage());
                if (Env.isDebug()){
                    TraceCompat.endSection();
                    throw e;
                }
            }
        }
        if (Env.isDebug()) {
            TraceCompat.endSection();
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        if (messageVOList == null) {
            return 0;
        }
        return messageVOList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        int viewType = -1;

        // Positions past the end return -1 without asking any view.
        if (messageVOList.size() <= position) {
            return viewType;
        }

        final MessageVO model = messageVOList.get(position);
        // The time is formatted here because RecyclerView asks for the type before it creates or
        // binds the row.
        model.formatTime = getFormattedTime(model, position);

        // messageViews is ordered newest first because addMessageView prepends. When several views
        // support the same message, the one registered later wins.
        for (MessageView view : messageViews) {
            boolean supportType = false;
            try {
                if (view instanceof StringMessageView){
                    StringMessageView stringMessageView = (StringMessageView)view;
                    stringMessageView.setPelriToRouter(pelriToRouter);//关联动态化
                }
                // An exception from isSupportType counts as unsupported.
                supportType = view.isSupportType(model);
            } catch (Exception e) {
                MessageLog.e(TAG, e.getMessage());
            }
            if (!supportType) {
                continue;
            }
            // Overwritten by every matching view, so it holds the value from the last match.
            observeAttachStateTrace = view.isObserveAttachStateTrace(model);

            try {
                // If getType throws, viewType stays -1, the view is still stored under -1, and the
                // loop tries the next view. Example: with views [B, A], if B throws and A returns
                // 3, the map ends with -1→B and 3→A, and 3 is returned.
                viewType = view.getType(model, position);
            } catch (Exception e) {
                MessageLog.e(TAG, e.getMessage());
            }
            viewsByType.put(viewType, view);
            if (viewType != -1) {
                break;
            }
        }
        return viewType;
    }

    /**
     * Only strings that begin with "Yesterday" are changed; String.replace then swaps every
     * occurrence for the localized resource string. Null passes through unchanged.
     */
    private String translateYesterday(String millSecStr) {
        if (millSecStr != null && millSecStr.startsWith("Yesterday")) {
            Resources resources = Env.getApplication().getResources();
            millSecStr = millSecStr.replace("Yesterday",resources.getString(R.string.lazada_im_yesterday));
        }
        return millSecStr;
    }

    /**
     * Used for any mode other than 0: every message shows its own strTime, localized and cached.
     */
    private String formatAndCacheTime(MessageVO model) {
        String millSecStr = model.strTime;
        millSecStr = translateYesterday(millSecStr);
        formattedTimeCache.put(model,  millSecStr);
        return millSecStr;
    }

    /**
     * A cached entry is returned as is, even when it is null, so each MessageVO is formatted once.
     * Changing timeMode later does not recompute entries already in the cache.
     */
    private String getFormattedTime(MessageVO messageVO, int index) {
        if (formattedTimeCache.containsKey(messageVO)) {
            return formattedTimeCache.get(messageVO);
        }
        if (messageVOList == null) {
            return null;
        }
        if (timeMode == 0) {
            return computeDisplayTime(messageVO,index);
        } else {
            return formatAndCacheTime(messageVO);
        }
    }

    /**
     * 计算且实施显示时间
     *
     * @return 要显示的时间, 不显示时为 null
     */
    private String computeDisplayTime(MessageVO messageVO, int index) {
        /**
         * 时间显示规则：
         * 间隔发送时间小于5分钟不显示；
         * */
        String millSecStr = null;
        // Lists of zero or one message always show the time, and so does the first item of longer
        // lists.
        if (messageVOList.size() >= 2) {
            if (index == 0) {
                millSecStr = messageVO.strTime;
                millSecStr = translateYesterday(millSecStr);
            } else {
                MessageVO prevMsg = messageVOList.get(index - 1);
                long nowTime = messageVO.time;
                if (prevMsg != null) {
                    long prevTime = prevMsg.time;
                    // Integer division by five minutes happens before Math.abs. A gap of 299,999
                    // ms gives 0, so the time is hidden. A gap of 300,000 ms gives 1, so it is
                    // shown. A gap of -310,000 ms gives -1, which becomes 1, so it is shown.
                    long distance = Math.abs((nowTime - prevTime) / (5 * 60 * 1000));
                    if (distance >= 1) {
                        millSecStr = messageVO.strTime;
                        millSecStr = translateYesterday(millSecStr);
                    }
                } else {
                    millSecStr = messageVO.strTime;
                    millSecStr = translateYesterday(millSecStr);
                }
            }
        } else {
            millSecStr = messageVO.strTime;
            millSecStr = translateYesterday(millSecStr);
        }
        // Null results are cached too, which marks the time as hidden for this message.
        formattedTimeCache.put(messageVO, millSecStr);
        return millSecStr;
    }

    @Override
    public Context getViewContext() {
        return viewContext;
    }

    /**
     * Prepends the view, then calls onCreate with this adapter as its host.
     */
    public void addMessageView(MessageView view) {
        // add on head
        messageViews.add(0, view);
        view.onCreate(this);
    }

    /**
     * onDestory runs before the view is removed from the list.
     */
    public void removeMessageView(MessageView view) {
        view.onDestory();
        messageViews.remove(view);
    }

    /**
     * Calls onDestory on each registered view but leaves every view in messageViews.
     */
    public void destroyMessageViews() {
        for (MessageView view : messageViews) {
            view.onDestory();
        }
    }

    @Override
    public int allocateType() {
        int type = ++typeCounter;
        if (typeListener != null) {
            typeListener.onAddNewType(type);
        }
        return typeCounter;
    }

    /**
     * Stores the caller's list reference. getItemCount, getItemViewType and onBindViewHolder read
     * it directly.
     */
    public void setMessageVOList(List<MessageVO> messageList) {
        this.messageVOList = messageList;
    }

    public List<MessageVO> getMessageVOList() {
        return messageVOList;
    }

    public void setTypeListener(MessageTypeListener listener) {
        this.typeListener = listener;
    }

    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
    }

    /**
     * allocateType calls this once for each newly allocated view type.
     */
    public interface MessageTypeListener {
        public void onAddNewType(int type);
    }
}
