/*
 * Result of itemNoticeSubscribe: a success flag plus new button text and a toast message.
 */
package com.jalnelix.transaction.vap.commonserver.model;

import java.io.Serializable;

//到货通知响应类
public class ItemNoticeSubscribeResq implements Serializable{
    public String buyButtonText;
    public String toastMessage;
    public boolean success;
}
