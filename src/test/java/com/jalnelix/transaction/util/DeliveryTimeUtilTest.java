/*
 * Checks which delivery days and time slots DeliveryTimeUtil offers. ShopDelivery values are built
 * by hand, and all times are clock times on one fixed day in the default time zone.
 */
package com.jalnelix.transaction.util;

import static org.junit.Assert.assertEquals;

import com.jalnelix.transaction.vap.buy.model.ShopDelivery;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

public class DeliveryTimeUtilTest {
    /**
     * One day in milliseconds; each expected later day is the same clock time plus whole days.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static long at(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-01-05 " + time).getTime();
    }

    private static ShopDelivery delivery(int maxDays, String... quantums) {
        ShopDelivery delivery = new ShopDelivery();
        delivery.aheadMaxDay = maxDays;
        delivery.timeQuantumList = Arrays.asList(quantums);
        return delivery;
    }

    @Test
    public void todayIsOfferedUntilTheLastSlotCloses() throws Exception {
        ShopDelivery delivery = delivery(3, "09:00-12:00", "14:00-18:00");

        // With three days allowed and the time at 10:00, today is still open, so days 0 to 2 are
        // offered. At 19:00, after the 18:00 close, today drops out and no third later day is
        // added in its place.
        assertEquals(Arrays.asList(at("10:00"), at("10:00") + DAY, at("10:00") + 2 * DAY),
                DeliveryTimeUtil.getAvailableDays(delivery, at("10:00")));
        assertEquals(Arrays.asList(at("19:00") + DAY, at("19:00") + 2 * DAY),
                DeliveryTimeUtil.getAvailableDays(delivery, at("19:00")));
    }

    @Test
    public void leadTimeSkipsTodayWhenItEndsAfterClosing() throws Exception {
        ShopDelivery delivery = delivery(2, "09:00-18:00");
        // A 9 hour lead time from 10:00 ends at 19:00, after the 18:00 close, so with two days
        // allowed only tomorrow remains.
        delivery.aheadMinSwitch = 1;
        delivery.aheadMinHour = 9;

        assertEquals(Arrays.asList(at("10:00") + DAY), DeliveryTimeUtil.getAvailableDays(delivery, at("10:00")));
    }

    @Test
    public void slotsThatHaveEndedAreDroppedOnTheFirstDayOnly() throws Exception {
        ShopDelivery delivery = delivery(2, "09:00-12:00", "14:00-18:00");
        long now = at("13:00");

        // The second argument is the day asked about and the third is the current time. At 13:00
        // the 09:00-12:00 slot has ended today but is still offered tomorrow.
        List<String> today = DeliveryTimeUtil.getAvailableTimeQuantums(delivery, now, now);
        List<String> tomorrow = DeliveryTimeUtil.getAvailableTimeQuantums(delivery, now + DAY, now);

        assertEquals(Arrays.asList("14:00-18:00"), today);
        assertEquals(Arrays.asList("09:00-12:00", "14:00-18:00"), tomorrow);
    }
}
