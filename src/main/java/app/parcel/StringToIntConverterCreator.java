/*
 * Rebuilds a StringToIntConverter from a Parcel by looping while dataPosition is below the end
 * value from SafeParcelReader.I. Case 1 gives the version code. Case 2 gives a list read with
 * SafeParcelReader.s and zac.CREATOR. Any other case goes to SafeParcelReader.H.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zac;

import java.util.ArrayList;

public final class StringToIntConverterCreator implements Parcelable.Creator {
   public StringToIntConverterCreator() {
   }

   @Override
   public final Object[] newArray(int size) {
      return new StringToIntConverter[size];
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int versionCode = 0;
      int end = SafeParcelReader.I(parcel);
      // Stays null when case 2 never matches, and that null is passed to the StringToIntConverter
      // constructor.
      ArrayList entries = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.B(parcel);
         switch(SafeParcelReader.u(header)) {
         case 1:
            versionCode = SafeParcelReader.D(parcel, header);
            break;
         case 2:
            entries = SafeParcelReader.s(parcel, header, zac.CREATOR);
            break;
         default:
            SafeParcelReader.H(parcel, header);
         }
      }

      SafeParcelReader.t(parcel, end);
      return new StringToIntConverter(versionCode, entries);
   }
}
