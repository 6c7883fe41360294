/*
 * Shows a list of discount options in two row kinds, selectable and not selectable, chosen per row
 * from each Option's view type. Binding a selectable row reads its checked flag and records that
 * option as the adapter's current selection, which getOptionSel returns. Tapping a selectable row
 * goes through discountReSel, which moves the checked flag inside the shared mData list, rebinds
 * every row and notifies the registered DiscountListener. Rows of the other kind only show title,
 * expiry and reason, with the checkbox disabled and no click handler.
 */
package com.jalnelix.transaction.order;

import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.Option;

public class DiscountListAdapter extends BaseQuickAdapter<Option> {
    /**
     * Current selection, set while binding a checked selectable row or on a tap; it stays null
     * until one of these happens.
     */
    private Option mOptionSel;
    /**
     * Optional; when it is null, a selection change still happens but no one is notified.
     */
    DiscountListener mDiscountListener;
    /**
     * Values expected from Option.getViewType(); both onCreateDefViewHolder and convert branch on
     * them.
     */
    public static final int TYPE_CAN_DISCOUNT = 0;
    public static final int TYPE_UN_DISCOUNT = 1;

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type outside the two constants, since the switch has no default
        // branch.
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case TYPE_CAN_DISCOUNT:
                baseViewHolder = new DiscountHolder(getItemView(R.layout.lib_transaction_discount_list_item, parent));
                break;
            case TYPE_UN_DISCOUNT:
                baseViewHolder = new UnDiscountHolder(getItemView(R.layout.lib_transaction_discount_reason_list_item, parent));
                break;
        }
        return baseViewHolder;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The row kind comes from the data itself, so each Option's view type decides which holder
        // is created for its position.
        return mData.get(position).getViewType();
    }

    @Override
    protected void convert(BaseViewHolder helper, Option item, int position) {
        if (helper == null) {
            return;
        }
        // Reads the type from mData at this position rather than from item; the holder casts below
        // rely on it matching the holder created for the same position in onCreateDefViewHolder.
        int viewType = mData.get(position).getViewType();
        switch (viewType) {
            case TYPE_CAN_DISCOUNT:
                if (item instanceof Option) {
                    ((DiscountHolder) helper).setData((DiscountHolder) helper, position);
                }
                break;
            case TYPE_UN_DISCOUNT:
                if (item != null && item instanceof Option) {
                    ((UnDiscountHolder) helper).setData((UnDiscountHolder) helper, position);
                }
                break;
        }

    }

    public Option getOptionSel() {
        return mOptionSel;
    }

    /**
     * Holder for selectable rows; it looks up its views once at creation and rebinds them from
     * mData on each setData call.
     */
    public class DiscountHolder extends BaseViewHolder {
        TextView discountValueTxt;
        TextView discountValueTime;
        TextView discountValueReason;
        AppCompatCheckBox discountChk;
        RelativeLayout discountItem;

        public DiscountHolder(View itemView) {
            super(itemView);
            discountValueTime = (TextView) itemView.findViewById(R.id.discount_time);
            discountValueReason = (TextView) itemView.findViewById(R.id.discount_reason);
            discountValueTxt = (TextView) itemView.findViewById(R.id.discount_value);
            discountChk = (AppCompatCheckBox) itemView.findViewById(R.id.discount_select);
            discountItem = (RelativeLayout) itemView.findViewById(R.id.discount_item);
        }

        /**
         * The holder argument is the same object this method runs on, so holder.x and the bare
         * fields (such as discountChk) refer to the same views.
         */
        public void setData(DiscountHolder holder, final int position) {
            final Option option = mData.get(position);
            if (!TextUtils.isEmpty(option.getTitle())) {
                holder.discountValueTxt.setVisibility(View.VISIBLE);
                holder.discountValueTxt.setText(option.getTitle());
                // Both branches set a colour, so a recycled view never keeps the previous row's
                // title colour.
                if (option.isDiscountLine == 0) {
                    holder.discountValueTxt.setTextColor(Color.DKGRAY);
                } else {
                    holder.discountValueTxt.setTextColor(0xFFFE5A4C);
                }
            } else {
                holder.discountValueTxt.setVisibility(View.GONE);
            }

            // Each optional text is shown only when non-empty and set to GONE otherwise, so a
            // recycled row never shows stale text; the expiry gets a suffix and the reason a
            // prefix.
            if (!TextUtils.isEmpty(option.endTime)) {
                holder.discountValueTime.setVisibility(View.VISIBLE);
                holder.discountValueTime.setText(option.endTime + "过期");
            } else {
                holder.discountValueTime.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.unableReason)) {
                holder.discountValueReason.setVisibility(View.VISIBLE);
                holder.discountValueReason.setText("不可用原因：" + option.unableReason);
            } else {
                holder.discountValueReason.setVisibility(View.GONE);
            }

            discountChk.setEnabled(true);
            // Binding a checked row makes it the selection as a side effect, so after a full
            // rebind mOptionSel points at the last checked option bound.
            if (option.getIsChecked() == 1) {
                mOptionSel = option;
                holder.discountChk.setChecked(true);
            } else {
                holder.discountChk.setChecked(false);
            }
            // position is captured at bind time; the listener is replaced on every bind, so it
            // follows the row's current position after notifyDataSetChanged.
            holder.discountItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    discountReSel(option, position);

                }

            });
        }
    }

    /**
     * Holder for rows that cannot be chosen: same view ids as the selectable row, but no colour
     * change, no check state and no click listener.
     */
    public class UnDiscountHolder extends BaseViewHolder {
        TextView discountValueTxt;
        TextView discountValueTime;
        TextView discountValueReason;
        AppCompatCheckBox discountChk;
        RelativeLayout discountItem;

        public UnDiscountHolder(View itemView) {
            super(itemView);
            discountValueTime = (TextView) itemView.findViewById(R.id.discount_time);
            discountValueReason = (TextView) itemView.findViewById(R.id.discount_reason);
            discountValueTxt = (TextView) itemView.findViewById(R.id.discount_value);
            discountChk = (AppCompatCheckBox) itemView.findViewById(R.id.discount_select);
            discountItem = (RelativeLayout) itemView.findViewById(R.id.discount_item);
        }

        public void setData(UnDiscountHolder holder, final int position) {
            final Option option = mData.get(position);
            if (!TextUtils.isEmpty(option.getTitle())) {
                holder.discountValueTxt.setVisibility(View.VISIBLE);
                holder.discountValueTxt.setText(option.getTitle());
            } else {
                holder.discountValueTxt.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.endTime)) {
                holder.discountValueTime.setVisibility(View.VISIBLE);
                holder.discountValueTime.setText(option.endTime + "过期");
            } else {
                holder.discountValueTime.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.unableReason)) {
                holder.discountValueReason.setVisibility(View.VISIBLE);
                holder.discountValueReason.setText("不可用原因：" + option.unableReason);
            } else {
                holder.discountValueReason.setVisibility(View.GONE);
            }
            // Only the checkbox is disabled; with no click handler on the row, a tap does nothing.
            discountChk.setEnabled(false);
        }
    }

    /**
     * A change happens only when nothing is selected yet or the tapped option's id differs from
     * the selected one; tapping the current selection again sends no callback. Ids are compared
     * with equals, so the tapped option's id must be non-null.
     */
    private void discountReSel(final Option option, final int position) {
        if (mOptionSel == null || !option.getId().equals(mOptionSel.getId())) {
            mOptionSel = option;
            // Clears only the first checked item it finds, which relies on at most one item being
            // checked at a time.
            for (Option item : mData) {
                if (item.getIsChecked() == 1) {
                    item.setIsChecked(0);
                    break;
                }
            }
            // Example: with option B checked at index 1 and a tap on option C at index 3, B's flag
            // goes to 0, C's to 1, the whole list rebinds and the listener fires once.
            mData.get(position).setIsChecked(1);
            notifyDataSetChanged();
            if (mDiscountListener != null) {
                mDiscountListener.onCallBack();
            }
        }
    }

    /**
     * The callback carries no data; the new choice is available through getOptionSel.
     */
    public interface DiscountListener {
        void onCallBack();
    }

    public void setDiscountListener(DiscountListener aDiscountListener) {
        mDiscountListener = aDiscountListener;
    }

}
