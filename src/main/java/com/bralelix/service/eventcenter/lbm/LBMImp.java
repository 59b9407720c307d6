/*
 * Receives events over a local broadcast channel and hands each one to the subscribers stored
 * under that event's key. register builds a filter for actionName and a receiver that reads an
 * EventBean from the extraKey extra and passes it to dispatch. It then registers the receiver
 * through BroadcastHelper, so no broadcast reaches dispatch until register has run. dispatch only
 * reads subscribersByKey. It calls MainThread subscribers directly and hands every other
 * subscriber to its own EventDispatchTask.
 */
package com.bralelix.service.eventcenter.lbm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.eventcenter.EventBean;
import com.bralelix.service.eventcenter.EventListener2;
import com.bralelix.service.eventcenter.EventType;

import broadcast.BroadcastHelper;
import subscription.Subscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBMImp {

    /**
     * When InstrumentAPI.support reports a handler for a method's id, that method forwards its
     * arguments to this object and returns its result instead of running its own body; every
     * method in this file starts with that check.
     */
    private static transient ISurgeon $surgeonFlag;
    public BroadcastReceiver receiver;
    public IntentFilter filter;
    public BroadcastHelper localBroadcastManager;
    /**
     * Created eagerly when the class loads; getInstance returns it unless the call is forwarded.
     */
    public static LBMImp instance = new LBMImp();
    /**
     * Senders must use this exact action, since the filter built in register matches only it.
     */
    public final String actionName = "LocalBroadcastManager.Name";
    /**
     * The receiver reads the event from this extra and casts it to EventBean.
     */
    public final String extraKey = "LocalBroadcastManager.Arg";
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * dispatch looks lists up by event.eventType.asKey(); a key with no entry means the event
     * reaches nobody.
     */
    public final Map<String, List<Subscriber>> subscribersByKey = new HashMap<>();
    public final Map<String, List<String>> eventKeys = new HashMap<>();

    // Delivers events to subscribers off the main thread
    public static class EventDispatchTask extends AsyncTask<DispatchArgs, Void, Void> {

        private static transient ISurgeon $surgeonFlag;

        /**
         * Private, so only code inside LBMImp, namely dispatch, creates tasks.
         */
        private EventDispatchTask() {
        }

        @Override
        public Void doInBackground(DispatchArgs... args) {
            if (InstrumentAPI.support($surgeonFlag, "-1047882118")) {
                return (Void) $surgeonFlag.surgeon$dispatch("-1047882118", new Object[]{this, args});
            }
            // Args run in the order passed; a null subscriber or a subscriber without a listener
            // is skipped rather than failing the task.
            for (DispatchArgs arg: args) {
                Subscriber subscriber = arg.subscriber;
                if (subscriber != null) {
                    EventListener2 listener = subscriber.getListener();
                    if (listener != null) {
                        listener.onEventHandler(arg.event);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Bundles one subscriber with one event so the pair fits the single parameter type of
     * EventDispatchTask.
     */
    public static class DispatchArgs {

        private static transient ISurgeon $surgeonFlag;

        public Subscriber subscriber;
        public EventBean event;

        /**
         * A plain holder; either argument may be null, which doInBackground tolerates for the
         * subscriber.
         */
        public static DispatchArgs of (Subscriber listener, EventBean event) {
            if (InstrumentAPI.support($surgeonFlag, "990170405")) {
                return (DispatchArgs) $surgeonFlag.surgeon$dispatch("990170405", new Object[]{listener, event});
            }
            DispatchArgs args = new DispatchArgs();
            args.subscriber = listener;
            args.event = event;
            return args;
        }
    }

    public static LBMImp getInstance() {
        return InstrumentAPI.support($surgeonFlag,"-47909175")?(LBMImp) $surgeonFlag.surgeon$dispatch("-47909175",new Object[0]):instance;
    }

    /**
     * MainThread subscribers are called synchronously on whatever thread calls dispatch, not
     * posted to the main looper, so they run on the main thread only if dispatch does.
     */
    public final void dispatch(EventBean event) {
        if (InstrumentAPI.support($surgeonFlag,"-334731928")) {
            $surgeonFlag.surgeon$dispatch("-334731928",new Object[]{this,event});
            return;
        }
        // A broadcast without the extra gives a null event, which is ignored here.
        if (event == null || event.eventType == null) {
            return;
        }
        String eventKey = event.eventType.asKey();
        List<Subscriber> subscribers = subscribersByKey.get(eventKey);
        if (subscribers == null) {
            return;
        }

        for (Subscriber subscriber :
                subscribers) {

            EventListener2 listener = subscriber.getListener();
            // Subscribers missing a listener or a thread config are skipped silently.
            if (listener == null || subscriber.getThreadConfig() == null) {
                continue;
            }
            if (EventType.ThreadMode.MainThread == subscriber.getThreadConfig().type) {
                listener.onEventHandler(event);
            }
            else {
                // Every non-main subscriber gets a separate task, so delivery to them is not
                // ordered relative to the synchronous calls above.
                new EventDispatchTask().execute(DispatchArgs.of(subscriber, event));
            }
        }
    }

    public void register(Context applicationContext) {
        if (InstrumentAPI.support($surgeonFlag,"-1786811609")) {
            $surgeonFlag.surgeon$dispatch("-1786811609",new Object[]{this,applicationContext});
            return;
        }
        filter = new IntentFilter();
        filter.addAction(actionName);
        receiver = new BroadcastReceiver() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (InstrumentAPI.support($surgeonFlag,"-117698653")) {
                    $surgeonFlag.surgeon$dispatch("-117698653",new Object[]{this,context,intent});
                    return;
                }
                // Repeats the filter's action check; a non-EventBean extra under extraKey would
                // fail the cast with ClassCastException.
                if (intent.getAction().equals(actionName)) {
                    dispatch((EventBean) intent.getSerializableExtra(extraKey));
                }
            }
        };
        // The helper is obtained with the context passed in, which callers supply as the
        // application context.
        localBroadcastManager = BroadcastHelper.getInstance(applicationContext);
        localBroadcastManager.registerReceiver(receiver, filter);
    }
}
