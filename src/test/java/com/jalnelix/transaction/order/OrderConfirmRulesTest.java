/*
 * Robolectric tests of when the order confirmation page opens and what it shows for unusual
 * answers and settings. Each case picks an answers folder with Screens.answersFrom and may write
 * settings to a temporary properties file named by the stubs.settings system property. It then
 * starts the flow through WdTransaction or through Nav links and checks the started intents, the
 * requests or the texts shown. The property is cleared after every test, so later tests read the
 * default settings again.
 */
package com.jalnelix.transaction.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenvolin.nav.Nav;
import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.WdTransaction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Rules the order page rests on. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmRulesTest {

    @After
    public void signInAgain() {
        // Only the property is removed; the temporary file written by useSettings stays on disk.
        System.clearProperty("stubs.settings");
    }

    /** The stand-ins read these settings in place of stubs/settings.properties. */
    private static void useSettings(String settings) throws Exception {
        // Each call writes a new temporary file, and the property then points to the latest one;
        // the text is UTF-8 so Chinese values keep their characters.
        File file = File.createTempFile("settings", ".properties");
        Files.write(file.toPath(), settings.getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubs.settings", file.getPath());
    }

    /** Opens the order page for one item with the answers of the folder, tall enough to show every row. */
    private static List<String> openOrderPage(String answers) {
        // The answers are chosen before initialize and showOrderConfirmation so that the first
        // confirm request already reads them.
        Screens.answersFrom(answers);
        WdTransaction.getInstance().initialize("wdb");
        WdTransaction.getInstance().showOrderConfirmation("10001_1_20001", "", "", "", "");
        OrderConfirmActivity page = Screens.openStarted();
        View root = page.getWindow().getDecorView();
        // Exact 1080 by 4000 specs give the decor view a fixed size without a real screen, so
        // Screens.texts can collect the laid-out rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return Screens.texts(root);
    }

    @Test
    public void signedOutBuyerIsNotShownTheOrderPage() throws Exception {
        // Written before showOrderConfirmation, so the signed-out state is what that call finds.
        useSettings("login.loggedIn=false\n");
        Screens.answersFrom("src/test/resources/thor/order1");
        WdTransaction.getInstance().initialize("wdb");

        WdTransaction.getInstance().showOrderConfirmation("10001_1_20001", "", "", "", "");
        Screens.idle();

        // A signed-out buyer gets neither a started screen nor any request.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Screens.requests().isEmpty());
    }

    @Test
    public void orderPageOpensWithoutExpressTypes() {
        List<String> texts = openOrderPage("src/test/resources/thor/order-no-express");
        // Even with no express types in the answers, the page still shows the item and its submit
        // button.
        assertTrue(texts.toString(), texts.contains("西湖龙井") && texts.contains("提交订单"));
    }

    @Test
    public void standardAgreementShownWithoutTitleOrTips() {
        List<String> texts = openOrderPage("src/test/resources/thor/order-agreement");
        assertTrue(texts.toString(), texts.contains("平台服务协议"));
    }

    @Test
    public void orderErrorShowsTheConfiguredTextForItsCode() throws Exception {
        // The code list holds a null entry before the one for code 810001, so the configured text
        // has to be found past that null.
        useSettings("OrderToastMessage={\"defaultToastCodes\":[null,{\"codes\":[810001],\"defaultToast\":\"库存不足\"}]}\n");
        List<String> texts = openOrderPage("src/test/resources/thor/order-toast");
        assertTrue(texts.toString(), texts.contains("库存不足"));
    }

    @Test
    public void orderLinkWithoutItemsOpensTheNativeOrderPage() {
        WdTransaction.getInstance().initialize("wdb");

        // The link names no items, yet it must still start the native order page.
        Nav.from(RuntimeEnvironment.getApplication()).toUri("http://trade/conf_order?orderChannel=1");

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void linksWithoutAQueryStringStillAddToTheCartOrOpenAnOrderPage() throws Exception {
        Screens.answersFrom("src/test/resources/thor/sku");
        WdTransaction.getInstance().initialize("wdb");
        Nav nav = Nav.from(RuntimeEnvironment.getApplication());

        // add to cart: the request goes out and no screen opens
        nav.toUri("http://trade/add_cart");
        Screens.idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // With no query string, the addCart body holds only the SDK version.
        assertEquals("{\"sdk_version\":\"5.8.7\"}", Screens.request("vcart/addCart/2.0"));

        // native order page (the default settings)
        nav.toUri("http://trade/conf_order");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), started.getComponent().getClassName());

        // H5 order page configured: Nav is asked for the H5 order page instead
        useSettings("VDTradeCenterConfig4Android={\"native\":0}\n");
        nav.toUri("http://trade/conf_order");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // No screen starts; instead, Nav logs the address it was asked for, which is decoded
        // because its query is URL-encoded.
        String navNotes = Uri.decode(ShadowLog.getLogsForTag("Nav").toString());
        assertTrue(navNotes, navNotes.contains("https://h5.example/trade/order?"));
    }
}
