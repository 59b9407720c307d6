/*
 * Base for request engines: a subclass turns an AccountSessionInfo into an EngineResponse, and
 * getContext returns the public context field.
 */
package app.net.request;

import android.content.Context;

public abstract class Engine {

    public Context context;

    public abstract EngineResponse execute(AccountSessionInfo accountSessionInfo);

    public Context getContext() {
        return context;
    }
}
