/*
 * Checks MessageModel equality through a HashSet. Two instances with the same messageId and
 * summary are added one after the other and leave a single element, which requires equals and
 * hashCode to agree for them.
 */
package com.taobao.message.orm_common.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * Messages are the same message when their messageIds are.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageModelTest {

    @Test
    public void aMessageLoadedTwiceIsKeptOnceInASet() {
        MessageModel first = new MessageModel();
        first.setMessageId("m1");
        first.setSummary("Is it in stock?");
        MessageModel again = new MessageModel();
        again.setMessageId("m1");
        again.setSummary("Is it in stock?");

        Set<MessageModel> messages = new HashSet<>();
        messages.add(first);
        messages.add(again);

        // Both fields match, so this result alone does not show which field equality rests on.
        assertEquals(1, messages.size());
    }
}
