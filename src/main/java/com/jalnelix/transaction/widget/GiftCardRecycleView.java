/*
 * Lists one shop's gift cards in a vertical RecyclerView with 12dp side margins, showing either
 * the selectable list or the unusable list. Callers push data through updateDiscounts, which hands
 * the ShopDiscount, the usable flag and the shop index to the adapter and redraws it. The adapter
 * maps each row to a head, usable or unusable holder. Taps on head and usable rows do not change
 * their checkbox; they post an "update_gift_card" message with the shop index and a new
 * ItemDiscount, so the checked state only changes when fresh data comes back through
 * updateDiscounts.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.ItemDiscount;
import com.jalnelix.transaction.vap.buy.model.Option;
import com.jalnelix.transaction.vap.buy.model.ShopDiscount;

import java.util.List;

public class GiftCardRecycleView extends FrameLayout {

    /**
     * Created in initRecyclerView, which every constructor calls, so updateDiscounts can use it
     * right after construction.
     */
    private GiftCardAdapter adapter;

    public GiftCardRecycleView(Context context) {
        super(context);
        initRecyclerView();
    }

    public GiftCardRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
    }

    public GiftCardRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRecyclerView();
    }

    public void updateDiscounts(ShopDiscount shopDiscount, boolean useful, int shopIndex) {
        adapter.setData(shopDiscount, useful, shopIndex);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewGroup.MarginLayoutParams lp = new MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lp.rightMargin = AppUtil.DensityUtil.dip2px(getContext(), 12f);
        lp.leftMargin = AppUtil.DensityUtil.dip2px(getContext(), 12f);
        recyclerView.setLayoutParams(lp);
        adapter = new GiftCardAdapter();
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    public static class GiftCardAdapter extends RecyclerView.Adapter {
        private ShopDiscount shopDiscount;
        private List<Option> optionList;
        private int shopIndex;
        private boolean useful;

        public void setData(ShopDiscount shopDiscount, boolean useful, int shopIndex) {
            this.shopDiscount = shopDiscount;
            this.useful = useful;
            this.shopIndex = shopIndex;
            // The usable flag picks which of the two ShopDiscount lists backs the adapter;
            // getItemCount, getItemViewType and binding all read optionList, which stays null
            // until this first runs.
            optionList = useful ? shopDiscount.getOptionList() : shopDiscount.getUnOptionList();
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only view types 0, 1 and 2 come from getItemViewType: 0 builds the head holder, 2
            // the unusable holder, and 1 falls through to the usable holder, as does any other
            // value through the default branch.
            switch (viewType) {
                case 0:
                    return new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_gift_card_head_tab, parent, false));
                case 1:
                case 2:
                    break;
                default:
                    return new UsefulViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_gift_card_useful, parent, false));
            }
            return viewType == 2 ? new UnusableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_gift_card_unuseful, parent, false)) : new UsefulViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_gift_card_useful, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders are told apart by class rather than by view type; the usable holder receives
            // the whole list and position, the other two only their own Option.
            if (holder instanceof HeadViewHolder) {
                ((HeadViewHolder) holder).bindHead(optionList.get(position), shopIndex, shopDiscount);
            } else if (holder instanceof UsefulViewHolder) {
                ((UsefulViewHolder) holder).bindItem(optionList, position, shopIndex, shopDiscount);
            } else if (holder instanceof UnusableViewHolder) {
                ((UnusableViewHolder) holder).bindItem(optionList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return optionList.size();
        }

        /**
         * In the usable list a row is a head (type 0) when isDiscountLine is 0 and a card (type 1)
         * otherwise; every row of the unusable list is type 2. E.g. useful true with
         * isDiscountLine values 0, 1, 1 gives types 0, 1, 1.
         */
        @Override
        public int getItemViewType(int position) {
            if (useful) {
                if (optionList.get(position).isDiscountLine == 0) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return 2;
            }
        }
    }

    /**
     * type=0，头部类型的item
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public AppCompatCheckBox checkBox;
        public View itemView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.selector_icon);
            titleTv = itemView.findViewById(R.id.title_tv);
            this.itemView = itemView;
        }

        /**
         * The checkbox mirrors getIsChecked at bind time, any non-zero value meaning checked.
         */
        public void bindHead(Option option, int shopIndex, ShopDiscount shopDiscount) {
            checkBox.setChecked(option.getIsChecked() != 0);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The posted ItemDiscount always carries isChecked 1, copies id, title and
                    // extend from the tapped option and the logo from the shop discount;
                    // shop_index is the index given to updateDiscounts.
                    ItemDiscount itemDiscount = new ItemDiscount();
                    itemDiscount.setLogo(shopDiscount.getLogo());
                    itemDiscount.setId(option.getId());
                    itemDiscount.setIsChecked(1);
                    itemDiscount.setTitle(option.getTitle());
                    itemDiscount.setExtend(option.getExtend());
                    WDMessage message = WDMessage.builder()
                            .extra("shop_index", shopIndex)
                            .extra("item_discount", itemDiscount)
                            .route("update_gift_card").build();
                    WDMessager.getInstance().post(message);
                }
            });
        }
    }

    /**
     * type=1，可用的
     */
    public static class UsefulViewHolder extends RecyclerView.ViewHolder {
        public TextView cardNameTv;
        public TextView priceTv;
        public TextView endTimeTv;
        public AppCompatCheckBox checkBox;
        public View itemView;

        public UsefulViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.selector_icon);
            cardNameTv = itemView.findViewById(R.id.card_name_tv);
            priceTv = itemView.findViewById(R.id.price_tv);
            endTimeTv = itemView.findViewById(R.id.endTime_tv);
            this.itemView = itemView;
        }

        /**
         * On tap this builds the same ItemDiscount and message as the head row, so head and card
         * taps post payloads of one shape; the price text is the balance prefixed with the yuan
         * sign.
         */
        public void bindItem(List<Option> optionList, int position, int shopIndex, ShopDiscount shopDiscount) {
            Option option = optionList.get(position);
            cardNameTv.setText(option.desc);
            priceTv.setText("￥" + option.balance);
            endTimeTv.setText(option.endTime);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemDiscount itemDiscount = new ItemDiscount();
                    itemDiscount.setLogo(shopDiscount.getLogo());
                    itemDiscount.setId(option.getId());
                    itemDiscount.setIsChecked(1);
                    itemDiscount.setTitle(option.getTitle());
                    itemDiscount.setExtend(option.getExtend());
                    WDMessage message = WDMessage.builder()
                            .extra("shop_index", shopIndex)
                            .extra("item_discount", itemDiscount)
                            .route("update_gift_card").build();
                    WDMessager.getInstance().post(message);
                }
            });

            // Checkbox state comes only from the bound option, so a recycled holder never keeps a
            // previous row's state.
            checkBox.setChecked(option.getIsChecked() != 0);
        }
    }

    /**
     * type=2，不可用的
     */
    public static class UnusableViewHolder extends RecyclerView.ViewHolder {
        public TextView cardNameTv;
        public TextView priceTv;
        public TextView endTimeTv;
        public AppCompatCheckBox checkBox;
        public TextView unableReasonTv;

        public UnusableViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.selector_icon);
            cardNameTv = itemView.findViewById(R.id.card_name_tv);
            priceTv = itemView.findViewById(R.id.price_tv);
            endTimeTv = itemView.findViewById(R.id.endTime_tv);
            unableReasonTv = itemView.findViewById(R.id.unable_reason_tv);
        }

        /**
         * No click listener is set here, so unusable cards post nothing when tapped. The reason
         * row is shown with its label prefix only when unableReason is non-empty and is GONE
         * otherwise, so a recycled holder does not keep an old reason.
         */
        public void bindItem(final Option option) {
            cardNameTv.setText(option.desc);
            priceTv.setText("￥" + option.balance);
            endTimeTv.setText(option.endTime);
            if (!TextUtils.isEmpty(option.unableReason)) {
                unableReasonTv.setVisibility(View.VISIBLE);
                unableReasonTv.setText("不可用原因：" + option.unableReason);
            } else {
                unableReasonTv.setVisibility(View.GONE);
            }
        }
    }
}
