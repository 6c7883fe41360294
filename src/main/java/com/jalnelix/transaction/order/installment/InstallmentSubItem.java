/*
 * A tappable row that shows one installment entry and flips its selected flag. setInstallmentInfo
 * must be called first, since it supplies the entry and syncs the views to it. After that, each
 * click calls updateSelection with the opposite of the current view state, which writes the flag
 * back into the entry and notifies the registered listener.
 */
package com.jalnelix.transaction.order.installment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespInstallmentInfo;

public class InstallmentSubItem extends LinearLayout {

    private TextView titleText , promotionText ;
    private ConfirmOrderRespInstallmentInfo installmentInfo ;
    private ViewGroup contentLayout ;
    private SelectListener listener ;

    public InstallmentSubItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InstallmentSubItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_installment_sub_item , this , true);
        contentLayout = (ViewGroup) view.findViewById(R.id.content_installment);
        titleText = (TextView) view.findViewById(R.id.installment_txt);
        promotionText = (TextView) view.findViewById(R.id.installment_promotion);
        // The container's selected state mirrors the entry's flag, so negating it asks for the
        // opposite of the stored selection.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelection(!contentLayout.isSelected());
            }
        });

    }

    /**
     * Does nothing before an entry is set, or when the requested state already matches the entry's
     * flag (1 meaning selected), so the listener fires only on a real change.
     */
    public void updateSelection(boolean isSelected){
        if (null == installmentInfo) {
            return;
        }
        if (isSelected == (installmentInfo.selected == 1)) {
            return;
        }
        installmentInfo.selected = isSelected ? 1 : 0  ;
        setViewSelected(isSelected);
        if (null != listener) {
            listener.onSelectionChanged(installmentInfo);
        }
    }

    /**
     * Puts the title, the promotion text and the container in the same selected state so their
     * selector backgrounds and colors change together.
     */
    private void setViewSelected(boolean isSelected){
        titleText.setSelected(isSelected);
        promotionText.setSelected(isSelected);
        contentLayout.setSelected(isSelected);
    }

    /**
     * The entry this item toggles; the views take its selected state.
     */
    public void setInstallmentInfo(ConfirmOrderRespInstallmentInfo installmentInfo){
        this.installmentInfo = installmentInfo ;
        setViewSelected(installmentInfo.selected == 1);
    }

    public void setListener(SelectListener listener){
        this.listener  = listener ;
    }

    public interface SelectListener{
        void onSelectionChanged(ConfirmOrderRespInstallmentInfo orderRespInstallmentInfo) ;
    }
}
