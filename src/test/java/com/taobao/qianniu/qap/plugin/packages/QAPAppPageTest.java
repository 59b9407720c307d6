/*
 * Checks two rules of the page mapper. A stored page entity with no value maps to a web page. Two
 * pages made from the same space, app id and value are equal and hash alike, even when one also
 * has a launch mode and the default flag set, so a HashSet holding one finds the other.
 */
package com.taobao.qianniu.qap.plugin.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.qianniu.qap.data.entitiy.QAPPageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * A plug-in's page as the store maps it: its type comes from its value, and it is identified by
 * space, app id and value.
 */
@RunWith(RobolectricTestRunner.class)
public class QAPAppPageTest {

    @Test
    public void aStoredPageWithoutValueIsAWebPage() {
        QAPPageEntity entity = new QAPPageEntity();
        entity.setSpaceId("space-9");
        entity.setPluginId("9001");

        // Only the space and plug-in id are set; the value is left unset.
        QAPAppPage page = new QAPAppPage.Mapper().fromEntity(entity);

        assertEquals(QAPAppPage.TYPE_WEB, page.getType());
    }

    @Test
    public void theSamePageWithAnotherLaunchModeIsFoundInASet() {
        QAPAppPage page = new QAPAppPage.Mapper().fromPageValue("space-9", "9001", "https://seller.example/stock/home.html");
        QAPAppPage stored = new QAPAppPage.Mapper().fromPageValue("space-9", "9001", "https://seller.example/stock/home.html");
        // Launch mode and default flag differ from the other page; the check below needs them to
        // play no part in equality.
        stored.setLaunchMode(QAPAppPage.LAUNCH_MODE_SINGLE_TASK);
        stored.setDefault(true);
        Set<QAPAppPage> pages = new HashSet<>();
        pages.add(stored);

        assertTrue(pages.contains(page));
    }
}
