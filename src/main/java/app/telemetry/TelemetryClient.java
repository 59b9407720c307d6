/*
 * Exposes the client-telemetry service as a Play services GoogleApi. The static key, builder and
 * Api are linked so the framework builds a TelemetryServiceClient for this API, which
 * TelemetryCall then casts back. Each sendTelemetryData call builds a request that requires the
 * telemetry feature, with auto-resolving of missing features switched off, runs a TelemetryCall,
 * and passes the built request to d, returning its pending result.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.TelemetryData;

import tasks.PendingResult;

import app.playservices.BehaviorResolver;
import app.services.common.ClientApi;
import app.services.common.ClientOptions;
import features.TelemetryScopes;

public final class TelemetryClient extends GoogleApi<ClientOptions> implements ClientApi {

    public static final Api.ClientKey<TelemetryServiceClient> clientKey = new Api.ClientKey<>();
    public static final Api.AbstractClientBuilder<TelemetryServiceClient, ClientOptions> clientBuilder = new TelemetryClientBuilder();
    public static final Api<ClientOptions> api = new Api<>("ClientTelemetry.API", clientBuilder, clientKey);

    public TelemetryClient(Context context, ClientOptions telemetryLoggingOptions) {
        super(context, api, telemetryLoggingOptions, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final PendingResult<Void> sendTelemetryData(TelemetryData telemetryData) {
        BehaviorResolver.Builder builder = BehaviorResolver.builder();
        builder.setFeatures(TelemetryScopes.SCOPE);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryCall(telemetryData));
        return d(builder.build());
    }

}
