/*
 * Process-wide singleton that records a one-time initialised flag and tells registered listeners
 * on the main thread. markInited flips the flag and posts the notification. addListener also
 * posts, so registration and callbacks both run on the main looper, in the order they were posted.
 */
package app.init2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppStateMonitor {

    public static AppStateMonitor instance;

    public AtomicBoolean inited =  new AtomicBoolean(false);
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public List<Listener> listeners = new ArrayList<>(2);

    public static AppStateMonitor getInstance(){
        if(instance==null){
            synchronized (AppStateMonitor.class){
                if(instance==null){
                    instance = new AppStateMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call notifies; later calls return early, so this method notifies at most
     * once.
     */
    public synchronized void markInited(){
        if(inited.get()){
            return;
        }
        inited.set(true);
        notifyListeners(inited.get());
    }

    public boolean isInited(){
        return inited.get();
    }

    public final void notifyListeners(final boolean state){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!listeners.isEmpty()){
                    // Listeners are called newest first. If one throws, its exception is printed
                    // and the rest still run.
                    for(int i=listeners.size()-1;i>=0;i--){
                        try {
                            listeners.get(i).onChanged(state);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public void addListener(final Listener listener){
        if(listener==null){
            return;
        }
        // The handler runs posts in order, so a listener whose add is posted after markInited's
        // notification never receives it. A listener that is already in the list is not added
        // again.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!listeners.contains(listener)){
                    listeners.add(listener);
                }
            }
        });
    }

    public interface Listener{
        void onChanged(boolean inited);
    }


}
