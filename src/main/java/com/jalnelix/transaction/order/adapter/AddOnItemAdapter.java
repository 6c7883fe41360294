/*
 * Shows add-on items from a coupon item search. Each row has a picture, a sales count, a name, a
 * promotion price, the original price struck through when it differs, and an in-cart mark. The
 * base adapter builds rows in onCreateDefViewHolder and fills them through convert and bindItem.
 * Tapping a row opens the goods detail page and records a go_item click. Tapping the cart icon
 * either opens the SKU dialog or adds the item to the cart directly, and then records a go_add
 * click.
 */
package com.jalnelix.transaction.order.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.ui.TransactionPriceTextView;
import com.jalnelix.transaction.vap.promotion.model.response.SearchCouponItemsResponse;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

import transaction.jump.UriUtils;

public class AddOnItemAdapter extends BaseQuickAdapter<SearchCouponItemsResponse.ItemBaseVO> {
    private Context context;
    private String sourcePage;

    @Override
    protected void convert(BaseViewHolder holder, SearchCouponItemsResponse.ItemBaseVO item, int position) {
        bindItem(holder, item, position);
    }

    /**
     * The context supplies the resources that hold the sales label format string used in bindItem.
     */
    public AddOnItemAdapter(final Context context, final String sourcePage) {
        this.context = context;
        this.sourcePage = sourcePage;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_view_add_on_item_from_order, parent, false);
        return new AddOnViewHolder(view);
    }

    /**
     * The cast relies on the holder being the AddOnViewHolder made in onCreateDefViewHolder. Every
     * optional view below is set to VISIBLE or GONE on each bind. This keeps a recycled row from
     * showing the sales line, original price or in-cart mark of an earlier item.
     */
    protected void bindItem(BaseViewHolder holder, final SearchCouponItemsResponse.ItemBaseVO item, final int position) {
        final AddOnViewHolder addOnViewHolder = (AddOnViewHolder) holder;
        addOnViewHolder.picture.showImgWithUri(item.imgHead);
        // A sold count of zero hides the sales line. Counts above 99999 are capped in the text, so
        // 123456 shows as "99999+" while 420 shows as "420". The result is then placed into the
        // sales format string.
        if (item.sold != 0) {
            String sold;
            if (item.sold > 99999) {
                sold = "99999+";
            } else {
                sold = item.sold + "";
            }
            sold = String.format(context.getResources().getString(R.string.lib_transaction_recommend_sales), sold);
            addOnViewHolder.salesText.setVisibility(View.VISIBLE);
            addOnViewHolder.salesText.setText(sold);
        } else {
            addOnViewHolder.salesText.setVisibility(View.GONE);
        }

        addOnViewHolder.descText.setText(item.itemName);

        addOnViewHolder.priceText.setPrice(TransactionUtil.doublePrecision(item.promotionPriceStr));
        // The original price shows only when priceStr is non-empty and differs from
        // promotionPriceStr as a string. That means "10.00" and "10" count as different and both
        // show.
        if (!TextUtils.isEmpty(item.priceStr) && !item.promotionPriceStr.equals(item.priceStr)) {
            addOnViewHolder.originalPriceText.setText("￥" + item.priceStr);
            // The strike-through flag is added to the existing paint flags rather than replacing
            // them.
            addOnViewHolder.originalPriceText.getPaint().setFlags(addOnViewHolder.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            addOnViewHolder.originalPriceText.setVisibility(View.VISIBLE);
        } else {
            addOnViewHolder.originalPriceText.setVisibility(View.GONE);
        }
        // Both click listeners are set again on every bind. Each tap therefore acts on the item
        // from the latest binding, not on one a recycled row showed earlier.
        addOnViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriUtils.openGoodsDetail(item.itemId);

                Map<String, String> map = new HashMap<>();
                map.put("itemId", item.itemId);
                map.put("shopId", item.shopId);
                TransactionUtil.commitClickEvent("go_item", map);

            }
        });
        if (item.inCart) {
            addOnViewHolder.inCartText.setVisibility(View.VISIBLE);
        } else {
            addOnViewHolder.inCartText.setVisibility(View.GONE);
        }

        addOnViewHolder.addCartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that TransactionUtil.isFastClick reports as too quick are dropped before
                // any dialog, cart call or click event.
                if (TransactionUtil.isFastClick()) {
                    return;
                }

                // 有sku弹出sku页面 无sku直接加车
                if (item.hasSku) {
                    WdTransaction.getInstance().showSkuDialog(item.itemId, "1");
                } else {
                    // The together_joincart event is sent only on the direct add path. go_add
                    // below is sent on both paths.
                    Map<String, String> param = new HashMap<>();
                    param.put("itemId", item.itemId);
                    TransactionUtil.commitClickEvent("together_joincart", param);
                    WdTransaction.getInstance().addCart(item.itemId, "", "1");
                }

                Map<String, String> map = new HashMap<>();
                map.put("itemId", item.itemId);
                map.put("shopId", item.shopId);
                TransactionUtil.commitClickEvent("go_add", map);
            }
        });
    }

    /**
     * This is a static nested holder whose views are found once in the constructor. Every id
     * looked up here has to exist in the inflated layout, because bindItem uses each field without
     * a null check.
     */
    public static class AddOnViewHolder extends BaseViewHolder {

        public RelativeLayout rootLayout;
        public WdImageView picture;
        public TextView salesText;
        public TextView descText;
        public TransactionPriceTextView priceText;
        public TextView originalPriceText;
        public TextView inCartText;
        public ImageView addCartIcon;

        public AddOnViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.add_on_item);
            picture = itemView.findViewById(R.id.item_img);
            salesText = itemView.findViewById(R.id.item_sales_txt);
            descText = itemView.findViewById(R.id.item_des_txt);
            priceText = itemView.findViewById(R.id.final_price);
            originalPriceText = itemView.findViewById(R.id.original_prize);
            inCartText = itemView.findViewById(R.id.item_already_in_cart_txt);
            addCartIcon = itemView.findViewById(R.id.add_cart);
        }
    }
}
