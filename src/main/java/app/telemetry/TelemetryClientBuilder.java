/*
 * Factory the telemetry Api uses to create its connection client, passing the framework's
 * arguments through to a new TelemetryServiceClient.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import app.playservices.CancellableCall;
import app.playservices.ConnectionListener;
import app.services.common.ClientCallbacks;
import app.services.common.ClientOptions;

public final class TelemetryClientBuilder extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientCallbacks clientCallbacks, Object obj, ConnectionListener connectionListener, CancellableCall cancellableCall) {
        // The options arrive untyped and are cast, so the Api must be created with ClientOptions.
        return new TelemetryServiceClient(context, looper, clientCallbacks, (ClientOptions) obj, connectionListener, cancellableCall);
    }

}
