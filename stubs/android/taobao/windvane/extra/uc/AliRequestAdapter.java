/* Stand-in for the hybrid web container's network request (WindVane, not rebuilt): a url and the handler of its events. */
package android.taobao.windvane.extra.uc;

import com.uc.webview.export.internal.interfaces.EventHandler;
import com.uc.webview.export.internal.interfaces.IRequest;

public class AliRequestAdapter implements IRequest {
    private final String url;
    private EventHandler eventHandler;

    public AliRequestAdapter(EventHandler eventHandler, String url) {
        this.eventHandler = eventHandler;
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }
}
