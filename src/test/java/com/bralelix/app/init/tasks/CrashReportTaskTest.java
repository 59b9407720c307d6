/*
 * Tests the crash reporter's start task against a saved default uncaught-exception handler, with
 * debug on in the app config. The test installs a handler that records messages, runs the task,
 * then calls the new default handler with a crash. It checks that the day's crash log holds the
 * exception and the thread name, and that the crash reached the handler installed before. The
 * saved handler is put back after each test.
 */
package com.bralelix.app.init.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bralelix.service.config.IAppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.crash.CrashLogDir;
import appconfig.AppConfigHolder;
import appcontext.AppContextHolder;

/** The crash reporter's start task: an uncaught crash is written to the day's crash log (debug), then handed to the handler before. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTaskTest {
    /**
     * Read when the test instance is made, so it holds the handler from before this test replaces
     * it.
     */
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void uncaughtCrashIsWrittenToTheCrashLogThenHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        // Debug is set to true, which is when the crash is written to the log file.
        AppConfigHolder.getInstance().init(null, new IAppConfig(Collections.<String, Object>singletonMap("debug", true)));
        List<String> previous = new ArrayList<>();
        // Installed before the task runs, so the task takes it as the handler to hand crashes on
        // to; it records each message.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e.getMessage()));

        new InitMotuCrashReporter().run(app, new HashMap<>());
        // The handler is called directly instead of throwing, so the test thread goes on to read
        // the log.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        File log = CrashLogDir.INSTANCE.getCrashLogFile();
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("IllegalStateException: boom"));
        assertTrue(text, text.contains("thread-> " + Thread.currentThread().getName()));
        // Exactly one "boom" shows that the crash was handed on once.
        assertEquals(Collections.singletonList("boom"), previous);
    }
}
