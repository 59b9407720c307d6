/*
 * Rebuilds a GoogleSignInAccount from a Parcel. createFromParcel reads entries until the parcel
 * position reaches the end offset taken at the start. It routes each entry by its case number into
 * one of twelve locals and passes those locals to the account constructor. newArray supplies typed
 * arrays for the Parcelable machinery.
 */
package app.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // The loop stops at this offset, so reading stays within this object's data.
        int end = SafeParcelReader.I(source);
        // Each local keeps its default, 0 or null, when its number never appears in the parcel.
        int i = 0;
        String id = null;
        String tokenId = null;
        String email = null;
        String displayName = null;
        Uri photoUrl = null;
        String idToken = null;
        String account = null;
        ArrayList scopes = null;
        String stringField11 = null;
        String stringField12 = null;
        long longField8 = 0;
        while (source.dataPosition() < end) {
            int header = SafeParcelReader.B(source);
            // Case numbers 1 to 12 match the constructor's argument order, so case 8, the long,
            // becomes the eighth argument.
            switch (SafeParcelReader.u(header)) {
                case 1:
                    i = SafeParcelReader.D(source, header);
                    break;
                case 2:
                    id = SafeParcelReader.o(source, header);
                    break;
                case 3:
                    tokenId = SafeParcelReader.o(source, header);
                    break;
                case 4:
                    email = SafeParcelReader.o(source, header);
                    break;
                case 5:
                    displayName = SafeParcelReader.o(source, header);
                    break;
                case 6:
                    photoUrl = SafeParcelReader.n(source, header, Uri.CREATOR);
                    break;
                case 7:
                    idToken = SafeParcelReader.o(source, header);
                    break;
                case 8:
                    longField8 = SafeParcelReader.E(source, header);
                    break;
                case 9:
                    account = SafeParcelReader.o(source, header);
                    break;
                case 10:
                    scopes = SafeParcelReader.s(source, header, Scope.CREATOR);
                    break;
                case 11:
                    stringField11 = SafeParcelReader.o(source, header);
                    break;
                case 12:
                    stringField12 = SafeParcelReader.o(source, header);
                    break;
                // Any number outside 1 to 12 is passed to H rather than stored in a local.
                default:
                    SafeParcelReader.H(source, header);
                    break;
            }
        }
        // Called once the loop has reached end.
        SafeParcelReader.t(source, end);
        return new GoogleSignInAccount(i, id, tokenId, email, displayName, photoUrl, idToken, longField8, account, scopes, stringField11, stringField12);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array is typed as GoogleSignInAccount[] although the raw Creator signature declares
        // Object[].
        return new GoogleSignInAccount[size];
    }
}
