package com.jalnelix.transaction.vap.commonserver.model;

import java.io.Serializable;

/**
 * Biz请求get.countrycodes 入参
 */
public class GetCountryCodeReq implements Serializable {
}
