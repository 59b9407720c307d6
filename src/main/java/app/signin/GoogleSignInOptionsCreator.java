/*
 * Rebuilds a GoogleSignInOptions from a Parcel using the same pattern as the account creator. It
 * reads entries until the end offset taken at the start, routes each one by case number into one
 * of ten locals, then constructs the options from them. The scope list, the extension list and the
 * Account are read through their own CREATORs, and newArray returns typed arrays.
 */
package app.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // The loop stops at this offset, so reading stays within this object's data.
        int end = SafeParcelReader.I(source);
        int i = 0;
        ArrayList scopes = null;
        Account account = null;
        String stringField7 = null;
        String stringField8 = null;
        ArrayList extensions = null;
        String stringField10 = null;
        // The three flags default to false, and the strings and lists to null, when their numbers
        // are absent.
        boolean flagField4 = false;
        boolean flagField5 = false;
        boolean flagField6 = false;
        while (source.dataPosition() < end) {
            int header = SafeParcelReader.B(source);
            // Constructor arguments follow case numbers 1 to 10 in order, so flags 4 to 6 sit
            // between the account and string 7.
            switch (SafeParcelReader.u(header)) {
                case 1:
                    i = SafeParcelReader.D(source, header);
                    break;
                case 2:
                    scopes = SafeParcelReader.s(source, header, Scope.CREATOR);
                    break;
                case 3:
                    account = SafeParcelReader.n(source, header, Account.CREATOR);
                    break;
                case 4:
                    flagField4 = SafeParcelReader.v(source, header);
                    break;
                case 5:
                    flagField5 = SafeParcelReader.v(source, header);
                    break;
                case 6:
                    flagField6 = SafeParcelReader.v(source, header);
                    break;
                case 7:
                    stringField7 = SafeParcelReader.o(source, header);
                    break;
                case 8:
                    stringField8 = SafeParcelReader.o(source, header);
                    break;
                case 9:
                    extensions = SafeParcelReader.s(source, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                    break;
                case 10:
                    stringField10 = SafeParcelReader.o(source, header);
                    break;
                // Any other number is passed to H rather than stored in a local.
                default:
                    SafeParcelReader.H(source, header);
                    break;
            }
        }
        SafeParcelReader.t(source, end);
        return new GoogleSignInOptions(i, scopes, account, flagField4, flagField5, flagField6, stringField7, stringField8, extensions, stringField10);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array is typed as GoogleSignInOptions[] although the raw signature declares
        // Object[].
        return new GoogleSignInOptions[size];
    }
}
