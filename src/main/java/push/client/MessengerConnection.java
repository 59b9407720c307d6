/*
 * One-shot service connection that sends a single Bundle to the bound service through a Messenger
 * and then unbinds itself. Both data and context must be set before binding, because
 * onServiceConnected reads them.
 */
package push.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

public class MessengerConnection implements ServiceConnection
{
    public Messenger messenger;
    public Bundle data;
    public Context context;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder)
    {
        this.messenger = new Messenger(iBinder);

        // Only the data bundle is set on the pooled message, so its what and arg fields keep their
        // reset defaults.
        Message message = Message.obtain();
        message.setData(data);

        try
        {
            this.messenger.send(message);
        } catch (Exception e)
        {
            e.getMessage();
        }

        try
        {
            // Unbinding right after the send keeps the connection only as long as it takes to
            // deliver this one message; any failure here is ignored.
            context.unbindService(this);

        } catch (Exception e)
        {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName)
    {
        // Clears all three references once the service has gone away.
        this.messenger = null;
        data = null;
        this.context = null;
    }
}
