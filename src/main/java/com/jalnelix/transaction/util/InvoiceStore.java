package com.jalnelix.transaction.util;

import java.util.Map;

/**
 * Holds the invoice choices of the order being confirmed, shared by the confirm page
 * (WriteInvoiceItemView) and the invoice web page (InvoiceInfoPlugin). The map itself is kept,
 * not a copy, so a change made through the plugin is seen by the view that saved it.
 */
public class InvoiceStore {

    private static final InvoiceStore INSTANCE = new InvoiceStore();

    private Map<String, String> invoiceInfo;

    public static InvoiceStore getInstance() {
        return INSTANCE;
    }

    public void saveInvoiceInfo(Map<String, String> invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    /**
     * Null until an invoice map was saved.
     */
    public Map<String, String> getInvoiceInfo() {
        return invoiceInfo;
    }
}
