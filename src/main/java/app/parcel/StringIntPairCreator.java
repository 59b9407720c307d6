/*
 * Rebuilds a zac from a Parcel by looping while dataPosition is below the end value from
 * SafeParcelReader.I. Each header is dispatched on SafeParcelReader.u: case 1 sets the version,
 * case 2 the String key and case 3 the int value. Any other case goes to SafeParcelReader.H.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.zac;

public final class StringIntPairCreator implements Parcelable.Creator {
   public StringIntPairCreator() {
   }

   @Override
   public final Object[] newArray(int size) {
      return new zac[size];
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      // Missing cases leave version 0, value 0 and a null key, and those defaults reach the zac
      // constructor.
      int versionCode = 0;
      int end = SafeParcelReader.I(parcel);
      int value = 0;
      String key = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.B(parcel);
         switch(SafeParcelReader.u(header)) {
         case 1:
            versionCode = SafeParcelReader.D(parcel, header);
            break;
         case 2:
            key = SafeParcelReader.o(parcel, header);
            break;
         case 3:
            // Cases 1 and 3 both use SafeParcelReader.D; only the case number decides whether the
            // int becomes versionCode or value.
            value = SafeParcelReader.D(parcel, header);
            break;
         default:
            SafeParcelReader.H(parcel, header);
         }
      }

      SafeParcelReader.t(parcel, end);
      return new zac(versionCode, key, value);
   }
}
