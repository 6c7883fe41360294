/*
 * List-row view for one similar-item recommendation. bindItem stores the item and calls
 * updateViews, which applies the same price and sales rules as the grid cell, using its own sales
 * string. updateViews also sets the divider and the ad badge. A click listener, which logs
 * "similar_item" and routes to goods detail, is installed only when clickable is true.
 */
package com.jalnelix.transaction.cart;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.ui.TransactionPriceTextView;
import com.jalnelix.transaction.vap.pluto.model.SimilarRecommendRes;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.Map;

public class ExpireRecommendItemView extends LinearLayout {

    private WdImageView itemImage;
    private ImageView adImage;
    private TextView descText;
    private TransactionPriceTextView finalPriceText;
    private TextView originalPriceText;
    private TextView salesText;
    private View dividerLine;
    private Context context;
    /**
     * Kept in a field so the click listener reads whichever item is bound when the tap happens.
     */
    private SimilarRecommendRes.ItemInfoBean itemInfo;

    public ExpireRecommendItemView(Context context) {
        super(context);
        initViews(context);
        this.context = context;
    }

    public ExpireRecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        this.context = context;
    }

    public ExpireRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        this.context = context;
    }

    private void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.lib_transaction_expire_recommend_item_view, this, true);
        itemImage = (WdImageView) root.findViewById(R.id.item_img);
        adImage = (ImageView) root.findViewById(R.id.iv_ad);
        descText = (TextView) root.findViewById(R.id.item_des_txt);
        finalPriceText = (TransactionPriceTextView)root.findViewById(R.id.final_price);
        originalPriceText = (TextView)findViewById(R.id.original_prize);
        salesText = (TextView) findViewById(R.id.item_sales_txt);
        dividerLine = findViewById(R.id.item_divider_line);
    }

    public void bindItem(SimilarRecommendRes.ItemInfoBean item, boolean showDivider, boolean clickable){
        // A null item returns early, so the row keeps its previous content.
        if (item == null) {
            return;
        }
        this.itemInfo = item;
        updateViews(showDivider, clickable);

    }


    private void updateViews(boolean showDivider, boolean clickable) {
        if (itemInfo != null) {
            this.itemImage.showImgWithUri(itemInfo.itemMainPic);
            this.descText.setText(itemInfo.itemName);
            if (!TextUtils.isEmpty(itemInfo.getItemPrice())) {
                finalPriceText.setPrice(TransactionUtil.doublePrecision(itemInfo.getItemPrice()));
                // The original price is struck through only when it is non-empty and differs from
                // the current price as a string; with no current price, it is shown as the main
                // price instead.
                if (!TextUtils.isEmpty(itemInfo.getItemOriginalPrice()) && !itemInfo.getItemOriginalPrice().equals(itemInfo.getItemPrice())) {
                    originalPriceText.setText(context.getResources().getString(R.string.lib_transaction_yuan) + itemInfo.getItemOriginalPrice());
                    originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceText.setVisibility(VISIBLE);
                } else {
                    originalPriceText.setVisibility(GONE);
                }
            } else {
                originalPriceText.setVisibility(GONE);
                if (!TextUtils.isEmpty(itemInfo.getItemOriginalPrice())) {
                    finalPriceText.setPrice(TransactionUtil.doublePrecision(itemInfo.getItemOriginalPrice()));
                }
            }
            // Counts above 99999 appear as "99999+"; a non-numeric count makes parseInt throw.
            if (!TextUtils.isEmpty(itemInfo.itemSoldout) && Integer.parseInt(itemInfo.itemSoldout) > 0) {
                String sale = String.format(context.getResources().getString(R.string.lib_transaction_expire_recommend_sales), Integer.parseInt(itemInfo.itemSoldout) > 99999 ? "99999+" : itemInfo.itemSoldout);
                salesText.setText(sale);
                salesText.setVisibility(VISIBLE);
            } else {
                salesText.setVisibility(GONE);
            }
            // When clickable is false, this bind installs no listener.
            if(clickable) {
                this.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String itemId = itemInfo.itemId;
                        // statistics
                        Map paramMap = new NullMap();
                        paramMap.put("itemId", itemId);
                        paramMap.put("shopId", "" + itemInfo.sellerId);
                        // Here spoor goes into the statistics map as is, while the route map below
                        // converts it to a string with "" +.
                        paramMap.put("spoor", itemInfo.spoor);
                        paramMap.put("adsk", itemInfo.adsk);
                        TransactionUtil.commitClickEvent("similar_item", paramMap);
                        // jump to detail
                        Map routeParamMap = new NullMap();
                        routeParamMap.put("product_id", itemId);
                        routeParamMap.put("shopId", "" + itemInfo.sellerId);
                        routeParamMap.put("spoor", "" + itemInfo.spoor);
                        routeParamMap.put("adsk", itemInfo.adsk);
                        WDBRoute.goodsDetail(v.getContext(), routeParamMap);
                    }
                });
            }
            this.setDividerVisible(showDivider);

            // The ad badge follows the item's adIcon flag on every bind.
            if (itemInfo.adIcon) {
                adImage.setVisibility(VISIBLE);
            } else {
                adImage.setVisibility(GONE);
            }
        }
    }

    private void setDividerVisible(boolean visible){
        if(visible){
            dividerLine.setVisibility(VISIBLE);
        }else{
            dividerLine.setVisibility(GONE);
        }
    }

}
