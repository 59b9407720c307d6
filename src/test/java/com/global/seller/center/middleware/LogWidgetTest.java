/*
 * Exercises the on-screen log widget that appears when LZDLogBase debug mode is on. AppLog calls
 * feed lists held by LogWidgetTool.instance, tab clicks point its adapter at one level's lines,
 * and the action button closes it. Each test fills AppGlobals and enables debug, then idles the
 * main looper so the widget exists before logging. Each test ends with the action button, which
 * the first test shows clears the instance and turns debug off, so the next test starts without a
 * widget.
 */
package com.global.seller.center.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.global.seller.center.middleware.log.AppLog;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.log.widget.LogWidgetTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.ColorRes2;
import app.resources2.IdRes2;
import app.runtime.global.AppGlobals;

/** With debug on, the app's log lines show in the on-screen log widget under their level's tab. */
@RunWith(RobolectricTestRunner.class)
public class LogWidgetTest {

    @Test
    public void debugModeShowsLogLinesInTheWidget() {
        Application app = RuntimeEnvironment.getApplication();
        new AppGlobals.Builder().withApplication(app).withContext(app)
                .withMainHandler(new Handler(Looper.getMainLooper())).apply();

        // Enabling debug builds the widget through the main thread, so the looper is idled before
        // LogWidgetTool.instance is read.
        LZDLogBase.getInstance().enableDebug();
        shadowOf(Looper.getMainLooper()).idle();
        AppLog.logWarning("Orders", "list slow");
        AppLog.logInfo("Orders", "list loaded");
        shadowOf(Looper.getMainLooper()).idle();
        LogWidgetTool widget = LogWidgetTool.instance;
        // The warning line is read from timeCostLogs; index 0 holds it as the only warning logged.
        assertEquals("list slow", tail(widget.timeCostLogs.get(0).getText()));
        // The info count is taken before the tab click, so the adapter's size can be compared with
        // the list it should now show.
        int infoLines = widget.infoLogs.size();

        // After the info tab is clicked, item 0 is expected to be the info line just logged.
        widget.rootLayout.findViewById(IdRes2.TAB_INFO).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(infoLines, widget.adapter.getCount());
        assertEquals("list loaded", tail(widget.adapter.getItem(0).getText()));

        widget.rootLayout.findViewById(IdRes2.ACTION_BUTTON).performClick();
        // The action button both drops the static instance and turns debug off, leaving no widget
        // behind for later tests.
        assertNull(LogWidgetTool.instance);
        assertTrue(!LZDLogBase.getInstance().isDebugEnabled());
    }

    @Test
    public void firstLineShowsInTheWarningColor() {
        Application app = openWidget();
        LogWidgetTool widget = LogWidgetTool.instance;
        // The earliest line sits at the end of allLogs, and it was logged while the widget opened.
        // Its colour is compared with ColorRes2.COLOR_RES_A.
        assertEquals(app.getResources().getColor(ColorRes2.COLOR_RES_A),
                widget.allLogs.get(widget.allLogs.size() - 1).getColor());
        widget.rootLayout.findViewById(IdRes2.ACTION_BUTTON).performClick();
    }

    @Test
    public void debugLinesLoggedTogetherEachShowOnce() {
        openWidget();
        LogWidgetTool widget = LogWidgetTool.instance;
        // The debug tab is selected before logging, so the two lines arrive while the adapter is
        // showing debug lines.
        widget.rootLayout.findViewById(IdRes2.TAB_DEBUG).performClick();
        AppLog.logDebug("Orders", "list opened");
        AppLog.logDebug("Orders", "list scrolled");
        shadowOf(Looper.getMainLooper()).idle();
        // The later line is item 0 and the earlier is item 1; a duplicated first line would push
        // "list opened" off index 1.
        assertEquals("list scrolled", tail(widget.adapter.getItem(0).getText()));
        assertEquals("list opened", tail(widget.adapter.getItem(1).getText()));
        widget.rootLayout.findViewById(IdRes2.ACTION_BUTTON).performClick();
    }

    @Test
    public void linesLoggedFromSeveralThreadsAreAllKept() throws Exception {
        openWidget();
        LogWidgetTool widget = LogWidgetTool.instance;
        widget.rootLayout.findViewById(IdRes2.TAB_DEBUG).performClick();
        // allLogs already holds lines from opening the widget, so the final total is checked
        // relative to this count.
        int firstLines = widget.allLogs.size();
        // Four threads each log 5000 info lines, 4 × 5000 = 20000, and no looper idle follows. The
        // lists must therefore be filled on the logging threads themselves without losing
        // concurrent adds.
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 5000; i++) {
                    AppLog.logInfo("Orders", "list loaded");
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(20000, widget.infoLogs.size());
        assertEquals(firstLines + 20000, widget.allLogs.size());
        widget.rootLayout.findViewById(IdRes2.ACTION_BUTTON).performClick();
    }

    private static Application openWidget() {
        Application app = RuntimeEnvironment.getApplication();
        new AppGlobals.Builder().withApplication(app).withContext(app)
                .withMainHandler(new Handler(Looper.getMainLooper())).apply();
        LZDLogBase.getInstance().enableDebug();
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    /**
     * Example: for "Orders: list slow", lastIndexOf finds ": " and +2 skips both characters,
     * giving "list slow". A line with no ": " gives -1 + 2 = 1 and only drops its first character.
     */
    private static String tail(String line) {
        return line.substring(line.lastIndexOf(": ") + 2);
    }
}
