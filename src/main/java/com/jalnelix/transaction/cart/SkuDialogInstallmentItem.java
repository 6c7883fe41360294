/*
 * Shows one installment option in the SKU dialog as a tappable row and reports changes to its
 * selection. bindData fills the row from a GetItemInfoInstallmentInfo in one of two layouts,
 * chosen by the flag that setType must set beforehand. The detailed layout shows the amount per
 * period, fee text and promotion label; the compact layout shows only the amount. A tap toggles
 * the row's selected look, writes the new state into the bound model's isSelect field and hands
 * that same model object to the ItemListener, so the parent sees the change on the shared
 * instance.
 */
package com.jalnelix.transaction.cart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoInstallmentInfo;

public class SkuDialogInstallmentItem extends LinearLayout {
    
    private TextView installmentTxt, descTxt, labelTxt;
    private LinearLayout installmentLayout;
    /**
     * Holds the model last accepted by bindData, and tap changes are written into it. A later
     * bindData with a null or id-less item hides the row but keeps this reference.
     */
    GetItemInfoInstallmentInfo instalmentInfo;

    /**
     * Read only inside bindData, so setType has to be called before bindData to have any effect.
     */
    private boolean showDetail;

    public SkuDialogInstallmentItem(Context context) {
        super(context);
        initView();
    }

    public SkuDialogInstallmentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SkuDialogInstallmentItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_sku_dialog_installment_item, this, true);
        installmentTxt = view.findViewById(R.id.installment_txt);
        descTxt = view.findViewById(R.id.installment_desc);
        installmentLayout = view.findViewById(R.id.installment_ll);
        // A tap toggles from the current selected state of the amount text, not from the model.
        // The new state is applied to the views first, then read back and passed on to the model.
        installmentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setItemSelectState(!installmentTxt.isSelected());
                onSelectChanged(installmentTxt.isSelected());
            }
        });
        labelTxt = view.findViewById(R.id.label_tv);
    }

    public void setType(boolean isDetail) {
        this.showDetail = isDetail;
    }
    
    public void bindData(GetItemInfoInstallmentInfo item, int pos, boolean enabled, int number) {
        // A missing item, or one without an id, hides the whole row and returns before anything
        // else is touched.
        if (null == item || TextUtils.isEmpty(item.instalmentId)) {
            setVisibility(GONE);
            return;
        }
        instalmentInfo = item;
        
        setItemEnabled(enabled);

        // The selected look comes from the model's flag, so a rebind restores whatever flags the
        // parent set or cleared.
        if (item.isSelect) {
            setItemSelectState(true);
        } else {
            setItemSelectState(false);
        }
        if (showDetail) {
            StringBuilder descText = new StringBuilder();
            String instalment;
            // The amount is multiplied by the quantity and divided by 100.0, so instalmentAmount
            // 1250 with number 2 gives 25.0 before doublePrecision formats it. A zero amount shows
            // a fixed label instead.
            if (item.instalmentAmount == 0) {
                instalment = "不分期";
            } else {
                instalment = getResources().getString(R.string.lib_transaction_yuan) +
                        TransactionUtil.doublePrecision((item.instalmentAmount * number / 100.0) + "") + " x " + item.instalmentNum + "期";
            }

            // A null serviceFee leaves the description empty, which hides descTxt below. Zero
            // shows the fee-free text, and any other value shows the per-period fee scaled the
            // same way as the amount.
            if (null != item.serviceFee) {
                if (item.serviceFee == 0) {
                    descText.append("免息费");
                } else {
                    descText.append("含息费");
                    descText.append(getResources().getString(R.string.lib_transaction_yuan)).append(TransactionUtil.doublePrecision(item.serviceFee * number / 100.0 + "")).append("/期");
                }
            } else {
                descText.append("");
            }
            if (!TextUtils.isEmpty(instalment)) {
                installmentTxt.setVisibility(View.VISIBLE);
                installmentTxt.setText(instalment);
            } else {
                installmentTxt.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(descText)) {
                descTxt.setVisibility(View.VISIBLE);
                descTxt.setText(descText);
            } else {
                descTxt.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.promotionLabel)) {
                labelTxt.setText(item.promotionLabel);
                labelTxt.setVisibility(View.VISIBLE);
            } else {
                labelTxt.setVisibility(View.GONE);
            }
        } else {
            // Compact mode multiplies the amount by the quantity without dividing by 100, and it
            // always hides the description and the label.
            installmentTxt.setVisibility(View.VISIBLE);
            installmentTxt.setText(getResources().getString(R.string.lib_transaction_yuan) + TransactionUtil.doublePrecision(item.instalmentAmount * number + "")
                    + " x " + item.instalmentNum + "期");
            descTxt.setVisibility(View.GONE);
            labelTxt.setVisibility(View.GONE);
        }
        // Making the row visible here undoes a hide left by an earlier bind with an empty item.
        setVisibility(VISIBLE);
    }

    /**
     * Only the amount text, the description and the row container carry the selected state; the
     * label does not.
     */
    private void setItemSelectState(boolean isSelect) {
        installmentTxt.setSelected(isSelect);
        descTxt.setSelected(isSelect);
        installmentLayout.setSelected(isSelect);
    }

    /**
     * Does nothing until a model has been bound. It passes the model to the listener on both
     * select and deselect.
     */
    public void onSelectChanged(boolean isSelect) {
        if (null == instalmentInfo) {
            return;
        }
        instalmentInfo.isSelect = isSelect;
        if (null != listener) {
            listener.notifySelected(instalmentInfo);
        }
    }
    
    /**
     * Sets the enabled flag on all four child views. A disabled row container no longer delivers
     * taps to its click listener.
     */
    public void setItemEnabled(boolean enabled) {
        installmentTxt.setEnabled(enabled);
        installmentLayout.setEnabled(enabled);
        descTxt.setEnabled(enabled);
        labelTxt.setEnabled(enabled);
    }
    
    ItemListener listener;

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public interface ItemListener {
        void notifySelected(GetItemInfoInstallmentInfo instalmentInfo);
    }
}
