/*
 * Reports a successful connection by calling onConnected on whichever thread runs it;
 * PushServiceConnection posts it to the router handler.
 */
package push.client;

public class CallbackRunnable implements Runnable
{

    public final PushRouter.Callback callback;

    public CallbackRunnable(PushRouter.Callback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.onConnected();
    }
}
