/*
 * Runs the app-loading service's error path twice against one FrameLayout container. The first
 * error carries both button text and a url, and the second carries text only. The test then checks
 * that the second call reuses the error view left by the first instead of adding another child.
 * The `button` helper treats the error view's last two children as its two buttons, indexed 0 and
 * 1.
 */
package com.taobao.windmill.service;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.widget.WMLErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The runtime's app-loading service: a page's load error is shown in one error view of the page's
 * container however often it fails, with the error's title and subtitle; its button shows only
 * with both a text and a url.
 */
@RunWith(RobolectricTestRunner.class)
public class WMLAppLoadServiceImplTest {

    @Test
    public void pageErrorsShareOneErrorViewWithTheButtonOnlyWhenItHasAUrl() {
        IWMLAppLoadService service = WMLServiceManager.getService(IWMLAppLoadService.class);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        IWMLAppLoadService.WMLErrorInfo first = new IWMLAppLoadService.WMLErrorInfo("Offline", "Try again later", "E1", "timeout", null);
        first.buttonText = "Retry";
        first.buttonUrl = "https://m.shop.example/retry";
        IWMLAppLoadService.WMLErrorInfo second = new IWMLAppLoadService.WMLErrorInfo("Closed", "The app is closed", "E2", "closed", null);
        // The second error gets button text but no url, so its button has to stay hidden.
        second.buttonText = "Retry";

        service.onPageLoadError(container, null, null, first);
        // The error view is read as the container's first child; the cast fails the test if
        // anything else was put there.
        WMLErrorView shown = (WMLErrorView) container.getChildAt(0);
        assertEquals(View.VISIBLE, button(shown, 0).getVisibility());
        assertEquals("Retry", button(shown, 0).getText().toString());
        // Same container again, so the view found above is the one expected to change.
        service.onPageLoadError(container, null, null, second);

        // Still one child: the second error updated the existing view rather than stacking a new
        // one.
        assertEquals(1, container.getChildCount());
        // Child 1 of the error view holds the title, now the second error's.
        assertEquals("Closed", ((TextView) shown.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, button(shown, 0).getVisibility());
        assertEquals(View.GONE, button(shown, 1).getVisibility());
    }

    private static Button button(WMLErrorView view, int which) {
        // With n children, which 0 picks child n-2 and which 1 picks n-1; for example, 5 children
        // give indices 3 and 4.
        return (Button) view.getChildAt(view.getChildCount() - 2 + which);
    }
}
