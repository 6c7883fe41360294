/*
 * Checks the host-facing cart calls getCardNum and getCardTags: both callbacks fire once the main
 * looper idles, count before tabs, and a failed count answer reaches the host's onFailure with the
 * server's description. Each callback appends to one shared StringBuilder, so a single assertion
 * checks both what was heard and its order.
 */
package com.jalnelix.transaction;

import static org.junit.Assert.assertEquals;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.transaction.vap.cart.model.CartTagsRespDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host asks for the cart badge count and the cart tabs. */
@RunWith(RobolectricTestRunner.class)
public class CartBadgeJobTest {
    /**
     * Starts empty in every test, because JUnit creates a new test instance for each test method.
     */
    private final StringBuilder heard = new StringBuilder();

    @Test
    public void badgeCountAndTabs() {
        Screens.answersFrom("src/test/resources/thor/cart1");
        WdTransaction.getInstance().getCardNum(new Heard<Integer>() {
            @Override
            public void onSuccess(ThorStatus status, Integer count) {
                heard.append("count ").append(count).append(';');
            }
        });
        WdTransaction.getInstance().getCardTags(new Heard<CartTagsRespDTO>() {
            @Override
            public void onSuccess(ThorStatus status, CartTagsRespDTO tags) {
                heard.append(tags.cartTabList.get(0).tabName).append(tags.cartTabList.get(0).tabNum).append(';');
            }
        });
        Screens.idle();

        assertEquals("count 3;全部3;", heard.toString());
        // Only the API part before the space is compared, so the request JSON is ignored.
        assertEquals("vcart/countCart/2.0", Screens.requests().get(0).split(" ")[0]);
    }

    @Test
    public void failedCountReachesTheHost() {
        Screens.answersFrom("src/test/resources/thor/cart1-fail");
        WdTransaction.getInstance().getCardNum(new Heard<Integer>() {
            @Override
            public void onSuccess(ThorStatus status, Integer count) {
                heard.append("count ").append(count);
            }
        });
        Screens.idle();

        assertEquals("failed 购物车服务繁忙", heard.toString());
    }

    /**
     * Shared failure handler: subclasses implement only onSuccess, and any failure is written to
     * the record with its description.
     */
    private abstract class Heard<T> implements ThorCallback<T> {
        @Override
        public void onFailure(ThorException e) {
            heard.append("failed ").append(e.getDescription());
        }
    }
}
