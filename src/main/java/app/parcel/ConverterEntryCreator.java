/*
 * Rebuilds a zaa from a Parcel by looping while dataPosition is below the end value from
 * SafeParcelReader.I. Each pass switches on SafeParcelReader.u of the header. Case 1 gives the
 * version code, case 2 gives a StringToIntConverter read with that class's CREATOR, and any other
 * case goes to SafeParcelReader.H.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

public final class ConverterEntryCreator implements Parcelable.Creator {
   public ConverterEntryCreator() {
   }

   @Override
   public final Object[] newArray(int size) {
      return new zaa[size];
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      // If cases 1 and 2 never match, version 0 and a null converter are passed to the zaa
      // constructor unchanged.
      int versionCode = 0;
      int end = SafeParcelReader.I(parcel);
      StringToIntConverter converter = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.B(parcel);
         switch(SafeParcelReader.u(header)) {
         case 1:
            versionCode = SafeParcelReader.D(parcel, header);
            break;
         case 2:
            converter = SafeParcelReader.n(parcel, header, StringToIntConverter.CREATOR);
            break;
         default:
            SafeParcelReader.H(parcel, header);
         }
      }

      SafeParcelReader.t(parcel, end);
      return new zaa(versionCode, converter);
   }
}
