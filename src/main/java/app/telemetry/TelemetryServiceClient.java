/*
 * Describes how to bind to the client-telemetry service: its interface descriptor, the intent
 * action used to start it, the features it must offer, and the extras sent on connect, which come
 * from the stored options. When a binder arrives, asInterface turns it into the TelemetryService
 * that TelemetryCall uses.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

import app.playservices.CancellableCall;
import app.playservices.ConnectionListener;
import app.services.common.BaseServiceClient;
import app.services.common.ClientCallbacks;
import app.services.common.ClientOptions;
import features.TelemetryScopes;

public final class TelemetryServiceClient extends BaseServiceClient {

    public final ClientOptions telemetryOptions;

    public TelemetryServiceClient(Context context, Looper looper, ClientCallbacks clientCallbacks, ClientOptions options, ConnectionListener connectionListener, CancellableCall cancellableCall) {
        super(context, looper, 270, clientCallbacks, connectionListener, cancellableCall);
        this.telemetryOptions = options;
    }

    @Override
    @NonNull
    public final String getServiceDescriptor() {
        // Must equal the descriptor passed to queryLocalInterface in asInterface.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    @NonNull
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        return TelemetryScopes.FEATURES;
    }

    @Override
    public final Bundle getExtraBundle() {
        // The options are serialized into the connection extras, so telemetryOptions must be
        // non-null when connecting.
        return this.telemetryOptions.toBundle();
    }

    @Override
    @Nullable
    public final IInterface asInterface(IBinder iBinder) {
        // A null binder yields no interface.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // A TelemetryService already living in this process is returned directly; otherwise the
        // binder is wrapped in a new TelemetryService.
        return queryLocalInterface instanceof TelemetryService ? (TelemetryService) queryLocalInterface : new TelemetryService(iBinder);
    }

}
