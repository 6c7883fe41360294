/*
 * Opens the cart with the pay answers, where it shows the reload prompt 重新加载. It then switches to
 * the pay-cart answers and calls refreshCart through a new SkuWebView's WDJSBridge interface. The
 * prompt must be gone afterwards, with no user action in between.
 */
package transaction.jsbridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.jalnelix.android.wdb.webview.WDBJSBridge;
import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.widget.SkuWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A web page in the app calls cart.refreshCart: the global JSBridge plugin posts event_refresh_cart,
 * which the subscriber center hands to the open cart, and the cart loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class CartRefreshFromPageTest {

    @Test
    public void pageCallReloadsTheOpenCart() {
        Screens.answersFrom("src/test/resources/thor/pay");
        WdTransaction.getInstance().showShoppingCart();
        Activity cart = Screens.openStarted();
        View screen = cart.getWindow().getDecorView();
        // The prompt being present here and absent at the end is what tells the two loads apart.
        assertTrue(Screens.texts(screen).contains("重新加载"));

        // The answers are switched before the page call, so only the reload triggered by
        // refreshCart can see them.
        Screens.answersFrom("src/test/resources/thor/pay-cart");
        // The cart screen is used as context for the page, since the test only needs the global
        // bridge plugin and no page that belongs to the cart.
        SkuWebView page = new SkuWebView(cart);
        WDBJSBridge.PageInterface bridge = (WDBJSBridge.PageInterface)
                shadowOf((android.webkit.WebView) page.getView()).getJavascriptInterface("WDJSBridge");
        bridge.call("cart", "refreshCart", "{}", null);
        Screens.idle();

        assertFalse(Screens.texts(screen).contains("重新加载"));
    }
}
