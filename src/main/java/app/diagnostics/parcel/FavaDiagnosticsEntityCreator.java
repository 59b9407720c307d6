/*
 * Rebuilds a FavaDiagnosticsEntity from a safe-parcel Parcel. It reads tagged fields while the
 * parcel position stays below the bound returned by SafeParcelReader.I, then calls the entity's
 * three-argument constructor. newArray supplies typed arrays for the Parcelable framework.
 */
package app.diagnostics.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Defaults apply when a field is absent: 0 for both ints and null for the string.
        int intValue = 0;
        int readInt = 0;
        String readString = null;
        int validateObjectHeader = SafeParcelReader.I(parcel);
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.B(parcel);
            // Field id 1 fills the constructor's first int, 2 its string and 3 its last int; any
            // other id is passed to H instead.
            switch (SafeParcelReader.u(readHeader)) {
                case 1:
                    readInt = SafeParcelReader.D(parcel, readHeader);
                    break;
                case 2:
                    readString = SafeParcelReader.o(parcel, readHeader);
                    break;
                case 3:
                    intValue = SafeParcelReader.D(parcel, readHeader);
                    break;
                default:
                    SafeParcelReader.H(parcel, readHeader);
                    break;
            }
        }
        SafeParcelReader.t(parcel, validateObjectHeader);
        return new FavaDiagnosticsEntity(readInt, readString, intValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FavaDiagnosticsEntity[size];
    }
}
