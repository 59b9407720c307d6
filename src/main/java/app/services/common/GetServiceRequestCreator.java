/*
 * Serializes and deserializes GetServiceRequest in SafeParcel format using field ids 1 to 8 and 10
 * to 15. writeToParcel emits the request's values in id order inside an object header.
 * createFromParcel walks the fields until the end offset, fills locals by id, keeps defaults for
 * ids not present and passes them to the constructor in the same id order. Both methods must agree
 * on the id and type of each field, so a change to one needs a matching change to the other.
 */
package app.services.common;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class GetServiceRequestCreator implements Parcelable.Creator
{
    public static void writeToParcel(final GetServiceRequest getServiceRequest, final Parcel parcel, final int flags) {
        // The returned position is handed to finishObjectHeader, which fills in the object's
        // length once all fields are written.
        final int header= SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, getServiceRequest.a);
        SafeParcelWriter.writeInt(parcel, 2, getServiceRequest.b_4);
        SafeParcelWriter.writeInt(parcel, 3, getServiceRequest.c_4);
        // With the last argument false, a null value is not written at all, so createFromParcel
        // keeps its default for that id; the same holds for ids 5 through 8, 10, 11 and 15.
        SafeParcelWriter.writeString(parcel, 4, getServiceRequest.a_5, false);
        SafeParcelWriter.writeIBinder(parcel, 5, getServiceRequest.a_7, false);
        SafeParcelWriter.writeTypedArray(parcel, 6, getServiceRequest.a_9, flags, false);
        SafeParcelWriter.writeBundle(parcel, 7, getServiceRequest.a_10, false);
        SafeParcelWriter.writeParcelable(parcel, 8, getServiceRequest.a_6, flags, false);
        SafeParcelWriter.writeTypedArray(parcel, 10, getServiceRequest.a_11, flags, false);
        SafeParcelWriter.writeTypedArray(parcel, 11, getServiceRequest.b_5, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 12, getServiceRequest.a_12);
        SafeParcelWriter.writeInt(parcel, 13, getServiceRequest.d);
        SafeParcelWriter.writeBoolean(parcel, 14, getServiceRequest.b_6);
        // Field 15 comes from E() rather than from a field.
        SafeParcelWriter.writeString(parcel, 15, getServiceRequest.E(), false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
    
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end= SafeParcelReader.I(parcel);
        // Scopes and both feature arrays start from GetServiceRequest.b and GetServiceRequest.c,
        // so absent ids 6, 10 and 11 yield those arrays instead of null.
        final Scope[] defaultScopes = GetServiceRequest.b;
        // A missing field 7 yields an empty, non-null Bundle.
        Bundle bundle = new Bundle();
        final Feature[] defaultFeatures = GetServiceRequest.c;
        Feature[] features = defaultFeatures;
        Feature[] otherFeatures = defaultFeatures;
        String firstString = null;
        String secondString = null;
        IBinder binder = null;
        Account account = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        int firstInt = 0;
        int secondInt = 0;
        int thirdInt = 0;
        int fourthInt = 0;
        Scope[] scopes = defaultScopes;
        while (parcel.dataPosition() < end) {
            final int header=SafeParcelReader.B(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                // Ids with no case, including 9, are passed to SafeParcelReader.H.
                default: {
                    SafeParcelReader.H(parcel, header);
                    continue;
                }
                case 1: {
                    firstInt = SafeParcelReader.D(parcel, header);
                    continue;
                }
                case 2: {
                    secondInt = SafeParcelReader.D(parcel, header);
                    continue;
                }
                case 3: {
                    thirdInt = SafeParcelReader.D(parcel, header);
                    continue;
                }
                case 4: {
                    firstString = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 5: {
                    binder = SafeParcelReader.readIBinder(parcel, header);
                    continue;
                }
                case 6: {
                    scopes = SafeParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
                    continue;
                }
                case 7: {
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    continue;
                }
                case 8: {
                    account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    continue;
                }
                case 10: {
                    features = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                    continue;
                }
                case 11: {
                    otherFeatures = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                    continue;
                }
                case 12: {
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 13: {
                    fourthInt = SafeParcelReader.D(parcel, header);
                    continue;
                }
                case 14: {
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 15: {
                    // Last case, so leaving the switch returns to the loop test.
                    secondString = SafeParcelReader.createString(parcel, header);
                }
            }
        }
        SafeParcelReader.t(parcel, end);
        // Argument order follows ids 1 to 8 then 10 to 15: three ints, a string, the binder,
        // scopes, the bundle, the account, two feature arrays, a flag, an int, a flag and a
        // string.
        return new GetServiceRequest(firstInt, secondInt, thirdInt, firstString, binder, scopes, bundle, account, features, otherFeatures, firstFlag, fourthInt, secondFlag, secondString);
    }
    
    @Override
    public final Object[] newArray(final int size) {
        return new GetServiceRequest[size];
    }
}
