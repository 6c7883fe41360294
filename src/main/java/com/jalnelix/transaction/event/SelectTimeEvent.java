/*
 * Serializable carrier with no behavior, holding a shop id, three time strings and a nullable day
 * value.
 */
package com.jalnelix.transaction.event;

import java.io.Serializable;

public class SelectTimeEvent implements Serializable {

    public String shopId;
    public String reqTimeStr;
    public String timeStr;
    public String selectTimeRange;
    public Long selectDay;

}
