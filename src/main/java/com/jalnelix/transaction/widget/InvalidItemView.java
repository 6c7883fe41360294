/*
 * Displays one unavailable order item: its head image, name, SKU name, invalid reason and an
 * optional tag. Views are looked up once in initView; setData fills them from an InvalidItemInfo
 * and can be called again with new data, since each visibility change has both branches.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.InvalidItemInfo;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class InvalidItemView extends LinearLayout {

    public WdImageView image;
    public TextView commodityNameTv;
    public TextView skuNameTv;
    public TextView invalidReasonTv;
    public TextView tagTv;

    public InvalidItemView(Context context) {
        this(context, null);
    }

    public InvalidItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_full_invalid_item_layout,this,true);

        image = findViewById(R.id.invalid_item_img);
        commodityNameTv = findViewById(R.id.commodity_name_tv);
        skuNameTv = findViewById(R.id.sku_name_tv);
        invalidReasonTv = findViewById(R.id.invalid_reason_tv);
        tagTv = findViewById(R.id.tag_tv);
    }

    public void setData(InvalidItemInfo invalidItemInfo){
        image.load(invalidItemInfo.getItemHeadImg());

        commodityNameTv.setText(invalidItemInfo.getItemName());

        // An empty SKU name uses INVISIBLE, keeping the line's space, while a missing tag below
        // uses GONE and frees it.
        if(!TextUtils.isEmpty(invalidItemInfo.getSkuName())){
            skuNameTv.setVisibility(VISIBLE);
            skuNameTv.setText(invalidItemInfo.getSkuName());
        }else{
            skuNameTv.setVisibility(INVISIBLE);
        }
        invalidReasonTv.setText(invalidItemInfo.getInvalidReason());

        // Only the first ahead icon's text is used; a null or empty list, or an empty first text,
        // hides the tag.
        if(invalidItemInfo.getAheadIconList() != null && invalidItemInfo.getAheadIconList().size() > 0
                && !TextUtils.isEmpty(invalidItemInfo.getAheadIconList().get(0).text)){
            tagTv.setVisibility(VISIBLE);
            tagTv.setText(invalidItemInfo.getAheadIconList().get(0).text);
        }else{
            tagTv.setVisibility(GONE);
        }
    }
}
