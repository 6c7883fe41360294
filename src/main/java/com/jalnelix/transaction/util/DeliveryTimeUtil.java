/*
 * Works out which delivery days and time slots a buyer can pick from a ShopDelivery setting, and
 * turns day timestamps into labels. getAvailableDays steps one day at a time from now, up to
 * aheadMaxDay days. It keeps each day whose closing time is not before now plus the optional
 * minimum lead time, taking the end of the last slot as the closing time. getAvailableTimeQuantums
 * calls it and trims past slots only for the first kept day. The remaining methods format a
 * timestamp as a date, a relative day label or a weekday name, all in the default time zone.
 */
package com.jalnelix.transaction.util;

import com.jalnelix.transaction.vap.buy.model.ShopDelivery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 获取可选择的日期
 */
public class DeliveryTimeUtil {

    /**
     * Millisecond units. The long literal 60l makes the products long, so the lead-time sums below
     * are computed in long and do not overflow int.
     */
    private static Long MINUTE_MILLIS = 1000 * 60l;
    private static Long HOUR_MILLIS = MINUTE_MILLIS * 60;
    private static Long DAY_MILLIS = HOUR_MILLIS * 24;

    /**
     * Each returned value is now plus a whole number of days, so it keeps the time of day of now
     * rather than midnight. Callers must pass these exact values back to getAvailableTimeQuantums.
     */
    public static ArrayList<Long> getAvailableDays(ShopDelivery delivery, long now) {
        ArrayList<Long> days = new ArrayList<>();
        int afterDeliveryDays = delivery.aheadMinDay;
        int afterDeliveryHours = delivery.aheadMinHour;
        int afterDeliveryMinutes = delivery.aheadMinMinute;
        // 限制时间开关
        long availableTime;
        // Lead time is added only when the switch is 1. For example, 0 days, 2 hours and 30
        // minutes gives now + 9,000,000 ms.
        if (delivery.aheadMinSwitch == 1) {
            availableTime = now + afterDeliveryMinutes * MINUTE_MILLIS + afterDeliveryHours * HOUR_MILLIS + afterDeliveryDays * DAY_MILLIS;
        } else {
            availableTime = now;
        }
        int maxDays = delivery.aheadMaxDay;
        // 打烊时间
        List<String> quantumTimeList = delivery.timeQuantumList;
        // A maxDays of zero or less yields an empty list. Otherwise timeQuantumList must be
        // non-empty, because its last entry is read on every pass.
        for (int i = 0; i < maxDays; i++) {
            long sendDay = now + i * DAY_MILLIS;
            String shuttime = quantumTimeList.get(quantumTimeList.size() - 1);
            String[] slotBounds = shuttime.split("-");
            // An entry such as "18:00-20:00" gives a closing time of "20:00". An entry without '-'
            // falls back to "24:00", which the default lenient parser reads as midnight at the
            // start of the next day.
            String endTime = slotBounds.length < 2 ? "24:00" : slotBounds[1];
            String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(sendDay);
            StringBuilder builder = new StringBuilder();
            dateStr = builder.append(dateStr).append(" ").append(endTime).toString();
            // If parsing fails, shutdown stays 0 and the day is skipped.
            long shutdown = 0l;
            try {
                shutdown = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateStr).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (shutdown != 0) {
                // A day is kept only if both the lead-adjusted time and now fall at or before its
                // closing time. Example: at 19:00 with a 2-hour lead and slots ending at 20:00,
                // 21:00 is past 20:00, so today is dropped and the list starts with tomorrow.
                if (availableTime <= shutdown) {
                    if (now <= shutdown) {
                        days.add(sendDay);
                    }
                }
            }
        }
        return days;
    }

    /**
     * Slots are trimmed only when dayTime equals the first available day, which needs the exact
     * value from getAvailableDays. Any other day gets delivery.timeQuantumList itself, not a new
     * list.
     */
    public static List<String> getAvailableTimeQuantums(ShopDelivery delivery, Long dayTime, long now) {
        List<Long> availableTime = getAvailableDays(delivery, now);
        if (availableTime.size() > 0 && dayTime != null && dayTime.longValue() == availableTime.get(0).longValue()) {
            // 当天可以选，排除掉已过的时间段
            List<String> timeQuantumList = new ArrayList<>();
            int afterDeliveryDays = delivery.aheadMinDay;
            int afterDeliveryHours = delivery.aheadMinHour;
            int afterDeliveryMinutes = delivery.aheadMinMinute;
            List<String> quantumTimeList = delivery.timeQuantumList;
            String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(dayTime);
            if (delivery.aheadMinSwitch == 1) {
                // Same lead time as in getAvailableDays.
                now = now + afterDeliveryMinutes * MINUTE_MILLIS + afterDeliveryHours * HOUR_MILLIS + afterDeliveryDays * DAY_MILLIS;
            }
            // Here every slot must contain '-', since slotBounds[1] has no fallback. A slot is
            // kept only if its end is strictly after the lead-adjusted now. Example: slots
            // "09:00-12:00" and "14:00-18:00" at 13:00 with no lead keep only "14:00-18:00".
            for (int i = 0; i < quantumTimeList.size(); i++) {
                String shuttime = quantumTimeList.get(i);
                String[] slotBounds = shuttime.split("-");
                String endTime = slotBounds[1];
                StringBuilder builder = new StringBuilder();
                String endDateStr = builder.append(dateStr).append(" ").append(endTime).toString();
                long shutdown = 0l;
                try {
                    shutdown = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(endDateStr).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (shutdown > now) {
                    timeQuantumList.add(shuttime);
                }
            }
            return timeQuantumList;
        } else {
            return delivery.timeQuantumList;
        }
    }

    /**
     * Compares against System.currentTimeMillis(), not the now passed to the other methods.
     * "Tomorrow" means the current time plus 24 hours, and any other day is shown as two-digit
     * month.day.
     */
    public static String formatDayLabel(Long dayTime) {
        String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        String tomorrowStr = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + DAY_MILLIS);
        String timeStr = new SimpleDateFormat("yyyy-MM-dd").format(dayTime);
        StringBuilder builder = new StringBuilder();
        if (todayStr.equals(timeStr)) {
            builder.append("今天");
        } else if (tomorrowStr.equals(timeStr)) {
            builder.append("明天");
        } else {
            String dateStr = new SimpleDateFormat("MM.dd").format(dayTime);
            builder.append(dateStr);
        }

        return builder.toString();
    }

    public static String formatDate(Long dayTime) {
        return new SimpleDateFormat("yyyy-MM-dd").format(dayTime);
    }

    /**
     * Formatting and reparsing with yyyy-MM-dd truncates the time to midnight before the Calendar
     * reads the weekday.
     */
    public static String getWeekdayName(Long dayTime) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            String dateStr = simpleDateFormat.format(dayTime);
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so subtracting 1 maps Sunday to 0
        // and Saturday to 6.
        int dayForWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        String dateStr = "";
        if (dayForWeek == 0) {
            dateStr = "周日";
        } else if (dayForWeek == 1) {
            dateStr = new StringBuilder().append("周一").toString();
        } else if (dayForWeek == 2) {
            dateStr = new StringBuilder().append("周二").toString();
        } else if (dayForWeek == 3) {
            dateStr = new StringBuilder().append("周三").toString();
        } else if (dayForWeek == 4) {
            dateStr = new StringBuilder().append("周四").toString();
        } else if (dayForWeek == 5) {
            dateStr = new StringBuilder().append("周五").toString();
        } else if (dayForWeek == 6) {
            dateStr = new StringBuilder().append("周六").toString();
        }

        return dateStr;
    }

    /**
     * 判断两个时间的日期信息是否相等
     */
    public static boolean isSameDay(Long time, Long lastOrderInfoDeliverTime) {
        // Two times match when their yyyy-MM-dd dates match, so any two times on the same calendar day
        // are equal.
        return time != null && lastOrderInfoDeliverTime != null
                && DeliveryTimeUtil.formatDate(time).equals(DeliveryTimeUtil.formatDate(lastOrderInfoDeliverTime));
    }

    /**
     * Returns false when either value is null, including when both are null.
     */
    public static boolean isEqualSafe(String orderInfoDatap, String lastOrderInfoDataPs) {
        return orderInfoDatap != null && lastOrderInfoDataPs != null && orderInfoDatap.equals(lastOrderInfoDataPs);
    }
}
