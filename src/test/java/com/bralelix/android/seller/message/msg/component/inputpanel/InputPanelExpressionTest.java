package com.bralelix.android.seller.message.msg.component.inputpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.runtime.global.AppGlobals;
import expression2.ExpressionData;
import im.expression.ExpressionManager;

/**
 * An emoji's key typed in the chat's input bar shows as the emoji's picture, from the built-in
 * expressions that the chat loads.
 */
@RunWith(RobolectricTestRunner.class)
public class InputPanelExpressionTest {

    @Test
    public void aTypedEmojiKeyBecomesItsPicture() {
        AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        // The expressions that an earlier test of the process loaded stay in the manager.
        ExpressionManager.instance = null;
        ExpressionManager.getInstance().init(true, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputPanel panel = new InputPanel(activity, null);

        String key = ExpressionData.keys[0];
        panel.chatText.setText("Hi " + key + " there");

        Editable text = panel.getInputEditableText();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, text.getSpanStart(spans[0]));
        assertEquals(3 + key.length(), text.getSpanEnd(spans[0]));
        assertNotNull(((BitmapDrawable) spans[0].getDrawable()).getBitmap());
    }
}
