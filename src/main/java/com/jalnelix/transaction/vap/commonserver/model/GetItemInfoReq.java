package com.jalnelix.transaction.vap.commonserver.model;

import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;

/**
 * Asks for the item info the sku dialogs show. isMutilSku is "true" when the sku list is wanted.
 */
public class GetItemInfoReq extends TransactionBaseRequest implements Serializable {
    String itemId;
    String isMutilSku;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getIsMutilSku() {
        return isMutilSku;
    }

    public void setIsMutilSku(String isMutilSku) {
        this.isMutilSku = isMutilSku;
    }
}
