/*
 * Time-slot delivery settings for a shop. They include a time-delivery switch, minimum and maximum
 * day windows, minute and hour lead times, and a list of time-period strings. CLOSE and OPEN name
 * the values 0 and 1.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ShopDelivery implements Serializable {

    /**
     * timeDeliverySwitch is a primitive int, so when its key is absent it stays 0, equal to CLOSE.
     */
    public static final int CLOSE = 0;
    public static final int OPEN = 1;

    @JSONField(name = "time_delivery_switch")
    public int timeDeliverySwitch;

    //运营配置，ahead_min_day字段dao层冗余值1（标示很快），2（标示隔天），3（标示隔2天）
    @JSONField(name = "ahead_min_day")
    public int aheadMinDay;

    //运营配置，ahead_max_day字段dao层冗余值1（标示今天）,2（标示今天+明天）,3（标示今天+明天+后天）
    @JSONField(name = "ahead_max_day")
    public int aheadMaxDay;

    @JSONField(name = "fill_time_type")
    public int fillTimeType;

    @JSONField(name = "ahead_min_minute")
    public int aheadMinMinute;

    @JSONField(name = "ahead_min_hour")
    public int aheadMinHour;

    @JSONField(name = "ahead_min_switch")
    public int aheadMinSwitch;

    @JSONField(name = "time_quantum_list")
    public List<String> timeQuantumList;
}
