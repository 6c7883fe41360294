/*
 * Holds the name, URL and tips text of a refund agreement as three public string fields.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class RefundAgreementInfo implements Serializable{
    public String agreement_name;

    public String agreement_url;

    public String agreement_tips;
}
