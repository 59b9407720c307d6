/*
 * Holds one push API request: its name, the message entity to send, a cache key built from that
 * name, and a header and listener assigned after construction. Results come in through deliver,
 * which forwards to the subclass's onComplete only when a listener is attached.
 */
package push.client;

import com.hihonor.push.framework.aidl.IMessageEntity;
import com.hihonor.push.framework.aidl.entity.RequestHeader;
import com.hihonor.push.sdk.common.data.ApiException;

public abstract class ApiTask<TResult>
{
    public final String apiName;
    public final CacheKey key;
    public final IMessageEntity entity;
    public RequestHeader header;
    public ApiListener<TResult> listener;

    public ApiTask(String apiName, IMessageEntity entity)
    {
        this.apiName = apiName;
        this.entity = entity;
        // The key depends on apiName alone, so two tasks for the same API produce equal keys even
        // when their entities differ.
        this.key = CacheKey.of(apiName);
    }

    public abstract void onComplete(ApiException exception, Object object);

    public final void deliver(ApiException exception, Object object)
    {
        if (this.listener == null)
        {
            return;
        }

        onComplete(exception, object);
    }
}
