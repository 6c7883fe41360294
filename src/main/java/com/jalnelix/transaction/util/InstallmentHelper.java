/*
 * Holds the installment choice for an order. initGetItemInfoInstallment converts a confirm-order
 * installment response into the item-info shape, keeping only the first item's options. It records
 * the option marked selected through setInstallment. isOpenInstall and setIsOpen then read and
 * write ispen on that converted object, so they only have an effect after initialization.
 */
package com.jalnelix.transaction.util;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespInstallment;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespInstallmentInfo;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoInstallment;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoInstallmentInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分期相关
 */
public class InstallmentHelper implements Serializable {
    /**
     * confirm，itemList，installmentInfo获得的  分期信息
     */
    public GetItemInfoInstallment confirmOrderRespInstallment;

    /**
     * 选择的分期的信息
     */
    public GetItemInfoInstallmentInfo installmentInfo;

    /**
     * A plain flag that isOpenInstall() does not read; that method derives its answer from ispen
     * instead.
     */
    public boolean isOpenInstall;

    /**
     * 分期的itemId
     */
    public String itemIdInstall;

    /**
     * 分期的SKUid
     */
    public String skuIdInstall;


    /**
     * Stores the chosen option with its SKU and item ids; each later call overwrites all three.
     */
    public void setInstallment(GetItemInfoInstallmentInfo installmentInfo, String skuId, String itemId) {
        this.installmentInfo = installmentInfo;
        this.skuIdInstall = skuId;
        this.itemIdInstall = itemId;
    }

    /**
     * 初始化分期信息  把confirmorder返回的installment字段处理成getiteminfo的样式，方便统一处理
     */
    public void initGetItemInfoInstallment(ConfirmOrderRespInstallment installment) {
        if (installment != null) {
            GetItemInfoInstallment info = new GetItemInfoInstallment();
            info.instalmentDescription = installment.installmentDesc;
            info.canOpen = installment.canOpen;
            info.ispen = installment.ispen;
            info.closeReason = installment.closeReason;
            // A must_choose of 1 sets instalmentShop to true; any other value, including 0, sets
            // it to false.
            if (installment.must_choose == 1)
                info.instalmentShop = true;
            else
                info.instalmentShop = false;
            info.iconList = installment.iconList;

            // Only the first itemList entry is converted, and only when it is non-null and has
            // options; otherwise instalmentList, itemId and itemSkuId keep their constructed
            // values.
            if (!CollectionUtil.isEmpty(installment.itemList) && installment.itemList.get(0) != null && !CollectionUtil.isEmpty(installment.itemList.get(0).installmentList)) {
                info.instalmentList = new ArrayList<GetItemInfoInstallmentInfo>();
                for (ConfirmOrderRespInstallmentInfo e : installment.itemList.get(0).installmentList) {
                    GetItemInfoInstallmentInfo getInstallmentInfo = new GetItemInfoInstallmentInfo();
                    // Double.parseDouble throws on a null or non-numeric amount, which stops the
                    // conversion before confirmOrderRespInstallment is assigned.
                    getInstallmentInfo.instalmentAmount = Double.parseDouble(e.instalmentAmount);
                    getInstallmentInfo.instalmentId = e.installmentId;
                    getInstallmentInfo.instalmentNum = e.installmentNum;
                    getInstallmentInfo.instCode = e.instCode;
                    getInstallmentInfo.isSelect = e.selected == 1;
                    getInstallmentInfo.installment_tips = e.installment_tips;
                    // If several options have selected equal to 1, each call overwrites the
                    // previous one, so the last in list order wins.
                    if (e.selected == 1) {
                        // 设置选中的分期方式
                        setInstallment(getInstallmentInfo, installment.itemList.get(0).itemSkuId, installment.itemList.get(0).itemId);

                    }
                    info.instalmentList.add(getInstallmentInfo);
                }
                info.itemId = installment.itemList.get(0).itemId;
                info.itemSkuId = installment.itemList.get(0).itemSkuId;
            }
            // A null response skips this assignment, leaving any earlier converted value in place.
            confirmOrderRespInstallment = info;

        }
    }

    public boolean isOpenInstall() {
        // Returns false until a converted object has been stored.
        return (confirmOrderRespInstallment != null && confirmOrderRespInstallment.ispen == 1) ? true : false;
    }

    public void setIsOpen(boolean isOpen) {
        if (confirmOrderRespInstallment != null) {
            // Before initialization there is no object to update, so the call does nothing.
            confirmOrderRespInstallment.ispen = isOpen ? 1 : 0;
        }
    }

}
