/*
 * Rebuilds a ConnectionTelemetryConfiguration from a SafeParcel-format parcel. It reads fields by
 * id until the parcel position reaches the end offset from SafeParcelReader.I, assigns ids 1 to 6
 * to local values and hands every other id to SafeParcelReader.H. It then passes the six values to
 * the constructor in id order.
 */
package app.services.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionTelemetryConfigurationCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end= SafeParcelReader.I(parcel);
        // Defaults used when a field id is absent from the parcel: null, false or 0.
        RootTelemetryConfiguration rootTelemetryConfiguration= null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        int[] firstArray = null;
        int intValue = 0;
        int[] secondArray = null;
        while (parcel.dataPosition() < end) {
            final int header=SafeParcelReader.B(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    SafeParcelReader.H(parcel, header);
                    continue;
                }
                case 1: {
                    // Field 1 is a nested parcelable read through RootTelemetryConfiguration's own
                    // CREATOR.
                    rootTelemetryConfiguration = SafeParcelReader.createParcelable(parcel, header, RootTelemetryConfiguration.CREATOR);
                    continue;
                }
                case 2: {
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 3: {
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 4: {
                    firstArray = SafeParcelReader.createIntArray(parcel, header);
                    continue;
                }
                case 5: {
                    intValue = SafeParcelReader.D(parcel, header);
                    continue;
                }
                case 6: {
                    // Last case, so no continue is needed: leaving the switch returns to the loop
                    // test.
                    secondArray= SafeParcelReader.createIntArray(parcel, header);
                }
            }
        }
        SafeParcelReader.t(parcel, end);
        return new ConnectionTelemetryConfiguration(rootTelemetryConfiguration, firstFlag, secondFlag, firstArray, intValue, secondArray);
    }
    
    @Override
    public final Object[] newArray(final int size) {
        // Typed array so callers can cast the result to ConnectionTelemetryConfiguration[].
        return new ConnectionTelemetryConfiguration[size];
    }
}
