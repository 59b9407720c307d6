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
        // Yields a ResolvableApiException when r0() holds, so callers can test for that subtype.
        if (status.r0()) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }
}
