package app.init2;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.Queue;

import app.util7.AppLogger;

/**
 * Runs a task at once when the app process is initialised; otherwise queues it
 * until the init notification arrives on the main thread.
 */
public class InitTaskPoster {

    public static InitTaskPoster instance;

    public final String tag = "InitilizedEventPoster";

    public static class PendingTask{

        public String name;
        public Runnable action;

        public PendingTask(String name, Runnable action){
            this.name = name;
            this.action = action;
        }

        public Runnable getAction(){
            return action;
        }

        public String getName(){
            return name;
        }

    }

    public Queue<PendingTask> pendingTasks =  new LinkedList<>();
    /**
     * Only a true state drains the queue.
     */
    public AppStateMonitor.Listener initListener =  new AppStateMonitor.Listener(){
        @Override
        public void onChanged(boolean state) {
            if(state){
                runPendingTasks();
            }
        }
    };

    public static InitTaskPoster getInstance(){
        if(instance==null){
            synchronized (InitTaskPoster.class){
                if(instance==null){
                    instance = new InitTaskPoster();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is registered through the main handler. A later markInited notification
     * therefore finds it registered.
     */
    public InitTaskPoster(){
        AppStateMonitor.getInstance().addListener(initListener);
    }


    /**
     * Called on the main thread from the listener. Drains in FIFO order and skips entries without
     * an action. A task's exception is printed, and the drain goes on with the next task.
     */
    public final synchronized void runPendingTasks(){
        PendingTask task;
        while(!pendingTasks.isEmpty()){
            task =  pendingTasks.poll();
            if(task==null || task.getAction()==null){
                continue;
            }
            AppLogger.d(tag, "App process inited after waited, run taskName:"+task.getName());
            try{
                task.getAction().run();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * When already inited, the action runs at once on the caller's thread. Otherwise it waits for
     * the drain on the main thread. A null action is dropped without a log.
     */
    public void postTask(@NonNull String taskName, Runnable action){
        if(action==null){
            return;
        }
        if(AppStateMonitor.getInstance().isInited()){
            AppLogger.i(tag, "App process has inited when call, run taskName:"+taskName);
            action.run();
            return;
        }
        synchronized (this){
            if(!AppStateMonitor.getInstance().isInited()){
                AppLogger.d(tag, "App process hasn't init yet, insert to queue, taskName:"+taskName);
                pendingTasks.add(new PendingTask(taskName, action));
                return;
            }
        }
        action.run();
    }


}
