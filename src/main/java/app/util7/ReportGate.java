package app.util7;

import app.privacy.PrivacyAgreementImpl;
import appcontext.AppContextHolder;

/** The device reports go out only once the user has agreed to the privacy terms. */
public class ReportGate {

    public static boolean isEnabled() {
        return new PrivacyAgreementImpl().hasAgreedPrivacy(AppContextHolder.getContext());
    }
}
