/*
 * Points usage block: the point amount as a string, a byte checkbox flag under is_use, and the id
 * of the points record to apply.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PointContext implements Serializable {
    @JSONField(name = "point_num")public String pointNum;
    @JSONField(name = "is_use")public byte isUse;//打钩信号
    @JSONField(name = "id")public String id;//使用积分的id
}
