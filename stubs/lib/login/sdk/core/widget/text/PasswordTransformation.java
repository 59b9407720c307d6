/*
 * Stand-in for the sign-in SDK's password mask (the maker's SDK, not served): the platform's.
 */
package lib.login.sdk.core.widget.text;

import android.text.method.PasswordTransformationMethod;

public class PasswordTransformation extends PasswordTransformationMethod {
    private static final PasswordTransformation INSTANCE = new PasswordTransformation();

    public static PasswordTransformation getInstance() {
        return INSTANCE;
    }
}
