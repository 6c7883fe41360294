package com.jalnelix.transaction.cart;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.event.SkuEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SKU picker shows the points-and-cash price range of an item once the user picks that pay method. */
@RunWith(RobolectricTestRunner.class)
public class SkuPointsPriceJobTest {

    @Before
    public void setUp() {
        Screens.answersFrom("src/test/resources/thor/sku-points");
        WdTransaction.getInstance().initialize("wdb");
    }

    @Test
    public void pointsAndCashRangeWithoutPointsKeepsTheHighPrice() {
        WdTransaction.getInstance().showSkuDialog("10001", "0", true, new SkuEvent());
        SkuDialogActivity sku = Screens.openStarted();
        // the item's points-and-cash prices need no points: the range is cash only
        Screens.withText(sku.getWindow().getDecorView(), "积分+现金").performClick();
        Screens.idle();

        assertEquals("¥59", ((TextView) sku.findViewById(R.id.final_price)).getText().toString());
        assertEquals("¥69", ((TextView) sku.findViewById(R.id.final_price_high)).getText().toString());
    }
}
