/*
 * Shows a bottom-anchored dialog with a cart price breakdown built from a CartSettlementDetail.
 * show() creates the fragment, sets the padding flag on the instance, puts the detail in the
 * arguments and hands the fragment to BaseDialogFragment.showDialog. onCreateView inflates the
 * layout and applies the padding. onViewCreated reads the detail back and dismisses if it is
 * missing, otherwise it fills the rows. onStart makes the window full size, at the bottom and with
 * no dimming.
 */
package com.jalnelix.transaction.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogFragment;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.cart.model.RefreshCartPromotionResp;

public class CartPromotionDetailDialogFragment extends BaseDialogFragment {

    private ImageView closeButton;
    private LinearLayout promotionContainer;
    private TextView totalPriceNameView;
    private TextView totalPriceView;

    /**
     * Read from the arguments in onViewCreated; bindPriceRows relies on it being non-null.
     */
    private RefreshCartPromotionResp.CartSettlementDetail settlementDetail;
    /**
     * Set by show() before the view is created, because onCreateView reads it to choose the bottom
     * padding.
     */
    private boolean extraBottomPadding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.lib_transaction_dialog_fragmet_cart_promotion_detail, null);
        // A true flag gives 101dp of bottom padding, and false gives 50dp.
        view.setPadding(0, 0, 0, extraBottomPadding ? TransactionUtil.DensityUtil.dipToPx(101.0F) : TransactionUtil.DensityUtil.dipToPx(50.0F));
        closeButton = view.findViewById(R.id.close_btn);
        promotionContainer = view.findViewById(R.id.content_promotion);
        totalPriceNameView = view.findViewById(R.id.tv_total_price_name);
        totalPriceView = view.findViewById(R.id.tv_total_price);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Assumes the arguments exist, as show() always sets them, under the same
        // "cartSettlementDetail" key.
        settlementDetail = (RefreshCartPromotionResp.CartSettlementDetail) arguments.getSerializable("cartSettlementDetail");
        if (settlementDetail == null) {
            dismissDialog();
            return;
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        bindPriceRows();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null){
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            // A dim amount of 0 leaves the content behind the dialog undimmed.
            params.dimAmount = 0f;
            // -1 is MATCH_PARENT, so the window fills both dimensions. Gravity BOTTOM then pins
            // the layout to the lower edge.
            params.width = -1;
            params.height = -1;
            window.setAttributes(params);
        }
    }

    /**
     * The flag must be set before showDialog, since the value is read when the view is inflated.
     */
    public static void show(Context context, RefreshCartPromotionResp.CartSettlementDetail detail, boolean extraBottomPadding) {
        CartPromotionDetailDialogFragment fragment = new CartPromotionDetailDialogFragment();
        fragment.setExtraBottomPadding(extraBottomPadding);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cartSettlementDetail", detail);
        fragment.setArguments(bundle);
        BaseDialogFragment.showDialog(fragment, context);
    }

    private void setExtraBottomPadding(boolean extraBottomPadding) {
        this.extraBottomPadding = extraBottomPadding;
    }

    /**
     * Builds the rows in order: goods total, one row per promotion, total discount, then the
     * footer total. Clearing the container first keeps a second call from duplicating rows.
     */
    private void bindPriceRows() {
        promotionContainer.removeAllViews();
        // Points are appended only when totalPoint is non-empty and not "0". For example,
        // totalPrice "99.00" and totalPoint "200" give "¥99.00+200积分", while totalPoint "0" gives
        // just "¥99.00".
        if (!TextUtils.isEmpty(settlementDetail.totalPoint) && !settlementDetail.totalPoint.equals("0"))
            addRow("商品总价", "¥" + settlementDetail.totalPrice + "+" + settlementDetail.totalPoint + "积分");
        else
            addRow("商品总价", "¥" + settlementDetail.totalPrice);
        // When CollectionUtil reports the list empty, no promotion rows are added. The discount
        // row still follows.
        if (!CollectionUtil.isEmpty(settlementDetail.cartSettlementPromotionViews)) {
            for (RefreshCartPromotionResp.CartSettlementPromotionView view : settlementDetail.cartSettlementPromotionViews) {
                addRow(view.name, "-¥" + view.discountFee);
            }
        }
        // 0xFFF2263F is an opaque red, used only for the value text of this row.
        addRow("共优惠", "-¥" + settlementDetail.totalDiscountFee, 0xFFF2263F);
        totalPriceNameView.setText("合计：");
        // Uses the same points rule as the goods total, but with promotionPrice, the amount after
        // discounts.
        if (!TextUtils.isEmpty(settlementDetail.totalPoint) && !settlementDetail.totalPoint.equals("0"))
            totalPriceView.setText("¥" + settlementDetail.promotionPrice + "+" + settlementDetail.totalPoint + "积分");
        else
            totalPriceView.setText("¥" + settlementDetail.promotionPrice);
    }

    private void addRow(String title, String value) {
        addRow(title, value, Color.BLACK);
    }

    /**
     * Inflates a row with no parent and appends it to the container. The color applies only to the
     * right-hand value text, and the title keeps its layout color.
     */
    private void addRow(String title, String value, int color) {
        View rowView = LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_item_cart_promotion_detail, null);
        promotionContainer.addView(rowView);
        TextView titleView = rowView.findViewById(R.id.tv_left);
        TextView valueView = rowView.findViewById(R.id.tv_right);
        valueView.setTextColor(color);
        titleView.setText(title);
        valueView.setText(value);
    }
}
