package app.qa;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

/** The needQADiv reply: a success with no data lets the message go out as usual. */
public class NeedQaDivListenerTest {

    @Test
    public void successReplyWithEmptyDataSkipsTheQaStep() {
        final int[] skipped = {0};
        QaMessageSender.QaResultCallback callback = new QaMessageSender.QaResultCallback() {
            @Override
            public void onSkip() {
                skipped[0]++;
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onDismiss() {
            }
        };
        NeedQaDivListener listener = new NeedQaDivListener(null, null, callback, "Hello", "1001", "order-1");

        listener.onResult(200, new HashMap<String, Object>());

        assertEquals(1, skipped[0]);
    }
}
