/*
 * Presents the agreements for an order as two blocks of tappable names: platform defaults and
 * merchant-defined ones, under a title from the launch intent. The agreement list is first
 * narrowed by pay type, then split by its ifCustomAgreement flag. Each block shows its heading
 * followed by the agreement names as link spans. Tapping a name opens its own URL through Nav,
 * except type 5 agreements, which open the separate protocol URL through HybridClient. Closing and
 * launches are reported to ActivityStore.
 */
package com.jalnelix.transaction.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.vidan.android.navtomain.ActivityStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 售前服务弹层
 */
public class UnSupportRefundDialogActivity extends BaseDialogActivity implements View.OnClickListener {
    private VIcon closeIcon;
    private TextView titleTv;

    private TextView platformAgreementTv;

    private TextView businessContractTv;

    private String protocolUrl;

    private TextView agreementSuggestsTv;

    /**
     * Read from the intent and possibly null; filterByPayType turns null into an empty list.
     */
    private ArrayList<ConfirmOrderRespProxyDTO.AgreementInfo> agreementInfos;

    private String agreementTips;

    private String customAgreementTips;

    /**
     * Defaults to 0 when the extra is missing; only the value 2 lets type 5 agreements through.
     */
    private int payType ;

    private String platformAgreementTitle;
    private String customAgreementTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_unsupport_refund_activity);
        titleTv = findViewById(R.id.txt_title);
        platformAgreementTv = findViewById(R.id.tv_platform_agreement);
        businessContractTv = findViewById(R.id.tv_business_contract);
        agreementSuggestsTv = findViewById(R.id.tv_agreement_suggests);
        closeIcon = findViewById(R.id.close_btn);
        closeIcon.setIconData("&#xe738;");
        closeIcon.setOnClickListener(this);
        agreementInfos = (ArrayList<ConfirmOrderRespProxyDTO.AgreementInfo>)getIntent().getSerializableExtra("agreement_info");
        agreementTips = getIntent().getStringExtra("agreement_tips");
        protocolUrl = getIntent().getStringExtra("protocol_url");
        customAgreementTips = getIntent().getStringExtra("custom_agreement_tips");
        payType = getIntent().getIntExtra("pay_type", 0);
        platformAgreementTitle = getIntent().getStringExtra("platform_agreement_title");
        customAgreementTitle = getIntent().getStringExtra("custom_agreement_title");
        titleTv.setText(agreementTips);


        int payed = payType;
        // Filter order matters: filterByPayType accepts a null list and returns a new list, which
        // the two split filters need because they call size() without a null check.
        List<ConfirmOrderRespProxyDTO.AgreementInfo> filterAgreemenInfos = filterByPayType(agreementInfos, payed);

        List<ConfirmOrderRespProxyDTO.AgreementInfo> platformAgreemens = filterPlatformAgreements(filterAgreemenInfos);
        List<ConfirmOrderRespProxyDTO.AgreementInfo> customAgreemens = filterCustomAgreements(filterAgreemenInfos);
        SpannableStringBuilder platFormSsb = new SpannableStringBuilder();
        // The block is hidden when no platform agreement is left after filtering.
        if(platformAgreemens != null && platformAgreemens.size() > 0){
            platformAgreementTv.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(platformAgreementTitle)){
                // The heading is plain text; names are appended right after it and after each
                // other with no separator.
                platFormSsb.append(platformAgreementTitle );
            }
            for(int i = 0;platformAgreemens != null && i < platformAgreemens.size();i++){
                final String url = platformAgreemens.get(i).agreementUrl;
                // These locals are captured per iteration, so each span's click handler keeps its
                // own agreement's URL and type.
                final int agreementType = platformAgreemens.get(i).agreementType;
                String agreementName = platformAgreemens.get(i).agreementName;
                ClickableSpan span = new ClickableSpan() {
                    @Override //可设置文字颜色
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#619EE2"));
                    }
                    @Override
                    public void onClick(View widget) {
                        // Type 5 ignores the agreement's own URL and opens protocolUrl, and does
                        // nothing when no protocol URL was passed.
                        if (agreementType != 5) {
                            Nav.from(widget.getContext()).toUri(url);
                        }else {
                            if(!TextUtils.isEmpty(protocolUrl)){
                                HybridClient.request(AppUtil.getAppContext(),protocolUrl);
                            }
                        }
                    }
                };
                //协议名称设置为可点击
                if(!TextUtils.isEmpty(agreementName)){
                    platFormSsb.append(agreementName);
                    // The span covers only the name just appended: with a 6-char heading and a
                    // 4-char name the length becomes 10 and the span runs from 6 to 10, leaving
                    // the heading unclickable.
                    platFormSsb.setSpan(span, platFormSsb.length() - agreementName.length(), platFormSsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            platformAgreementTv.setText(platFormSsb);
            // LinkMovementMethod routes taps on the text to the ClickableSpan handlers; without it
            // the names would show in link colour but do nothing.
            platformAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            platformAgreementTv.setVisibility(View.GONE);
        }

        SpannableStringBuilder businessContractSsb = new SpannableStringBuilder();
        // Merchant-defined agreements are built the same way, with their own heading and the same
        // type 5 rule.
        if(customAgreemens != null && customAgreemens.size() > 0){
            businessContractTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(customAgreementTitle)){
                businessContractSsb.append(customAgreementTitle);
            }
            for(int i = 0;customAgreemens != null && i < customAgreemens.size();i++){
                final String url = customAgreemens.get(i).agreementUrl;
                final int agreementType = customAgreemens.get(i).agreementType;
                String agreementName = customAgreemens.get(i).agreementName;
                ClickableSpan span = new ClickableSpan() {
                    @Override //可设置文字颜色
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#619EE2"));
                    }
                    @Override
                    public void onClick(View widget) {
                        if (agreementType != 5) {
                            Nav.from(widget.getContext()).toUri(url);
                        }else {
                            if(!TextUtils.isEmpty(protocolUrl)){
                                HybridClient.request(AppUtil.getAppContext(),protocolUrl);
                            }
                        }
                    }
                };
                //协议名称设置为可点击
                if(!TextUtils.isEmpty(agreementName)){
                    businessContractSsb.append(agreementName);
                    businessContractSsb.setSpan(span, businessContractSsb.length() - agreementName.length(), businessContractSsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            businessContractTv.setText(businessContractSsb);
            businessContractTv.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            businessContractTv.setVisibility(View.GONE);
        }



        // Without custom tips, the layout's own text for this view stays.
        if(!TextUtils.isEmpty(customAgreementTips)){
            agreementSuggestsTv.setText(customAgreementTips);
        }




    }

    /**
     * Keeps entries flagged 1, in input order; the input list must be non-null.
     */
    private List<ConfirmOrderRespProxyDTO.AgreementInfo> filterCustomAgreements(List<ConfirmOrderRespProxyDTO.AgreementInfo>  agreementInfos){
        List<ConfirmOrderRespProxyDTO.AgreementInfo>  customAgreementInfos = new ArrayList<>();
        for (int k = 0;k < agreementInfos.size();k++){
            //1为商自定义协议，0为平台默认协议
            if(agreementInfos.get(k).ifCustomAgreement == 1){
                customAgreementInfos.add(agreementInfos.get(k));
            }
        }
        return customAgreementInfos;
    }

    /**
     * Keeps entries flagged 0; an entry with any other flag value lands in neither block.
     */
    private List<ConfirmOrderRespProxyDTO.AgreementInfo> filterPlatformAgreements(List<ConfirmOrderRespProxyDTO.AgreementInfo>  agreementInfos){
        List<ConfirmOrderRespProxyDTO.AgreementInfo>  platformAgreementInfos = new ArrayList<>();
        for (int k = 0;k < agreementInfos.size();k++){
            //1为商自定义协议，0为平台默认协议
            if(agreementInfos.get(k).ifCustomAgreement == 0){
                platformAgreementInfos.add(agreementInfos.get(k));
            }
        }
        return platformAgreementInfos;
    }


    /**
     * Type 5 entries pass only for pay type 2, all others pass, and order is kept: types [1, 5, 3]
     * give [1, 3] for pay type 0 and all three for pay type 2.
     */
    private List<ConfirmOrderRespProxyDTO.AgreementInfo> filterByPayType(List<ConfirmOrderRespProxyDTO.AgreementInfo> agreementInfos , int payType) {
        List<ConfirmOrderRespProxyDTO.AgreementInfo> agreementInfos_copy = new ArrayList<>();
        for (int i = 0;agreementInfos != null && i < agreementInfos.size();i++){
            if(agreementInfos.get(i).agreementType == 5){
                if(payType == 2){
                    agreementInfos_copy.add(agreementInfos.get(i));
                }
            }else{
                agreementInfos_copy.add(agreementInfos.get(i));
            }
        }
        return agreementInfos_copy;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.txt_content:
                Nav.from(UnSupportRefundDialogActivity.this).toUri(agreementTips);
                break;
            case R.id.cancel_button:
                finish();
                break;
            case R.id.ok_button:
                // OK returns RESULT_OK with the launching intent as data; cancel and close finish
                // without setting a result.
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            case R.id.close_btn:
                finish();
                break;


        }

    }

    @Override
    public void finish() {
        super.finish();
        // ActivityStore is updated after the framework call here and in the launch hooks below,
        // except startActivityIfNeeded, which records first.
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, @Nullable Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
