/*
 * Static holder for the active PrivacyHandler and the startup decision that uses HookUtil to gate
 * the process.
 */
package app.privacy;

import android.content.Context;

import account.session.ProcessUtils2;

public class PrivacyManager {
    public static PrivacyHandler handler;

    public static PrivacyHandler getHandler() {
        return handler;
    }

    public static void setHandler(PrivacyHandler impl) {
        PrivacyManager.handler = impl;
    }

    /**
     * Returns true when the privacy flow takes over. For process type 2 it does so at once.
     * Otherwise it does so when consent is missing: the process exits if the main queue holds only
     * non-launch work, and else it gets the redirecting Instrumentation. A null handler means no
     * gating and false.
     */
    public static boolean launchPrivacyIfNeeded(Context context) {
        if (handler == null) {
            return false;
        }

        int processType = ProcessUtils2.getProcessType(context);
        if (processType == 2) {
            return true;
        }

        if (handler.shouldShowPrivacy(context)) {
            if (HookUtil.isMainLooperIdle()) {
                System.exit(0);
            } else {
                HookUtil.installInstrumentation(context);
            }

            return true;
        }

        return false;
    }

    public static boolean needsPrivacyAgreement(Context context) {
        return handler != null && handler.shouldShowPrivacy(context);
    }
}
