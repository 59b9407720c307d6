package app.session;

import android.text.method.PasswordTransformationMethod;

/**
 * The transformation that shows a password field's text as dots.
 */
public final class PasswordMaskFactory {
    private PasswordMaskFactory() {
    }

    public static PasswordTransformationMethod getInstance() {
        return PasswordTransformationMethod.getInstance();
    }
}
