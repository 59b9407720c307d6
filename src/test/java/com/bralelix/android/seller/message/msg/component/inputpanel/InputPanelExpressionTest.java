/*
 * Runs three Robolectric tests against the chat input bar and the combined message panel, each
 * built on a bare activity. Before each test, the app globals are pointed at the test application,
 * the runtime settings are started, and the expression manager is dropped and loaded afresh. The
 * two emoji tests share a helper that passes only for exactly one ImageSpan lying over the key
 * with a decoded bitmap. The tool test collects the panel's tool-click events into a reference and
 * checks which tool a tap on the first grid page reports. Panels opened by an icon tap are checked
 * only after the main looper is idled, so that posted work has run.
 */
package com.bralelix.android.seller.message.msg.component.inputpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendVO;
import com.bralelix.android.seller.message.msg.component.combinepanel.MessagePanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.config7.RuntimeConfigProvider;
import app.res.ResourceIds;
import app.runtime.global.AppGlobals;
import env.RuntimeManager;
import expression2.ExpressionData;
import im.expression.ExpressionManager;

/**
 * An emoji in the chat's input bar: its key typed shows as its picture, and an emoji picked in the
 * expression panel goes into the text as its key, with its picture. A tool tapped in the panel of
 * more tools is the one that its page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class InputPanelExpressionTest {

    /**
     * Runs before every test, so each panel built below reads the globals and the expression set
     * prepared here.
     */
    @Before
    public void loadExpressions() {
        AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        // The app's start sets up the settings that the chat's tracking reads.
        RuntimeManager.getInstance().init(RuntimeEnvironment.getApplication(), new RuntimeConfigProvider());
        // The expressions that an earlier test of the process loaded stay in the manager.
        ExpressionManager.instance = null;
        // Loads the expression set into the new instance; the tests read ExpressionData.keys at
        // index 0 and 1, so at least two keys must be loaded.
        ExpressionManager.getInstance().init(true, null);
    }

    /**
     * Passes only if the whole text holds exactly one ImageSpan, from start to start plus the
     * key's length. A second span anywhere, for example from a second key in the text, fails the
     * count.
     */
    private static void assertEmojiAt(Editable text, int start, String key) {
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(start + key.length(), text.getSpanEnd(spans[0]));
        // The cast fails with a ClassCastException if the drawable is not a BitmapDrawable, which
        // also fails the test.
        assertNotNull(((BitmapDrawable) spans[0].getDrawable()).getBitmap());
    }

    @Test
    public void aTypedEmojiKeyBecomesItsPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputPanel panel = new InputPanel(activity, null);

        String key = ExpressionData.keys[0];
        // The key follows the three characters "Hi ", so its span must run from offset 3 to 3 plus
        // the key's length; no click is involved, only setText.
        panel.chatText.setText("Hi " + key + " there");

        assertEmojiAt(panel.getInputEditableText(), 3, key);
    }

    @Test
    public void anEmojiPickedInTheExpressionPanelGoesIntoTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessagePanel panel = new MessagePanel(activity, null);
        // A listener that accepts every event, so the panel has one to report to; this test checks
        // only the text.
        panel.setEventListener(event -> true);
        activity.setContentView(panel);
        panel.inputPanel.setInputText("Hi ");
        // The cursor sits at offset 3, the end of "Hi ", which is where the picked key and its
        // span are expected to start.
        panel.inputPanel.setSelection(3, 3);

        panel.inputPanel.chatExpressionIcon.performClick();
        // Idles the main looper so work posted by the click runs before the expression panel's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.expressionPanel.getVisibility());
        // The pager's first child is a FrameLayout that wraps the first page's RecyclerView;
        // either cast fails if the pager's children are built differently.
        RecyclerView page = (RecyclerView) ((FrameLayout) panel.expressionPanel.expressionPager.getChildAt(0)).getChildAt(0);
        // Clicks the icon at adapter position 1, so the expected key is ExpressionData.keys[1]. If
        // that item is not laid out, findViewHolderForAdapterPosition returns null and the test
        // ends in a NullPointerException.
        page.findViewHolderForAdapterPosition(1).itemView.findViewById(ResourceIds.expressionIcon).performClick();

        // The whole text must equal "Hi " followed by the key, so nothing may be added before or
        // after it.
        assertEquals("Hi " + ExpressionData.keys[1], panel.inputPanel.getInputText().toString());
        assertEmojiAt(panel.inputPanel.getInputEditableText(), 3, ExpressionData.keys[1]);
    }

    @Test
    public void aToolTappedOnTheFirstOfTwoToolPagesIsThatPagesTool() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessagePanel panel = new MessagePanel(activity, null);
        AtomicReference<Object> tapped = new AtomicReference<>();
        // Records only events named click_extend_tool. A later one overwrites the reference, so it
        // holds the last tapped tool's object.
        panel.setEventListener(event -> {
            if ("click_extend_tool".equals(event.name)) {
                tapped.set(event.object);
            }
            return true;
        });
        activity.setContentView(panel);
        List<ExtendVO> tools = new ArrayList<>();
        // Nine tools, titled Tool 0 to Tool 8, fill two pages according to the test's name; only
        // the first page is tapped.
        for (int i = 0; i < 9; i++) {
            ExtendVO tool = new ExtendVO();
            tool.title = "Tool " + i;
            tools.add(tool);
        }
        panel.setExtendData(tools);

        panel.inputPanel.chatMoreIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.extendPanel.getVisibility());
        // The pager holds the first page and the one beside it, the first page first.
        GridView firstPage = (GridView) ((FrameLayout) panel.extendPanel.pager.getChildAt(0)).getChildAt(0);
        // Clicks position 0 of the first page. A page that mapped its positions onto the wrong
        // slice of the list would report another title than Tool 0.
        firstPage.performItemClick(firstPage.getChildAt(0), 0, 0);

        // The cast expects the event's object to be the ExtendVO itself; a null reference here
        // means no tool click reached the listener.
        assertEquals("Tool 0", ((ExtendVO) tapped.get()).title);
    }
}
