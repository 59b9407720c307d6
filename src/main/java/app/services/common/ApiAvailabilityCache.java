/*
 * Memoizes a service-availability result per int key. getClientAvailability returns 0 at once when
 * client.j() is false. Otherwise it keys on client.k() and answers from the cache; on a miss it
 * first reuses 0 if any larger key is already cached as 0, else asks PlayServicesAvailability, and
 * stores the answer either way. A value of -1 marks a miss, and clearCache drops every entry.
 */
package app.services.common;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import app.check.Preconditions;

import app.availability.PlayServicesAvailability;

public final class ApiAvailabilityCache
{
    /**
     * Maps each key to its last computed result; missing keys read as -1.
     */
    public final SparseIntArray errorCodes = new SparseIntArray();
    public PlayServicesAvailability availability;
    
    public ApiAvailabilityCache(@NonNull PlayServicesAvailability availability)
    {
        Preconditions.checkNotNull(availability);
        this.availability = availability;
    }
    
    public final int getClientAvailability(@NonNull Context context, @NonNull com.google.android.gms.common.api.a_2.f_2 client)
    {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(client);
        // This early 0 is never stored in the cache.
        if (!client.j()) {
            return 0;
        }
        int errorCode = client.k();
        int cachedErrorCode = this.getCachedAvailability(context, errorCode);
        if (cachedErrorCode == -1) {
            int i = 0;
            int errorCode2;
            while (true) {
                if (i >= this.errorCodes.size()) {
                    errorCode2 = -1;
                    break;
                }
                final int key = this.errorCodes.keyAt(i);
                // a higher key already known to be available (0) counts as available here as well
                if (key > errorCode && this.errorCodes.get(key) == 0) {
                    errorCode2 = 0;
                    break;
                }
                ++i;
            }
            if (errorCode2 == -1) {
                cachedErrorCode = this.availability.getServicesStatus(context, errorCode);
            }
            else {
                cachedErrorCode = errorCode2;
            }
            // Both the reused 0 and a queried result are stored, so the next call for this key is
            // a plain lookup.
            this.errorCodes.put(errorCode, cachedErrorCode);
        }
        return cachedErrorCode;
    }
    
    public final int getCachedAvailability(final Context context, final int errorCode) {
        return this.errorCodes.get(errorCode, -1);
    }
    
    public final void clearCache() {
        this.errorCodes.clear();
    }
}
