/*
 * Runs one telemetry upload once the service client is connected: it casts the untyped client and
 * task arguments, sends the stored TelemetryData through the client's service interface, and then
 * completes the task with a null result. A RemoteException from the send propagates before the
 * task is completed.
 */
package app.telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.TelemetryData;

import app.playservices.Session;
import tasks.TaskSource;

public final class TelemetryCall implements Session {

    public final TelemetryData telemetryData;

    public TelemetryCall(TelemetryData telemetryData) {
        this.telemetryData = telemetryData;
    }

    @Override
    public final void accept(Object client, Object obj) throws RemoteException {
        TelemetryData telemetryData = this.telemetryData;
        TelemetryServiceClient serviceClient = (TelemetryServiceClient) client;
        TaskSource taskSource = (TaskSource) obj;
        Api.ClientKey<TelemetryServiceClient> clientKey = TelemetryClient.clientKey;
        ((TelemetryService) serviceClient.getService()).logTelemetryData(telemetryData);
        taskSource.setResult(null);
    }

}
