package app.services.common;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

@KeepForSdk
public class ApiExceptions
{
    @NonNull
    @KeepForSdk
    public static ApiException fromStatus(@NonNull final Status status) {
        // Yields a ResolvableApiException when the status has a resolution, so callers can test for that subtype.
        if (status.hasResolution()) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }
}
