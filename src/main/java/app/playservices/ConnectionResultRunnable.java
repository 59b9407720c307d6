/*
 * Handles a ConnectionResult that SignInCoordinator.onConnectionResult posted to the ApiManager
 * handler. It looks up the ApiInstance for the coordinator's key and stops if none is registered.
 * When the result passes r0, it marks sign-in ready and then either hands off to the coordinator's
 * signIn or calls h on the client directly. Otherwise the result goes to the instance as a
 * connection failure.
 */
package app.playservices;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionResultRunnable implements Runnable {

	public final SignInCoordinator manager;
	public final ConnectionResult result;

	public ConnectionResultRunnable(SignInCoordinator manager, ConnectionResult result) {
		this.manager = manager;
		this.result = result;
	}

	@Override
	public final void run() {
		ApiInstance apiInstance =
				(ApiInstance) ApiManager.getApiInstances(this.manager.manager).get(
						SignInCoordinator.getApiKey(this.manager));
		if (apiInstance == null) {
			return;
		} else {
			if (this.result.r0()) {
				SignInCoordinator.setSignInReady(this.manager, true);
				if (SignInCoordinator.getClient(this.manager).g()) {
					SignInCoordinator.trySignIn(this.manager);
					return;
				}
				try {
					SignInCoordinator.getClient(this.manager).h(null,
							SignInCoordinator.getClient(this.manager).b());
					return;
				} catch (SecurityException e) {
					// The SecurityException is logged and passed to f with the same message, and a
					// ConnectionResult with code 10 is reported instead of the original result.
					Log.e("GoogleApiManager",
							"Failed to get service from broker. ", e);
					SignInCoordinator.getClient(this.manager).f("Failed to get service from broker.");
					apiInstance.onConnectionFailed(new ConnectionResult(10), null);
					return;
				}
			} else {
				apiInstance.onConnectionFailed(this.result, null);
				return;
			}

		}

	}
}
