package com.jalnelix.transaction.order;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.WdTransaction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

/** Rules the order page rests on. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmRulesTest {

    @After
    public void signInAgain() {
        System.clearProperty("stubs.settings");
    }

    @Test
    public void signedOutBuyerIsNotShownTheOrderPage() throws Exception {
        File settings = File.createTempFile("settings", ".properties");
        try (FileWriter writer = new FileWriter(settings)) {
            writer.write("login.loggedIn=false\n");
        }
        System.setProperty("stubs.settings", settings.getPath());
        Screens.answersFrom("src/test/resources/thor/order1");
        WdTransaction.getInstance().initialize("wdb");

        WdTransaction.getInstance().showOrderConfirmation("10001_1_20001", "", "", "", "");
        Screens.idle();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Screens.requests().isEmpty());
    }
}
