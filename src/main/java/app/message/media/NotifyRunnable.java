/*
 * Posted by CompressCallback to the main thread, it wakes whoever waits on the compress task's
 * lock.
 */
package app.message.media;

public class NotifyRunnable implements Runnable {
     public final CompressCallback callback;

     @Override
     public void run() {
          callback.task.lock.tryNotify();
     }

     public NotifyRunnable(CompressCallback callback) {
          this.callback = callback;
     }
}
