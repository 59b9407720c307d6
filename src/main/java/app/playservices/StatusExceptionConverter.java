/*
 * Stateless StatusConverter that builds the Exception for a Status by delegating to
 * ApiExceptions.fromStatus, so every instance gives the same result.
 */
package app.playservices;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Status;

import app.services.common.ApiExceptions;

@KeepForSdk
public class StatusExceptionConverter implements StatusConverter {

	@Override
	@NonNull
	public final Exception toException(@NonNull Status status) {
		return ApiExceptions.fromStatus(status);
	}
}
