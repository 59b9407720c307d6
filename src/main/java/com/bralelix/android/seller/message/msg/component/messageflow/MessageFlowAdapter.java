/*
 * Feeds a RecyclerView from a list of MessageVO and hands each row to the first registered
 * MessageView that accepts it. getItemViewType sets each message's time label, asks the views in
 * order for support and a type, and records the winning view per type in viewsByType.
 * onCreateViewHolder looks that view up, falls back to a SpacerViewHolder, and stores the view in
 * the holder's layout params. Bind, attach, detach and recycle calls then find the view through
 * those params first and the type map second, so getItemViewType must map a type before its
 * holders are created.
 */
package com.bralelix.android.seller.message.msg.component.messageflow;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.os.TraceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import app.message.delegate.SpacerViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.pelrito.DxMsgCardProvider;
import app.res.ResourceIdsSecondary;

public class MessageFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MessageView.Host {
    /**
     * When InstrumentAPI.support accepts this flag for a method's id string, surgeon$dispatch
     * handles the call and that method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public Context context;

    /**
     * Starts at -1 so the first allocateType call returns 0. Because types count up from 0, -1
     * stays free as the no-type value that getItemViewType returns.
     */
    public int typeCounter = -1;
    /**
     * Holds weak references, so this map does not keep a view alive, though a view still in views
     * stays reachable. A later put for the same type replaces the earlier view.
     */
    public HashMap<Integer, WeakReference<MessageView>> viewsByType = new HashMap<>();
    public List<MessageVO> messages;
    /**
     * Asked in list order. addView inserts at index 0, so the most recently added view is asked
     * first.
     */
    public List<MessageView> views;
    public static String TAG = "com.bralelix.android.seller.message.msg.component.messageflow.a";
    /**
     * TimeDisplayMode:
     * 0: a message gets a time label only when at least five minutes passed since the previous one.
     * Any other value: every message gets a time label.
     */
    public int timeDisplayMode = 0;

    /**
     * HashMap allows null values, so a message whose label came out null is cached as null, and
     * resolveTimeLabel returns that null without recomputing.
     */
    public Map<MessageVO, String> formattedTimes = new HashMap<>();
    public TypeAllocationListener typeAllocationListener;
    public PelriToEngineRouter engineRouter;

    /**
     * Uses time display mode 0, the five-minute rule.
     */
    public MessageFlowAdapter(Context context, PelriToEngineRouter xEngineRouter) {
        this(context, 0, xEngineRouter);
    }

    public MessageFlowAdapter(Context context, int timeDisplayMode, PelriToEngineRouter xEngineRouter) {
        this.context = context;
        messages = new ArrayList<>();
        views = new ArrayList<>();
        this.timeDisplayMode = timeDisplayMode;
        this.engineRouter = xEngineRouter;
    }


    @Override
    public long getItemId(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1883215588")) {
            return (Long) surgeon.surgeon$dispatch("-1883215588", new Object[]{this, position});
        }
        return position;
    }

    /**
     * Hands out consecutive types to MessageViews: successive calls return 0, 1, 2 and so on. The
     * listener hears each new value before it is returned.
     */
    @Override
    public int allocateType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1471968487")) {
            return (Integer) surgeon.surgeon$dispatch("1471968487", new Object[]{this});
        }
        typeCounter++;
        if (typeAllocationListener != null) {
            typeAllocationListener.onTypeAllocated(typeCounter);
        }
        return typeCounter;
    }


    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-42452072")) {
            return (Integer) surgeon.surgeon$dispatch("-42452072", new Object[]{this});
        }
        // A null list set through setMessages counts as empty.
        if (messages == null) {
            return 0;
        }
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "190687807")) {
            return (Integer) surgeon.surgeon$dispatch("190687807", new Object[]{this, position});
        }
        int type = -1;
        // An out-of-range position gives -1 before any view is asked.
        if (messages.size() <= position) {
            return -1;
        }
        MessageVO msg = messages.get(position);
        // As a side effect, the message's formatTime is set here, so the label is ready before
        // binding.
        msg.formatTime = resolveTimeLabel(msg, position);
        boolean isSupport = false;
        // Views are tried in order. Dx card providers first receive the engine router, then the
        // message is offered. An exception from isSupportType counts as unsupported, and one from
        // getType leaves type at -1, so in both cases the next view is tried.
        for (MessageView view : views) {
            try {
                //set DxEngineRouter to DxView
                if (view instanceof DxMsgCardProvider) {
                    ((DxMsgCardProvider) view).setEngineRouter(engineRouter);
                }
                isSupport = view.isSupportType(msg);

            } catch (Exception e) {
                MessageLog.e(TAG, e.getMessage());
                isSupport = false;
            }
            if (!isSupport) {
                continue;
            }
            try {
                type = view.getType(msg, position);
            } catch (Exception e) {
                MessageLog.e(TAG, e.getMessage());
            }
            // The first view that gives a real type wins and is remembered for onCreateViewHolder.
            // If none does, -1 is returned, and that type later becomes a SpacerViewHolder.
            if (type != -1) {
                viewsByType.put(type, new WeakReference<MessageView>(view));
                break;
            }
        }
        return type;
    }

    @Override
    public Context getViewContext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-859528625")) {
            return (Context) surgeon.surgeon$dispatch("-859528625", new Object[]{this});
        }
        return context;
    }

    public void addView(MessageView view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "440496713")) {
            surgeon.surgeon$dispatch("440496713", new Object[]{this, view});
            return;
        }
        // Inserts at the front, then calls onCreate(this), which gives the view this host for
        // allocateType and getViewContext.
        views.add(0, view);
        view.onCreate(this);
    }

    public final String localizeDate(String dateStr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "819014289")) {
            return (String) surgeon.surgeon$dispatch("819014289", new Object[]{this, dateStr});
        }
        // Only strings that start with "Yesterday" change, and String.replace swaps every
        // occurrence. For example, "Yesterday 10:30" becomes the localized word followed by "
        // 10:30". Null passes through unchanged.
        if (dateStr != null && dateStr.startsWith("Yesterday")) {
            dateStr = dateStr.replace("Yesterday", Env.getApplication().getResources().getString(ResourceIdsSecondary.yesterday));
        }
        return dateStr;
    }

    public void destroyViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1828629291")) {
            surgeon.surgeon$dispatch("1828629291", new Object[]{this});
            return;
        }
        // Calls onDestory on each view but leaves views, viewsByType and formattedTimes as they
        // are.
        for (MessageView view : views) {
            view.onDestory();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1852552607")) {
            surgeon.surgeon$dispatch("-1852552607", new Object[]{this, holder, position});
            return;
        }
        MessageVO message = messages.get(position);
        if (Env.isDebug()) {
            MessageLog.d(TAG, "[onBindViewHolder] type:" + holder.getItemViewType() + " position:" + position);
        }
        final MessageView view = getViewForHolder(holder);
        if (view != null) {
            try {
                // The view gets the whole list before the single message, so it can look at
                // neighbouring messages. In debug builds an exception is rethrown; otherwise it is
                // only logged.
                view.onBindMessageVOList(messages);
                view.onBindViewHolder(holder, message, position);
            } catch (Exception e) {
                MessageLog.e(TAG, e.getMessage());
                if (Env.isDebug()) {
                    throw e;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1282314059")) {
            return (RecyclerView.ViewHolder) surgeon.surgeon$dispatch("-1282314059", new Object[]{this, parent, position});
        }
        // RecyclerView passes the view type as the second argument, which is the value
        // getItemViewType returned.
        int viewType = position;
        RecyclerView.ViewHolder holder = null;
        if (Env.isDebug()) {
            MessageLog.d(TAG, "[onCreateViewHolder] type:" + viewType);
            TraceCompat.beginSection("createViewHolder");
        }
        final MessageView view = getViewForType(viewType);
        if (view != null) {
            try {
                holder = view.onCreateViewHolder(parent, viewType);
            } catch (Exception e) {
                MessageLog.e(TAG, e.getMessage());
                if (Env.isDebug()) {
                    // The trace section opened above is closed before rethrowing, so begin and end
                    // calls stay paired.
                    TraceCompat.endSection();
                    throw e;
                }
            }
        }
        // RecyclerView needs a non-null holder, so an unknown type, a collected view or a view
        // that returns null yields a SpacerViewHolder.
        if (holder == null) {
            holder = new SpacerViewHolder(parent);
        } else {
            final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Recording the creating view in the params lets getViewForHolder find it even if
            // viewsByType later maps this type to another view. Params of any other class are left
            // alone.
            if (layoutParams instanceof MessageFlowLinearLayoutManager.LayoutParams) {
                ((MessageFlowLinearLayoutManager.LayoutParams) layoutParams).setView(view);
            }
        }
        if (Env.isDebug()) {
            TraceCompat.endSection();
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2138759588")) {
            surgeon.surgeon$dispatch("-2138759588", new Object[]{this, holder});
            return;
        }
        // Each lifecycle callback runs the RecyclerView default first, then forwards to the view
        // that owns the holder, and skips holders that have none.
        super.onViewAttachedToWindow(holder);
        final MessageView view = getViewForHolder(holder);
        if (view != null) {
            view.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1276342465")) {
            surgeon.surgeon$dispatch("-1276342465", new Object[]{this, holder});
            return;
        }
        super.onViewDetachedFromWindow(holder);
        final MessageView view = getViewForHolder(holder);
        if (view != null) {
            view.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1247547782")) {
            surgeon.surgeon$dispatch("-1247547782", new Object[]{this, holder});
            return;
        }
        super.onViewRecycled(holder);
        final MessageView view = getViewForHolder(holder);
        if (view != null) {
            view.onViewRecycled(holder);
        }
    }

    public final MessageView getViewForType(int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1359925473")) {
            return (MessageView) surgeon.surgeon$dispatch("1359925473", new Object[]{this, viewType});
        }
        // Null when no view has claimed the type or when the view has been collected.
        final WeakReference<MessageView> viewRef = viewsByType.get(viewType);
        return viewRef != null ? viewRef.get() : null;
    }

    public final MessageView getViewForHolder(RecyclerView.ViewHolder holder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "420375041")) {
            return (MessageView) surgeon.surgeon$dispatch("420375041", new Object[]{this, holder});
        }
        if (holder == null) {
            return null;
        }
        // Example: a holder whose params still reference its view uses that view, while a
        // SpacerViewHolder without such params falls back to its item view type.
        final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        final MessageView<?, ?> viewForParams = layoutParams instanceof MessageFlowLinearLayoutManager.LayoutParams ?
                ((MessageFlowLinearLayoutManager.LayoutParams) layoutParams).getView() : null;
        return viewForParams != null ? viewForParams : getViewForType(holder.getItemViewType());
    }

    public final String formatTimeLabel(MessageVO msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1972709502")) {
            return (String) surgeon.surgeon$dispatch("-1972709502", new Object[]{this, msg});
        }
        // Labels the message regardless of its neighbours; resolveTimeLabel uses this when
        // timeDisplayMode is not 0.
        String timeStr = localizeDate(msg.strTime);
        formattedTimes.put(msg, timeStr);
        return timeStr;
    }

    public List<MessageVO> getMessages() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1058579400")) {
            return (List<MessageVO>) surgeon.surgeon$dispatch("1058579400", new Object[]{this});
        }
        // Returns the adapter's own list, not a copy.
        return messages;
    }

    public final String resolveTimeLabel(MessageVO vo, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1765492351")) {
            return (String) surgeon.surgeon$dispatch("-1765492351", new Object[]{this, vo, position});
        }
        //reuse the cached label, avoid repeat compute
        if (formattedTimes.containsKey(vo)) {
            return formattedTimes.get(vo);
        }
        if (messages == null) {
            return null;
        }
        if (timeDisplayMode == 0) {
            return computeTimeLabel(vo, position);
        }
        return formatTimeLabel(vo);
    }

    /**
     * compose the time label of a message in messageFlow and cache it
     *
     * @param msg
     * @param position
     * @return the label, or null when the message is less than 5 minutes after the previous one
     */
    public final String computeTimeLabel(MessageVO msg, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-828529686")) {
            return (String) surgeon.surgeon$dispatch("-828529686", new Object[]{this, msg, position});
        }
        String timeStr = null;
        // Lists shorter than two, position 0 and a null previous message always get a label.
        // Otherwise position - 1 must be a valid index.
        if (messages.size() >= 2) {
            if (position != 0) {
                final MessageVO precMs = messages.get(position - 1);
                final long cur_time = msg.time;
                if (precMs != null) {
                    //diff time is at least 5 minutes, will show formatted time
                    long diff = Math.abs((cur_time - precMs.time) / (5 * 60 * 1000));
                    if (diff >= 1) {
                        timeStr = localizeDate(msg.strTime);
                    }
                } else {
                    timeStr = localizeDate(msg.strTime);
                }
            } else {
                timeStr = localizeDate(msg.strTime);
            }
        } else {
            timeStr = localizeDate(msg.strTime);
        }
        // The result is cached even when null, so the message is not re-examined if its neighbours
        // change.
        formattedTimes.put(msg, timeStr);
        return timeStr;
    }

    public void setMessages(List<MessageVO> messages) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1796878076")) {
            surgeon.surgeon$dispatch("-1796878076", new Object[]{this, messages});
            return;
        }
        // Only swaps the reference. It makes no notify call, and formattedTimes keeps the labels
        // of messages already seen.
        this.messages = messages;
    }

    public void setTypeAllocationListener(TypeAllocationListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1246210247")) {
            surgeon.surgeon$dispatch("-1246210247", new Object[]{this, listener});
            return;
        }
        this.typeAllocationListener = listener;
    }

    public void setTimeDisplayMode(int timeDisplayMode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "333459126")) {
            surgeon.surgeon$dispatch("333459126", new Object[]{this, timeDisplayMode});
            return;
        }
        // Affects only messages without a cached label.
        this.timeDisplayMode = timeDisplayMode;
    }

    /**
     * Told of every type that allocateType hands out.
     */
    public interface TypeAllocationListener {
        void onTypeAllocated(int type);
    }
}
