/*
 * Renders each stored-value top-up option as a card in a recycler list and reports selection and
 * activity taps to an ActivityListener. convert hands every item to bindItem, which passes the
 * item, the total item count and the position to StorePriceViewHolder.bind. That count picks one
 * of three card layouts: full width for one item, half width for two, and a fixed width for more.
 * The selected flag lives on the VCardActivityInfo item itself, so toggling it in the view holder
 * changes the adapter's data directly.
 */
package com.jalnelix.transaction.order.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.common.util.TouchUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.VCardActivityInfo;

public class StorePriceAdapter extends BaseQuickAdapter<VCardActivityInfo> {
    /**
     * Set through setListener; while it is null, taps on the selection icon leave the item
     * unchanged.
     */
    public ActivityListener listener;

    @Override
    protected void convert(BaseViewHolder holder, VCardActivityInfo item, int position) {
        bindItem(holder, item, position);
    }

    /**
     * The cast holds because onCreateDefViewHolder only creates StorePriceViewHolder; mData.size()
     * is passed so the holder can size the card by how many options share the row.
     */
    protected void bindItem(BaseViewHolder holder, VCardActivityInfo data, int position) {
        ((StorePriceViewHolder)holder).bind(data, mData.size(), position, listener);

    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new StorePriceViewHolder(getItemView(R.layout.lib_transaction_view_item_store_price, parent));
    }

    public void setListener(ActivityListener listener) {
        this.listener = listener;
    }

    public interface ActivityListener {
        void onSelectedChanged(boolean selected, VCardActivityInfo data);

        void onActivityClick(String url);
    }

    /**
     * Looks up the card's views once at creation; bind then rewrites every text, visibility, size,
     * margin and color on each call, so a recycled holder keeps no state from the item it showed
     * before.
     */
    public static class StorePriceViewHolder extends BaseViewHolder {
        RelativeLayout cardLayout;
        LinearLayout giftLayout;
        TextView recommendText, rechargeText, givenText, giftText;
        VIcon selectedIcon, arrowIcon;
        public StorePriceViewHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.store_card_rl);
            giftLayout = itemView.findViewById(R.id.stored_value_gift_ll);
            recommendText = itemView.findViewById(R.id.recommend_item_tv);
            rechargeText = itemView.findViewById(R.id.recharge_amount_tv);
            givenText = itemView.findViewById(R.id.given_amount_tv);
            giftText = itemView.findViewById(R.id.stored_value_gift);
            selectedIcon = itemView.findViewById(R.id.selected_status_icon);
            arrowIcon = itemView.findViewById(R.id.gift_arrow_icon);
            arrowIcon.setIconData("&#xe739;");
            TouchUtil.expendTouchArea(selectedIcon, 70);
        }

        /**
         * lineCount is the number of items in the adapter and position is this item's index; both
         * are used only to pick the card width and right margin.
         */
        public void bind(VCardActivityInfo info, int lineCount, int position, ActivityListener listener) {
            if (info.recommend) {
                recommendText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so cards with and without it
                // line up.
                recommendText.setVisibility(View.INVISIBLE);
            }
            if (lineCount == 1) {
                //单个item占满整行
                if (Double.valueOf(info.storeCardGiftValue) > 0) {
                    rechargeText.setText("充值" + info.capital + "元 送" + info.storeCardGiftValue + "元");
                } else {
                    rechargeText.setText("充值" + info.capital + "元");
                }
                // The single card puts the bonus inside rechargeText, so the separate bonus view
                // is removed from the layout entirely.
                givenText.setVisibility(View.GONE);
                if (info.otherGiftNum == 0) {
                    giftLayout.setVisibility(View.INVISIBLE);
                } else {
                    giftLayout.setVisibility(View.VISIBLE);
                    giftText.setText("充值送" + info.otherGiftNum + "项储值礼");
                }
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Full screen width minus two 12dp gaps on each side: if dip2px(12) returns 36 on
                // a 1080 px screen, the width is 1080 - 72 - 72 = 936 px.
                params.width = AppUtil.getScreenWidth(AppUtil.getAppContext())
                        - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 12) * 2
                        - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 12) * 2;
                params.height = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 70);
                ((ViewGroup.MarginLayoutParams) params).rightMargin = 0;
                itemView.setLayoutParams(params);
            } else if (lineCount == 2) {
                //两个item平分宽度
                rechargeText.setText("充值" + info.capital + "元");
                if (Double.valueOf(info.storeCardGiftValue) > 0) {
                    givenText.setVisibility(View.VISIBLE);
                    givenText.setText("送" + info.storeCardGiftValue + "元");
                } else {
                    givenText.setVisibility(View.INVISIBLE);
                }
                if (info.otherGiftNum == 0) {
                    giftLayout.setVisibility(View.INVISIBLE);
                } else {
                    giftLayout.setVisibility(View.VISIBLE);
                    giftText.setText("充值送" + info.otherGiftNum + "项储值礼");
                }
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                // Same span as the single card, less one 9dp gap between the two cards, halved
                // with integer division: if dip2px(9) returns 27, 1080 - 72 - 72 - 27 = 909, so
                // each card gets 454 px.
                params.width = (AppUtil.getScreenWidth(AppUtil.getAppContext())
                        - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 12) * 2
                        - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 12) * 2
                        - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9)) / 2;
                params.height = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 90);
                // Only the first of the two cards carries the 9dp gap on its right, so the pair
                // fills the span.
                if (position == 0) {
                    params.rightMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9);
                } else {
                    params.rightMargin = 0;
                }
                itemView.setLayoutParams(params);
            } else {
                //多个item固定宽度
                rechargeText.setText("充值" + info.capital + "元");
                if (Double.valueOf(info.storeCardGiftValue) > 0) {
                    givenText.setVisibility(View.VISIBLE);
                    givenText.setText("送" + info.storeCardGiftValue + "元");
                } else {
                    givenText.setVisibility(View.INVISIBLE);
                }
                if (info.otherGiftNum == 0) {
                    giftLayout.setVisibility(View.INVISIBLE);
                } else {
                    giftLayout.setVisibility(View.VISIBLE);
                    giftText.setText("充值送" + info.otherGiftNum + "项储值礼");
                }
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                // With three or more options every card is 150dp wide, and every card except the
                // last, at index lineCount - 1, gets the 9dp gap.
                params.width = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 150);
                params.height = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 90);
                if (position != lineCount - 1) {
                    params.rightMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9);
                } else {
                    params.rightMargin = 0;
                }
                itemView.setLayoutParams(params);
            }
            // Both styles set the same background, text colors, icon glyph and icon colors, so
            // switching state never leaves a color from the other style behind.
            if (info.selected) {
                cardLayout.setBackground(AppUtil.getAppContext().getDrawable(R.drawable.lib_transaction_bg_activity_item_store_price_selected));
                rechargeText.setTextColor(Color.parseColor("#ff1f50"));
                givenText.setTextColor(Color.parseColor("#ff1f50"));
                giftText.setTextColor(Color.parseColor("#ff1f50"));
                selectedIcon.setIconData("&#xe709;");
                selectedIcon.setColor(Color.parseColor("#ff1f50"));
                arrowIcon.setColor(Color.parseColor("#ff1f50"));
            } else {
                cardLayout.setBackground(AppUtil.getAppContext().getDrawable(R.drawable.lib_transaction_bg_activity_item_store_price_un_selected));
                rechargeText.setTextColor(Color.parseColor("#333333"));
                givenText.setTextColor(Color.parseColor("#333333"));
                giftText.setTextColor(Color.parseColor("#999999"));
                selectedIcon.setIconData("&#xe765;");
                selectedIcon.setColor(Color.parseColor("#999999"));
                arrowIcon.setColor(Color.parseColor("#999999"));
            }
            // Flips the selected flag on the shared item and reports the new value; nothing is
            // restyled here, so the card's look changes only when it is bound again.
            selectedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        info.selected = !info.selected;
                        listener.onSelectedChanged(info.selected, info);
                    }
                }
            });
            // Taps elsewhere on the card forward the item's activityUrl, and only when that URL is
            // non-empty.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(info.activityUrl)) {
                        listener.onActivityClick(info.activityUrl);
                    }
                }
            });
        }
    }
}
