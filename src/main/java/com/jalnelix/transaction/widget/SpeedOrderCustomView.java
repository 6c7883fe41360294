/*
 * Renders an order's custom-info fields in the quick-order flow and collects what the user enters.
 * setCustomInfo builds one row per named CustomInfo through OrderCustomInfoHelper, which also
 * fills customInfos. getCustom returns those entries in insertion order.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.order.OrderCustomInfoHelper;
import com.jalnelix.transaction.vap.buy.model.CustomInfo;
import com.jalnelix.transaction.vap.buy.model.CustomInfoReq;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 快速下单自定义信息view
 */
public class SpeedOrderCustomView extends FrameLayout {

    public SpeedOrderCustomView(Context context) {
        super(context);
        initView(context);
    }

    public SpeedOrderCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    LinearLayout contentLayout;
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_speed_order_custom_view,this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_custom_content);
    }

    /**
     * Holds the entries keyed by field, filled by OrderCustomInfoHelper.createItemView; the
     * LinkedHashMap keeps row order for getCustom.
     */
    Map<String,CustomInfoReq> customInfos = new LinkedHashMap<String,CustomInfoReq>();

    /**
     * 设置自定义信息
     */
    public void setCustomInfo(List<CustomInfo> customInfoList){
        // Once rows exist, later calls return at once, so only the first non-empty list builds
        // rows. An empty or null list hides the view, and a later call with real data can still
        // build the rows.
        if( contentLayout.getChildCount() != 0 ){
            return ;
        }

        // The previous entries are copied before customInfos is cleared, and both maps are passed
        // to createItemView.
        Map<String,CustomInfoReq> tempMap = new LinkedHashMap<String,CustomInfoReq>();

        tempMap.putAll(customInfos);
        customInfos.clear();
        contentLayout.removeAllViews();

        if( customInfoList == null || customInfoList.size() == 0 ){
            setVisibility(View.GONE);
            return ;
        }

        setVisibility(View.VISIBLE);
        for (CustomInfo customInfo : customInfoList) {
            // Null entries and entries without a name get no row.
            if(customInfo != null && !TextUtils.isEmpty(customInfo.name)){
                contentLayout.addView(
                        OrderCustomInfoHelper.createItemView(tempMap,customInfos,contentLayout,customInfo,
                                1));
            }
        }
    }

    /**
     * 获取自定义信息
     */
    public List<CustomInfoReq>getCustom(){
        // Builds a new list on each call; it is empty when no rows were built.
        List<CustomInfoReq> results = new ArrayList<CustomInfoReq>();

        for (String key : customInfos.keySet()) {
            results.add(customInfos.get(key));
        }
        return results;
    }
}
