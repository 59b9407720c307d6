package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program's start, run under Robolectric as a device would run it:
 * {@code mvn -q test -Dtest=StartApp [-Dstart.fresh=true] [-Dstart.taps=agree_btn,...]}.
 *
 * <p>Each process of the app runs in a sandbox of its own, so its static state starts empty. A
 * process begins by creating the Application that the manifest names (in the process that the
 * launched activity's manifest entry names), then creates each activity through the instrumentation
 * that the app's process holds, follows the activities that the app starts and finishes, and ends
 * where the code ends it (System.exit). An activity started for another process starts that process
 * once this one has ended, as a new launch. The app's data (preferences, databases, files) stays in
 * target/start/data between processes and between runs, as an installed app's would;
 * {@code start.fresh} wipes it first, as a fresh install. {@code start.taps} names the steps in
 * order: the id of a view to tap, id:text to tap the one of that id that shows the text, or id=text
 * to type the text into it (a view below the screen is scrolled down to); each comes once the app's
 * requests are answered and its main looper is idle, a second later on the app's clock. An activity
 * that no screen of this host resolves (the platform's own) is passed over. The screen is a phone's.
 * At the end the activity on screen is printed with its views and their texts, and saved as
 * target/start/screen.png where Robolectric's native graphics run.
 */
public class StartApp {
    static final String OUT = "target/start";
    static final String PACKAGE = "com.alibaba.icbu.app.aliexpress.seller";

    /** What a run of the start saw: the screens in the order they came, and the last on screen. */
    public static final class Run {
        public final List<String> activities = new ArrayList<>();
        public String screen;
        public String screenText = "";
    }

    @Test
    public void start() throws Exception {
        String taps = System.getProperty("start.taps", "");
        Run run = launch(Boolean.getBoolean("start.fresh"),
                taps.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(taps.split(","))));
        System.out.println("Activities: " + String.join(" -> ", run.activities));
        System.out.println(run.screen == null ? "No activity on screen: the app has closed."
                : "On screen: " + run.screen + "\n" + run.screenText);
    }

    /** Launches the app from the launcher and follows it to the screen where it rests. */
    public static Run launch(boolean fresh, List<String> taps) throws Exception {
        File data = new File(OUT, "data");
        if (fresh) {
            delete(data.toPath());
        }
        data.mkdirs();
        Run run = new Run();
        // The launcher's intent: no component yet, the first process finds the launcher activity.
        Deque<String> launches = new ArrayDeque<>();
        launches.add("launcher");
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        // The app's gateway requests go to the replacement server, on a free port of this machine,
        // unless the gateway.url setting already names one.
        gatewayserver.GatewayServer gateway = System.getProperty(mtopsdk.mtop.intf.Mtop.GATEWAY_URL_SETTING) == null
                ? gatewayserver.GatewayServer.start(0) : null;
        if (gateway != null) {
            System.setProperty(mtopsdk.mtop.intf.Mtop.GATEWAY_URL_SETTING, gateway.url());
        }
        try {
            while (!launches.isEmpty()) {
                List<String> outbox = new ArrayList<>();
                System.getProperties().put("start.launch", launches.poll());
                System.getProperties().put("start.data", data.getAbsolutePath());
                System.getProperties().put("start.taps", taps);
                System.getProperties().put("start.outbox", outbox);
                // Only the JDK's types cross from the sandboxes' class loaders to this one.
                System.getProperties().put("start.activities", run.activities);
                String[] screen = new String[2];
                System.getProperties().put("start.screen", screen);
                System.getProperties().remove("start.exited");
                runProcess();
                run.screen = screen[0];
                run.screenText = screen[1] == null ? "" : screen[1];
                launches.addAll(outbox);
            }
        } finally {
            System.setSecurityManager(before);
            if (gateway != null) {
                gateway.stop();
                System.clearProperty(mtopsdk.mtop.intf.Mtop.GATEWAY_URL_SETTING);
            }
        }
        return run;
    }

    private static void runProcess() throws Exception {
        boolean nativeGraphics = !System.getProperty("os.arch").contains("aarch64")
                && !System.getProperty("os.arch").contains("arm");
        ProcessRunner runner = new ProcessRunner(nativeGraphics ? DrawnProcess.class : AppProcess.class);
        List<Throwable> failures = new ArrayList<>();
        RunNotifier notifier = new RunNotifier();
        notifier.addListener(new RunListener() {
            @Override
            public void testFailure(Failure failure) {
                failures.add(failure.getException());
            }
        });
        runner.run(notifier);
        if (!failures.isEmpty()) {
            Throwable t = failures.get(0);
            throw t instanceof Exception ? (Exception) t : new RuntimeException(t);
        }
    }

    /** A Robolectric runner with injector, sandbox and static state of its own: one process. */
    static final class ProcessRunner extends RobolectricTestRunner {
        ProcessRunner(Class<?> testClass) throws InitializationError {
            super(testClass, defaultInjector().build());
        }
    }

    /** System.exit ends the app's process, not the JVM. */
    static final class ExitTrap extends SecurityManager {
        @Override
        public void checkExit(int status) {
            System.getProperties().put("start.exited", Boolean.TRUE);
            throw new SecurityException("process exit " + status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }

    static void delete(Path path) throws IOException {
        if (!Files.exists(path)) {
            return;
        }
        try (Stream<Path> walk = Files.walk(path)) {
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    static void copy(Path from, Path to) throws IOException {
        delete(to);
        Files.createDirectories(to);
        try (Stream<Path> walk = Files.walk(from)) {
            for (Path p : (Iterable<Path>) walk::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** The process name that the app reads, set before its Application is created. */
    @Implements(Application.class)
    public static class NamedProcess extends ShadowApplication {
        static String name;

        @Implementation
        protected static String getProcessName() {
            return name;
        }
    }

    /** One process of the app, from its Application to its end. */
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Config(shadows = NamedProcess.class, qualifiers = "w411dp-h891dp")
    public static class AppProcess {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private final Deque<Intent> pending = new ArrayDeque<>();
        private String processName;
        private Application app;

        @Test
        @SuppressWarnings("unchecked")
        public void run() throws Exception {
            List<String> activities = (List<String>) System.getProperties().get("start.activities");
            String[] screen = (String[]) System.getProperties().get("start.screen");
            List<String> taps = (List<String>) System.getProperties().get("start.taps");
            List<String> outbox = (List<String>) System.getProperties().get("start.outbox");
            String launch = (String) System.getProperties().get("start.launch");
            Path saved = new File((String) System.getProperties().get("start.data")).toPath();

            // A launch is "process|intent": the process that the activity's manifest entry names,
            // found by the process that started it. The launcher's runs in the package's process.
            int bar = launch.indexOf('|');
            Intent first = bar < 0 ? null : unmarshall(launch.substring(bar + 1));
            processName = bar < 0 ? PACKAGE : launch.substring(0, bar);
            NamedProcess.name = processName;
            // The app's data directory, which Robolectric names after the package.
            Path dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir");
            copy(saved, dataDir);
            ActivityThread thread = (ActivityThread) RuntimeEnvironment.getActivityThread();
            Instrumentation harness = thread.getInstrumentation();
            try {
                app = RuntimeEnvironment.getApplication();
                if (first == null) {
                    first = launcherIntent();
                }
                pending.add(first);
                loop(activities, taps, outbox);
            } catch (Throwable t) {
                if (!exited()) {
                    throw t;
                }
            } finally {
                copy(dataDir, saved);
                // The process is over: Robolectric's own instrumentation, which the app may have
                // wrapped, takes its place again for the sandbox's tear-down.
                if (harness != null) {
                    ReflectionHelpers.setField(thread, "mInstrumentation", harness);
                }
            }
            if (exited()) {
                // Activities started for this process before it ended start it again.
                for (Intent intent : pending) {
                    send(intent, outbox);
                }
                System.out.println("[start] process " + processName + " ended");
            } else {
                screen(screen);
            }
        }

        private static boolean exited() {
            return System.getProperties().get("start.exited") != null;
        }

        private Intent launcherIntent() {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest names no launcher activity (MAIN/LAUNCHER)");
            }
            ActivityInfo info = found.get(0).activityInfo;
            return main.setComponent(new ComponentName(info.packageName, info.name))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        private void loop(List<String> activities, List<String> taps, List<String> outbox) throws Exception {
            boolean settled = false;
            while (true) {
                ShadowLooper.idleMainLooper();
                // Robolectric hands the started pages back newest first: they are queued in the order started.
                Deque<Intent> started = new ArrayDeque<>();
                Intent next;
                while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                    started.push(next);
                }
                pending.addAll(started);
                boolean worked = false;
                for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                    if (controller.get().isFinishing()) {
                        stack.remove(controller);
                        controller.pause().stop().destroy();
                        worked = true;
                    }
                }
                if (!pending.isEmpty()) {
                    Intent intent = pending.poll();
                    ComponentName component = intent.resolveActivity(app.getPackageManager());
                    if (component == null) {
                        // A screen of the platform or of another app, which this host has not.
                        System.out.println("[start] no activity here for " + intent);
                    } else if (!processOf(component).equals(processName)) {
                        send(intent, outbox);
                    } else {
                        start(activities, intent, component);
                    }
                    continue;
                }
                if (worked) {
                    continue;
                }
                if (!settled) {
                    // A person's next step comes once the app's answers are in, a moment later.
                    settle();
                    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                    settled = true;
                    continue;
                }
                if (!taps.isEmpty() && !stack.isEmpty()) {
                    step(taps.remove(0));
                    settled = false;
                    continue;
                }
                return;
            }
        }

        private String processOf(ComponentName component) throws Exception {
            return app.getPackageManager().getActivityInfo(component, 0).processName;
        }

        private void send(Intent intent, List<String> outbox) throws Exception {
            ComponentName component = intent.resolveActivity(app.getPackageManager());
            intent.setComponent(component);
            // The whole intent, extras included, as a parcel: what the system hands the process.
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            outbox.add(processOf(component) + "|" + Base64.getEncoder().encodeToString(parcel.marshall()));
            parcel.recycle();
        }

        private static Intent unmarshall(String data) {
            byte[] bytes = Base64.getDecoder().decode(data);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Intent intent = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            return intent;
        }

        private void start(List<String> activities, Intent intent, ComponentName component) throws Exception {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    stack.pop().pause().stop().destroy();
                }
            }
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            intent.setComponent(component);
            // The process's own instrumentation creates the activity, as on a device.
            Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
            Activity activity = instrumentation.newActivity(app.getClassLoader(), component.getClassName(), intent);
            activities.add(activity.getClass().getSimpleName());
            System.out.println("[start] " + processName + ": " + activity.getClass().getName());
            ActivityController<Activity> controller = ActivityController.of(activity, intent);
            stack.push(controller);
            controller.create().start().postCreate(null).resume().visible();
        }

        /** Waits until no thread is in an HTTP exchange and the main looper is idle, ten seconds at most. */
        private static void settle() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            int quiet = 0;
            while (quiet < 5 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
                quiet = requesting() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            }
        }

        private static boolean requesting() {
            for (StackTraceElement[] frames : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : frames) {
                    if (frame.getClassName().startsWith("sun.net.www.protocol.http.")) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * A step: "id" taps the view of that id, "id:text" the one of them that shows the text, and
         * "id=text" types the text into it; a view not on screen is scrolled down to.
         */
        private void step(String step) {
            int equals = step.indexOf('=');
            int colon = equals < 0 ? step.indexOf(':') : -1;
            String idName = step.substring(0, equals >= 0 ? equals : colon >= 0 ? colon : step.length());
            Activity top = stack.peek().get();
            int id = top.getResources().getIdentifier(idName, "id", app.getPackageName());
            View root = top.getWindow().getDecorView();
            String text = colon < 0 ? null : step.substring(colon + 1);
            View view = id == 0 ? null : find(root, id, text);
            // One further down comes into view as a person scrolls down to it.
            for (int i = 0; view == null && id != 0 && i < 20 && scrollDown(root); i++) {
                ShadowLooper.idleMainLooper();
                view = find(root, id, text);
            }
            if (view == null) {
                throw new IllegalStateException("no view " + step + " on " + top.getClass().getName());
            }
            if (equals >= 0) {
                System.out.println("[start] type into " + idName);
                ((TextView) view).setText(step.substring(equals + 1));
                return;
            }
            System.out.println("[start] tap " + step);
            // The tap lands on the clickable view under the finger.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }

        /** Scrolls the first view that can scroll further down by its height; false where none can. */
        private static boolean scrollDown(View view) {
            if (view.isShown() && view.canScrollVertically(1)) {
                view.scrollBy(0, view.getHeight());
                return true;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (scrollDown(((ViewGroup) view).getChildAt(i))) {
                        return true;
                    }
                }
            }
            return false;
        }

        private static View find(View view, int id, String text) {
            if (view.getId() == id && (text == null
                    || view instanceof TextView && text.contentEquals(((TextView) view).getText()))) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = find(((ViewGroup) view).getChildAt(i), id, text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private void screen(String[] screen) throws IOException {
            if (stack.isEmpty()) {
                return;
            }
            Activity top = stack.peek().get();
            screen[0] = top.getClass().getName();
            View root = top.getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            describe(root, "  ", text);
            screen[1] = text.toString();
            save(root);
        }

        private void describe(View view, String indent, StringBuilder out) {
            if (view.getVisibility() == View.GONE) {
                return;
            }
            out.append(indent).append(view.getClass().getSimpleName());
            if (view.getId() > 0) {
                try {
                    out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (Exception ignored) {
                    // an id made in code has no name
                }
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            }
            out.append('\n');
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    describe(group.getChildAt(i), indent + "  ", out);
                }
            }
        }

        /** Saves the screen as a PNG when the sandbox draws for real. */
        protected void save(View root) throws IOException {
        }
    }

    /** A process whose screen Robolectric's native graphics draw. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class DrawnProcess extends AppProcess {
        @Override
        protected void save(View root) throws IOException {
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(OUT, "screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start] screen saved to " + png.getPath());
        }
    }
}
