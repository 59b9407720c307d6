/*
 * Reports a connection failure by turning the stored numeric code into the push error enum at run
 * time and passing it to the router callback's onConnectFailed.
 */
package push.client;

import com.hihonor.push.sdk.internal.HonorPushErrorEnum;

public class ErrorRunnable implements Runnable
{
    public final PushRouter.Callback callback;
    public final int errorCode;

    public ErrorRunnable(PushRouter.Callback callback, int errorCode)
    {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public void run()
    {
        callback.onConnectFailed(HonorPushErrorEnum.fromCode(errorCode));
    }
}
