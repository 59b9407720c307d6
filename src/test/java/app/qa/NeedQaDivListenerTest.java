/*
 * Plain JUnit checks of the QA step before a message is sent. A 200 reply with an empty data map
 * must call onSkip exactly once. The sender's template scan must find a flagged JSON template even
 * when an earlier card's template is not JSON.
 */
package app.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;

/** The needQADiv reply: a success with no data lets the message go out as usual. */
public class NeedQaDivListenerTest {

    @Test
    public void successReplyWithEmptyDataSkipsTheQaStep() {
        // A one-element array so the anonymous callback can count its calls.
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

        // Status 200 with an empty map is the success-with-no-data case.
        listener.onResult(200, new HashMap<String, Object>());

        assertEquals(1, skipped[0]);
    }

    @Test
    public void aFlaggedMessageAfterACardWithoutJsonTemplateIsFound() {
        MessageDO card = new MessageDO();
        card.messageDataType = 1;
        // "order card" cannot be parsed as JSON, so the scan has to get past it to reach the
        // flagged message after it.
        card.templateData = "order card";
        MessageDO flagged = new MessageDO();
        flagged.messageDataType = 1;
        flagged.templateData = "{\"flag\":\"1\"}";

        assertTrue(QaMessageSender.getInstance().hasFlaggedTemplate(Arrays.asList(card, flagged)));
    }
}
