package start;

import android.app.ActivityThread;

import app.privacy.PrivacyInstrumentation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as it runs past the privacy agreement. Each test's application is a fresh install's, whose
 * start wraps the main thread's instrumentation until the agreement; under Robolectric the manifest's
 * receivers are registered on the instrumentation that it wraps, so a test whose broadcasts must
 * reach them takes the wrapper off first.
 */
public final class PastAgreement {
    private PastAgreement() {
    }

    public static void apply() {
        ActivityThread thread = (ActivityThread) RuntimeEnvironment.getActivityThread();
        if (thread.getInstrumentation() instanceof PrivacyInstrumentation) {
            ReflectionHelpers.setField(thread, "mInstrumentation", ((PrivacyInstrumentation) thread.getInstrumentation()).base);
        }
    }
}
