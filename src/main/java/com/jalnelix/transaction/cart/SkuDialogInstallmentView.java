/*
 * Builds the installment section of the SKU dialog: a title, an optional tip, one
 * SkuDialogInstallmentItem per entry of a GetItemInfoInstallment list, and help and interest
 * dialogs. bindInstallments stores the data, quantity and tip, rebuilds the row views and reports
 * every entry already flagged as selected. When a row is tapped, its item view updates the shared
 * entry and calls setInstallmentChange. That method reports the new choice, clears the flags of
 * entries with other ids and rebuilds all rows from the stored data. Each report goes to the
 * ViewListener with the SKU and item ids and is kept as selectedItem.
 */
package com.jalnelix.transaction.cart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.FlowLayout;
import com.jalnelix.android.wdb.business.ui.MyHorizontalScrollView;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.login.WdLogin;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoInstallment;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoInstallmentInfo;

public class SkuDialogInstallmentView extends LinearLayout {
    private ImageView helperIcon, checkboxIcon;
    private TextView hintTxt, titleTxt, interestTxt;
    private MyHorizontalScrollView scrollView;
    private LinearLayout itemContainer, interestLayout;
    private FlowLayout flowLayout;
    /**
     * Holds the last value passed to notifySelected. It is null after a deselect and stays
     * unchanged when a rebind finds no flagged entry.
     */
    GetItemInfoInstallmentInfo selectedItem;
    private String interestTitle;
    private String interestBody;
    private VIcon interestIcon;

    /**
     * Copied into each row when the row is created, so setType must run before bindInstallments
     * for the rows to use the detailed layout.
     */
    private boolean showDetail;

    /**
     * Rows hold references to entries of this list, and selection changes mutate those entries in
     * place.
     */
    private GetItemInfoInstallment installment;
    private String tipText;
    
    /**
     * The quantity is multiplied into the row amounts and is kept so that rebuilds after a tap use
     * the value from the last bind.
     */
    int quantity = 1;

    public SkuDialogInstallmentView(Context context) {
        super(context);
        initView();
    }

    public SkuDialogInstallmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SkuDialogInstallmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_sku_dialog_installment_layout, this, true);

        helperIcon = view.findViewById(R.id.helper);
        checkboxIcon = view.findViewById(R.id.checkbox);
        hintTxt = view.findViewById(R.id.installment_tv);
        scrollView = view.findViewById(R.id.installment_scrollView);
        itemContainer = view.findViewById(R.id.installment_layout);
        titleTxt = view.findViewById(R.id.installment_title_txt);
        flowLayout = view.findViewById(R.id.flow_layout);
        flowLayout.setHorSpace(AppUtil.DensityUtil.dip2px(getContext(), 2));
        flowLayout.setMaxLineNum(1);
        helperIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A tap does nothing until data with a description has been bound.
                if (null == installment || TextUtils.isEmpty(installment.instalmentDescription)) {
                    return;
                }
                CommonDialog.newInstance()
                        .setBodyText(installment.instalmentDescription)
                        .setCommonButtonTextById(view.getContext(), R.string.lib_transaction_installment_description)
                        .setCommonListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .showDialog(view.getContext());
            }
        });
        // The login state is read once, when the view is built. A later login or logout does not
        // change the help icon.
        if (!WdLogin.getInstance().isLogin()) {
            helperIcon.setVisibility(VISIBLE);
        } else {
            helperIcon.setVisibility(GONE);
        }
        flowLayout.setVisibility(GONE);
        interestLayout = view.findViewById(R.id.interest_instructions_ll);
        interestTxt = view.findViewById(R.id.interest_instructions_tv);
        interestIcon = view.findViewById(R.id.interest_instructions_icon);
        interestIcon.setIconData("&#xe771;");
    }

    /**
     * Follows the same steps as setInstallmentChange, with two differences: it does not skip null
     * entries, and it rebinds with a null tip. The null tip hides the hint and clears the stored
     * tipText. The item must be non-null because its isSelect is read.
     */
    public void setInstallmentChangeOrder(GetItemInfoInstallmentInfo item) {
        if (null == installment || CollectionUtil.isEmpty(installment.instalmentList)) {
            return;
        }
        if (item.isSelect) {
            notifySelected(item);
        } else {
            notifySelected(null);
        }
        for (int i = 0; i < installment.instalmentList.size(); i++) {
            if (!TextUtils.equals(installment.instalmentList.get(i).instalmentId, item.instalmentId)) {
                installment.instalmentList.get(i).isSelect = false;
            } else if (!item.isSelect) {
                installment.instalmentList.get(i).isSelect = false;
            }
        }
        bindInstallments(itemContainer.getContext(), installment, true, quantity, null);
    }

    public void setInterest(String title, String body) {
        interestTitle = title;
        interestBody = body;
        // An empty title hides the whole block. The click handler reads interestBody when tapped,
        // so an empty body makes the tap do nothing.
        if (!TextUtils.isEmpty(interestTitle)) {
            interestLayout.setVisibility(VISIBLE);
            interestTxt.setText(interestTitle);
            interestLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(interestBody)) {
                        return;
                    }
                    CommonDialog.newInstance()
                            .setTitleText(interestTitle)
                            .setBodyText(interestBody)
                            .setBodyGravity(Gravity.LEFT)
                            .setCommonButtonTextColor(Color.parseColor("#2B7CDB"))
                            .setCommonButtonTextById(view.getContext(), R.string.lib_transaction_installment_description)
                            .setCommonListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            })
                            .showDialog(view.getContext());
                }
            });
        } else {
            interestLayout.setVisibility(GONE);
        }
    }

    /**
     * Quantity, data and tip are stored before the empty check. A null or empty list therefore
     * replaces the state used by later rebuilds, while the old rows stay on screen.
     */
    public void bindInstallments(Context context, GetItemInfoInstallment installment, boolean isItemEnabled, int quantity, String tip) {
        this.quantity = quantity;
        this.installment = installment;
        this.tipText = tip;
        if (null == installment || CollectionUtil.isEmpty(installment.instalmentList)) {
            return;
        }
        // Rows are rebuilt from scratch on every call, so each row's selected look always comes
        // from the entries' current flags.
        itemContainer.removeAllViews();

        if (installment.instalmentShop) {
            titleTxt.setText("放心花信用付");
        } else {
            titleTxt.setText("放心花信用付(可选)");
        }
        if (!TextUtils.isEmpty(tipText)) {
            hintTxt.setVisibility(VISIBLE);
            hintTxt.setText(tip);
        } else {
            hintTxt.setVisibility(GONE);
        }
        // Flagged entries are reported in list order, so if several are flagged the last one ends
        // up as selectedItem. Null entries get neither a report nor a view.
        for (int i = 0; i < installment.instalmentList.size(); i++) {
            if (null != installment.instalmentList.get(i) && installment.instalmentList.get(i).isSelect) {
                notifySelected(installment.instalmentList.get(i));
            }
            if (null != installment.instalmentList.get(i)) {
                itemContainer.addView(createItem(installment.instalmentList.get(i), i, context, isItemEnabled));
            }
        }
    }
    private SkuDialogInstallmentItem createItem(final GetItemInfoInstallmentInfo item, final int pos, Context context, boolean enabled) {
        SkuDialogInstallmentItem skuDialogInstallmentItem = new SkuDialogInstallmentItem(context);
        if (null == item) {
            return null;
        }
        // The type is set before bindData because the row reads it while binding. The row's
        // listener ignores null models and sends every other change to setInstallmentChange.
        skuDialogInstallmentItem.setType(showDetail);
        skuDialogInstallmentItem.bindData(item, pos, enabled, quantity);
        skuDialogInstallmentItem.setListener(new SkuDialogInstallmentItem.ItemListener() {
            @Override
            public void notifySelected(GetItemInfoInstallmentInfo instalmentInfo) {
                if (null == instalmentInfo) {
                    return;
                }
                setInstallmentChange(instalmentInfo);
            }
        });
        return skuDialogInstallmentItem;
    }

    /**
     * The checkbox icon shows only in compact mode. Rows that already exist keep their mode until
     * the next bindInstallments.
     */
    public void setType(boolean isDetail) {
        this.showDetail = isDetail;
        if (showDetail) {
            checkboxIcon.setVisibility(GONE);
        } else {
            checkboxIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * A row calls this after it has written its new isSelect into the entry, so item is normally
     * the same object as one in the list.
     */
    public void setInstallmentChange(GetItemInfoInstallmentInfo item) {
        if (null == installment || CollectionUtil.isEmpty(installment.instalmentList)) {
            return;
        }
        // A selection reaches the listener here and again during the rebind below, because
        // bindInstallments reports every flagged entry.
        if (item.isSelect) {
            notifySelected(item);
        } else {
            notifySelected(null);
        }
        // Example with entries A (selected) and B: tapping B sets B.isSelect to true, then this
        // loop clears A because its id differs and leaves B, so only B is shown selected. Tapping
        // B again clears it, and the earlier notifySelected(null) has already reported no choice.
        for (int i = 0; i < installment.instalmentList.size(); i++) {
            if (null == installment.instalmentList.get(i)) {
                continue;
            }
            if (!TextUtils.equals(installment.instalmentList.get(i).instalmentId, item.instalmentId)) {
                installment.instalmentList.get(i).isSelect = false;
            } else if (!item.isSelect) {
                installment.instalmentList.get(i).isSelect = false;
            }
        }
        // Rebuilds with all rows enabled, whatever the enabled flag of the previous bind was, and
        // with the stored quantity and tip.
        bindInstallments(itemContainer.getContext(), installment, true, quantity, tipText);
    }
    
    public GetItemInfoInstallmentInfo getSelectedItem() {
        return selectedItem;
    }


    /**
     * The listener is called before selectedItem is updated, so getSelectedItem inside the
     * callback still returns the previous choice. Each caller in this class has a non-null
     * installment by this point.
     */
    private void notifySelected(GetItemInfoInstallmentInfo instalmentInfo) {
        if (null != listener) {
            listener.onInstallmentSelected(instalmentInfo, installment.itemSkuId, installment.itemId);
        }
        selectedItem = instalmentInfo;
    }

    ViewListener listener;

    public void setListener(ViewListener listener) {
        this.listener = listener;
    }

    /**
     * Receives null when the selection is cleared.
     */
    public interface ViewListener {
        void onInstallmentSelected(GetItemInfoInstallmentInfo selectedInstallment, String skuId, String itemId);
    }
}
