/*
 * Grid cell for one similar-item recommendation. setData fills in the image, the name and the
 * current price, plus an optional struck-through original price and a capped sales count. It also
 * installs a click listener that logs a "similar_item" event with item id, seller id, spoor and
 * adsk, then routes to goods detail with the same values, the item id going in as "product_id".
 */
package com.jalnelix.transaction.cart;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class ExpireRecommendItemGrid extends LinearLayout {

    private WdImageView itemImage;
    private TextView descText;
    private TransactionPriceTextView finalPriceText;
    private TextView originalPriceText;
    private TextView salesText;
    private Context context;

    public ExpireRecommendItemGrid(Context context) {
        super(context);
        initViews(context);
        // context is stored after initViews, which uses its own parameter; the field is needed
        // only later, in setData.
        this.context = context;
    }

    public ExpireRecommendItemGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        this.context = context;
    }

    public ExpireRecommendItemGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        this.context = context;
    }

    public ExpireRecommendItemGrid(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
        this.context = context;
    }

    private void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.lib_transaction_expire_recommend_grid_view, this, true);
        itemImage = (WdImageView) root.findViewById(R.id.item_img);
        descText = (TextView) root.findViewById(R.id.item_des_txt);
        finalPriceText = (TransactionPriceTextView)root.findViewById(R.id.final_price);
        originalPriceText = (TextView)findViewById(R.id.original_prize);
        salesText = (TextView)findViewById(R.id.item_sales_txt);
    }

    public void setData(final SimilarRecommendRes.ItemInfoBean item){
        // A null item returns early, leaving the cell's previous content untouched.
        if(item==null){
            return;
        }
        this.itemImage.showImgWithUri(item.itemMainPic);
        this.descText.setText(item.itemName);
        // With a current price, the original price is shown struck through only if it is non-empty
        // and differs as a string: "59.00" vs "79.00" shows both, "59.00" vs "59.00" hides it.
        // Without a current price, the original price becomes the displayed price and the struck
        // line is hidden; if both are empty, finalPriceText keeps its earlier value.
        if(!TextUtils.isEmpty(item.getItemPrice())){
            finalPriceText.setPrice(TransactionUtil.doublePrecision(item.getItemPrice()));
            if(!TextUtils.isEmpty(item.getItemOriginalPrice()) && !item.getItemOriginalPrice().equals(item.getItemPrice())){
                originalPriceText.setText(context.getResources().getString(R.string.lib_transaction_yuan) + item.getItemOriginalPrice());
                // Strikethrough is added to the existing paint flags.
                originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceText.setVisibility(VISIBLE);
            }else{
                originalPriceText.setVisibility(GONE);
            }
        }else{
            originalPriceText.setVisibility(GONE);
            if(!TextUtils.isEmpty(item.getItemOriginalPrice())){
                finalPriceText.setPrice(TransactionUtil.doublePrecision(item.getItemOriginalPrice()));
            }
        }
        // itemSoldout must be an integer string, or parseInt throws. A value of 0 or an empty
        // string hides the line; 150000 is shown as "99999+".
        if(!TextUtils.isEmpty(item.itemSoldout) && Integer.parseInt(item.itemSoldout) > 0){
            String sale = String.format(context.getResources().getString(R.string.lib_transaction_recommend_sales), Integer.parseInt(item.itemSoldout) > 99999 ? "99999+" : item.itemSoldout);
            salesText.setText(sale);
            salesText.setVisibility(VISIBLE);
        }else {
            salesText.setVisibility(GONE);
        }
        // Each setData replaces the listener, and the listener captures this call's item.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String itemId = item.itemId;
                // statistics
                Map paramMap = new NullMap();
                paramMap.put("itemId", itemId);
                paramMap.put("shopId", "" + item.sellerId);
                paramMap.put("spoor", "" + item.spoor);
                paramMap.put("adsk", item.adsk);
                TransactionUtil.commitClickEvent("similar_item", paramMap);
                // jump to detail
                Map routeParamMap = new NullMap();
                routeParamMap.put("product_id", itemId);
                routeParamMap.put("shopId", "" + item.sellerId);
                routeParamMap.put("spoor", "" + item.spoor);
                routeParamMap.put("adsk", item.adsk);
                WDBRoute.goodsDetail(v.getContext(), routeParamMap);
            }
        });
    }
}
