/*
 * Rebuilds a MethodInvocation from a SafeParcel-format parcel. It reads fields by id until the end
 * offset from SafeParcelReader.I and passes ids 1 to 9 to the constructor in id order; ids without
 * a case go to SafeParcelReader.H.
 */
package app.services.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MethodInvocationCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.I(parcel);
        // Absent fields keep these defaults; field 9 alone defaults to -1 rather than 0.
        int firstInt = 0, secondInt = 0, thirdInt = 0, fourthInt = 0, fifthInt = -1;
        long firstLong = 0, secondLong = 0;
        String firstString = null;
        String secondString = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.B(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    firstInt = SafeParcelReader.D(parcel, header);
                    break;
                case 2:
                    secondInt = SafeParcelReader.D(parcel, header);
                    break;
                case 3:
                    thirdInt = SafeParcelReader.D(parcel, header);
                    break;
                case 4:
                    // Ids 4 and 5 hold longs, the only 64-bit fields here.
                    firstLong = SafeParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    secondLong = SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    firstString = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    secondString = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    fourthInt = SafeParcelReader.D(parcel, header);
                    break;
                case 9:
                    fifthInt = SafeParcelReader.D(parcel, header);
                    break;
                default:
                    SafeParcelReader.H(parcel, header);
                    break;
            }
        }
        // Called after the loop with the same end offset read at the start.
        SafeParcelReader.t(parcel, end);
        // Constructor order: ints for ids 1 to 3, longs for 4 and 5, strings for 6 and 7, ints for
        // 8 and 9.
        return new MethodInvocation(firstInt, secondInt, thirdInt, firstLong, secondLong, firstString, secondString, fourthInt, fifthInt);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MethodInvocation[size];
    }
}
