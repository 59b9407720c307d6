/*
 * Coordinates sign-in for one client of ApiManager: two events must both arrive before the
 * client's h method is called with the stored account accessor and scopes. onSignInSuccess
 * supplies the accessor. ConnectionResultRunnable, posted to the ApiManager handler from
 * onConnectionResult, sets signInReady. Whichever event arrives second triggers signIn. Failures
 * are forwarded to the ApiInstance registered under apiKey.
 */
package app.playservices;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

import app.services.common.BaseClient;

public final class SignInCoordinator implements BaseClient.ConnectionProgressCallbacks, SignInCallbacks {

	public final Api.Client client;
	public final ApiKey<?> apiKey;
	public final ApiManager manager;

	/**
	 * Set only by onSignInSuccess with non-null arguments; signIn waits until it is non-null.
	 */
	@Nullable
	public IAccountAccessor accountAccessor = null;
	@Nullable
	public Set<Scope> scopes = null;
	public boolean signInReady = false;

	public SignInCoordinator(ApiManager manager,
	                         Api.Client client, ApiKey<?> apiKey) {
		this.manager = manager;
		this.client = client;
		this.apiKey = apiKey;
	}

	public static Api.Client getClient(SignInCoordinator manager) {
		return manager.client;
	}

	public static ApiKey<?> getApiKey(SignInCoordinator manager) {
		return manager.apiKey;
	}

	/**
	 * ConnectionResultRunnable calls this before it may call trySignIn, so that an onSignInSuccess
	 * arriving later also gets through.
	 */
	public static void setSignInReady(SignInCoordinator manager, boolean signInReady) {
		manager.signInReady = true;
	}

	public static void trySignIn(SignInCoordinator manager) {
		manager.signIn();
	}

	@Override
	@WorkerThread
	public final void onConnectionFailed(ConnectionResult connectionResult) {
		ApiInstance apiInstance = (ApiInstance) ApiManager.getApiInstances(this.manager).get(this.apiKey);
		if (apiInstance != null) {
			apiInstance.onSignInFailed(connectionResult);
		}

	}

	@Override
	public final void onConnectionResult(@NonNull ConnectionResult connectionResult) {
		// Moves the handling onto the ApiManager handler, where the ApiInstance map is read.
		ApiManager.getHandler(this.manager).post(new ConnectionResultRunnable(this, connectionResult));
	}

	@Override
	@WorkerThread
	public final void onSignInSuccess(@Nullable IAccountAccessor accountAccessor,
	                                  @Nullable Set<Scope> scopes) {
		if (accountAccessor != null && scopes != null) {
			this.accountAccessor = accountAccessor;
			this.scopes = scopes;
			this.signIn();
		} else {
			// A null accessor or scope set counts as failure: it is logged and forwarded through
			// onConnectionFailed as ConnectionResult code 4, leaving signInReady and the stored
			// fields unchanged.
			Log.wtf("GoogleApiManager",
					"Received null response from onSignInSuccess",
					new Exception());
			this.onConnectionFailed(new ConnectionResult(4));
		}
	}

	@WorkerThread
	public final void signIn() {
		// Example: if signInReady is set first, this returns without acting; the later
		// onSignInSuccess stores the accessor and calls again, now reaching h.
		if (this.signInReady && this.accountAccessor != null) {
			this.client.h(this.accountAccessor, this.scopes);
		}

	}
}
