/*
 * Runs on the main thread to act on a failed connection held by PendingConnectionError, and does
 * nothing unless the callback reports started. It chooses one of three responses from the
 * ConnectionResult. It can launch GoogleApiActivity with request code 1, or show the availability
 * error dialog with request code 2. When neither applies, it handles code 18 with an updating
 * dialog and otherwise reports the failure through ErrorResolutionCallback.onResolutionFailed with
 * the client id.
 */
package app.playservices;

import android.app.Dialog;

import androidx.annotation.MainThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;

import app.services.common.Preconditions;

public final class ConnectionResolver implements Runnable {
	public final ErrorResolutionCallback callback;
	public final PendingConnectionError helper;

	public ConnectionResolver(ErrorResolutionCallback callback, PendingConnectionError helper) {
		this.callback = callback;
		this.helper = helper;
	}

	@Override
	@MainThread
	public final void run() {
		if (!this.callback.started) {
			return;
		} else {
			ConnectionResult connectionResult = this.helper.getConnectionResult();
			if (connectionResult.o0()) {
				((LifecycleCallback) this.callback).a.startActivityForResult(GoogleApiActivity
						.a(this.callback.b(),
								Preconditions.checkNotNull(connectionResult.l0()),
								this.helper.getClientId(), false),
						1);
				return;
			} else if (this.callback.apiAvailability.b(this.callback.b(),
					connectionResult.E(), null) != null) {
				this.callback.apiAvailability
						.v(this.callback.b(),
								((LifecycleCallback) this.callback).a,
								connectionResult.E(), 2, this.callback);
				return;
			} else {
				// 18: Google Play services is being updated
				if (connectionResult.E() == 18) {

					// The dialog obtained here is handed to UpdateDialogCallback, which is passed
					// to r together with the application context rather than the activity.
					ErrorResolutionCallback callback = this.callback;
					Dialog dialog = callback.apiAvailability.q(callback.b(), this.callback);
					ErrorResolutionCallback callback2 = this.callback;
					callback2.apiAvailability
							.r(callback2.b().getApplicationContext(),
									new UpdateDialogCallback(this, dialog));

				} else {

					ErrorResolutionCallback.onResolutionFailed(this.callback, connectionResult, this.helper.getClientId());
				}

				return;
			}
		}

	}
}
