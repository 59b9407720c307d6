/*
 * When run, asks the client's worker to dispatch the stored callback, paired with a new
 * CompletionHandler built from that same worker and the stored flag.
 */
package push.client;

public class DispatchTask implements Runnable
{
    public final PushContext client;
    public final AiCustomerViewModel callback;
    public final boolean flag;


    @Override
    public void run()
    {
        client.worker.dispatch(new CompletionHandler(client.worker, this.flag), this.callback);
    }

    public DispatchTask(PushContext client, AiCustomerViewModel callback, boolean flag)
    {
        this.client = client;
        this.callback = callback;
        this.flag = flag;
    }
}
