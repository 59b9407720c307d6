/*
 * Binder callback that receives the service's reply, decodes its header into a ResponseHeader and
 * its body into the original request, and wraps the status code and message in an ApiException. It
 * then sends message 2, carrying the task, to PushRouter's handler and delivers the exception
 * together with the decoded request to the task.
 */
package push.client;

import android.os.Bundle;
import android.os.Handler;

import com.hihonor.push.framework.aidl.DataBuffer;
import com.hihonor.push.framework.aidl.IMessageEntity;
import com.hihonor.push.framework.aidl.IPushCallback;
import com.hihonor.push.framework.aidl.MessageCodec;
import com.hihonor.push.framework.aidl.entity.ResponseHeader;
import com.hihonor.push.sdk.common.data.ApiException;

public class ResultCallback extends IPushCallback.Stub
{
    public final ResponseHandler callback;
    public final Object request;

    public ResultCallback(Object request, ResponseHandler callback)
    {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResult(DataBuffer dataBuffer)
    {
        Bundle header = dataBuffer.getHeader();
        Bundle data = dataBuffer.getBody();

        ResponseHeader responseHeader = new ResponseHeader();
        MessageCodec.parseMessageEntity(header, responseHeader);
        if (this.request instanceof IMessageEntity)
        {
            // The body is decoded in place, so the object passed to deliver carries the response
            // fields; a request that is not an entity is passed on unchanged.
            MessageCodec.parseMessageEntity(data, ((IMessageEntity) request));
        }
        // An ApiException is built for every status, success included, so onComplete has to read
        // the code to tell the two apart.
        ApiException exception = new ApiException(responseHeader.getStatusCode(),
                responseHeader.getStatusMessage());
        PushRouter.TaskCallback taskCallback = (PushRouter.TaskCallback) callback;
        Handler handler = PushRouter.instance.handler;
        // The message is queued before delivery, but the handler processes it later on its own
        // looper, so the delivery below may run first.
        handler.sendMessage(handler.obtainMessage(2, taskCallback.task));
        // deliver drops the result when the task has no listener.
        taskCallback.task.deliver(exception, request);
    }
}
