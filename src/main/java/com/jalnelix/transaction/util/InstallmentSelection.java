package com.jalnelix.transaction.util;

import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoInstallment;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoInstallmentInfo;

/**
 * What InstallmentDialogActivity offers and what the user picked there: the item's installment
 * plans in, the chosen plan out. A caller that must react at once overrides
 * onInstallmentSelected.
 */
public class InstallmentSelection {

    public GetItemInfoInstallment installmentData;

    /**
     * The plan last picked; null means "no installment".
     */
    public GetItemInfoInstallmentInfo selectedInstallment;

    public InstallmentSelection(GetItemInfoInstallment installmentData) {
        this.installmentData = installmentData;
    }

    /**
     * Called with the picked plan, or with null when "no installment" is picked.
     */
    public void onInstallmentSelected(GetItemInfoInstallmentInfo installmentInfo) {
        this.selectedInstallment = installmentInfo;
    }
}
