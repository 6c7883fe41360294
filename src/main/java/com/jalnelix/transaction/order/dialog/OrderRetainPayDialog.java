/*
 * Shows a prompt before payment, built from a RetainInfoResp passed in the intent, and returns
 * RESULT_OK with a boolean "to_order" that tells the caller whether the user chose to pay.
 * readIntentData loads the response and the shop id list, joins the ids into shopIdsParam and
 * binds the text. Both tracking methods read retainInfo and shopIdsParam, so they must run after
 * it. PluginPresenter is tied into context creation, theme, lifecycle and activity launches, and
 * ActivityStore is told of finishes and launches.
 */
package com.jalnelix.transaction.order.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.commonserver.model.RetainInfoResp;
import com.jalnelix.transaction.util.Constants;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 挽留付款Dialog
 */
public class OrderRetainPayDialog extends DefaultActivity {
    /**
     * Initialised with the field, so it already exists when attachBaseContext, which runs before
     * onCreate, wraps the base context.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);
    private TextView titleView;
    private LinearLayout commodityInfoLayout;
    private WDImageView commodityPicView;
    private TextView commodityNameView;
    private TextView recommendReasonView;
    private TextView closeBtn;
    private TextView payBtn;
    private RetainInfoResp retainInfo;
    private ArrayList<String> shopIds;
    private String shopIdsParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is notified before super.onCreate; readIntentData must come before
        // trackWindowShown, which uses retainInfo and shopIdsParam.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_order_retain_pay_dialog);
        initViews();
        initListeners();
        readIntentData();
        trackWindowShown();
    }

    /**
     * Logs the exposure only when a response was loaded; windowType is the strategy type as text
     * and shopId is the joined id list.
     */
    private void trackWindowShown() {
        if (retainInfo == null) {
            return;
        }
        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder();
        builder.setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
        builder.setArg1("detainWindow");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("windowType", retainInfo.strategyType + "");
        params.put("shopId", shopIdsParam);
        builder.setArgs(params);
        WDUT.commitEvent(builder);
    }

    /**
     * clickType is 0 for close and 1 for pay, sent with the same windowType and shopId as the
     * exposure event.
     */
    private void trackClickEvent(int clickType) {
        if (retainInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("windowType", retainInfo.strategyType + "");
        params.put("clickType", clickType + "");
        params.put("shopId", shopIdsParam);
        WDUT.commitClickEvent("detainWindow", params);
    }

    /**
     * Joins up to three optional text parts with single spaces and marks the middle part bold and
     * colored.
     */
    private void bindRetainInfo(RetainInfoResp retainInfo) {
        titleView.setText(retainInfo.titleText);
        if (!TextUtils.isEmpty(retainInfo.itemTitle)) {
            commodityInfoLayout.setVisibility(View.VISIBLE);
            commodityPicView.load(retainInfo.imgHead);
            commodityNameView.setText(retainInfo.itemTitle);
        } else {
            commodityInfoLayout.setVisibility(View.GONE);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(retainInfo.leftText)) {
            spannableStringBuilder.append(retainInfo.leftText);
        }
        if (!TextUtils.isEmpty(retainInfo.middleText)) {
            if (!TextUtils.isEmpty(retainInfo.leftText)) {
                // The spaces are added to middleText itself, which changes retainInfo, so the span
                // lengths below include them. For example, left "Save", middle "5" and right "now"
                // give "Save 5 now", and the middle text " 5 " covers offsets 4 to 7.
                retainInfo.middleText = " " + retainInfo.middleText;
            }
            if (!TextUtils.isEmpty(retainInfo.rightText)) {
                retainInfo.middleText += " ";
            }
            spannableStringBuilder.append(retainInfo.middleText);
        }
        if (!TextUtils.isEmpty(retainInfo.rightText)) {
            spannableStringBuilder.append(retainInfo.rightText);
        }
        // The span starts where leftText ends and covers middleText; if middleText is empty, start
        // equals end and nothing is marked.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1F50")),
                TextUtils.isEmpty(retainInfo.leftText) ? 0 : retainInfo.leftText.length(),
                (TextUtils.isEmpty(retainInfo.leftText) ? 0 : retainInfo.leftText.length()) +
                        (TextUtils.isEmpty(retainInfo.middleText) ? 0 : retainInfo.middleText.length()),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                TextUtils.isEmpty(retainInfo.leftText) ? 0 : retainInfo.leftText.length(),
                (TextUtils.isEmpty(retainInfo.leftText) ? 0 : retainInfo.leftText.length()) +
                        (TextUtils.isEmpty(retainInfo.middleText) ? 0 : retainInfo.middleText.length()),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recommendReasonView.setText(spannableStringBuilder);
    }

    private void initListeners() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClickEvent(0);
                finishWithResult(false);
            }
        });
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClickEvent(1);
                finishWithResult(true);
            }
        });
    }

    /**
     * Reuses the launching intent as the result, with "to_order" true for pay and false for close;
     * the result code is RESULT_OK either way.
     */
    private void finishWithResult(boolean isToOrder) {
        Intent intent = getIntent();
        intent.putExtra("to_order", isToOrder);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void readIntentData() {
        retainInfo = (RetainInfoResp) getIntent().getSerializableExtra("remind_pay_resp");
        if (retainInfo == null) {
            // With no response, the close button is clicked in code. Tracking is skipped because
            // retainInfo is null, and the caller gets to_order false.
            closeBtn.performClick();
            return;
        }
        shopIds = getIntent().getStringArrayListExtra("shop_ids");
        StringBuilder stringBuilder = new StringBuilder();
        // A null list gives an empty shopIdsParam; ids are joined with "_", so ["12","34"] becomes
        // "12_34".
        for (int i = 0; shopIds != null && i < shopIds.size(); i++) {
            if (stringBuilder.length() == 0) {
                stringBuilder.append(shopIds.get(i));
            } else {
                stringBuilder.append("_");
                stringBuilder.append(shopIds.get(i));
            }
        }
        shopIdsParam = stringBuilder.toString();
        bindRetainInfo(retainInfo);
    }

    /**
     * The back key does nothing, so the dialog closes only through its two buttons.
     */
    @Override
    public void onBackPressed() {
        //拦截dialog返回键
    }

    private void initViews() {
        titleView = findViewById(R.id.title_tv);
        commodityInfoLayout = findViewById(R.id.commodity_info_ll);
        commodityPicView = findViewById(R.id.commodity_pic_img);
        commodityNameView = findViewById(R.id.tv_commodity_name);
        recommendReasonView = findViewById(R.id.tv_recommend_reason);
        closeBtn = findViewById(R.id.close_btn);
        payBtn = findViewById(R.id.pay_btn);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        // Uses the presenter's theme when it returns a non-zero id, otherwise the requested one.
        int theme = pluginPresenter.getTheme(resid);
        super.setTheme(theme == 0 ? resid : theme);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    /**
     * Both overloads pass the intent to the presenter first, then launch, then record the launch
     * in ActivityStore.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode,
                                         Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
