/*
 * Renders the agreement block of a quick order that does not support refunds: an optional header
 * line, a line of clickable platform agreements, a line of clickable merchant agreements, a
 * suggestion line and a check box. bindData drives all of it. It picks the selected pay type,
 * drops type-5 agreements unless that type is 2, splits the rest by ifCustomAgreement, and builds
 * one clickable span per agreement name. The check state lives in a one-element int array owned by
 * the caller, and a tap anywhere on this view flips it. Type-5 links read, at tap time, a hybrid
 * URL observed from the activity's ConfirmOrderViewModel.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.PayOption;

import java.util.ArrayList;
import java.util.List;

import transaction.viewholder.AgreementViewHolder2;
import transaction.viewmodel.ConfirmOrderViewModel;

/**
 * @desc 快速下单不支持退款
 */
public class SpeedOrderUnSupportRefundView extends FrameLayout {


    private TextView      agreementTipText;
    private AppCompatCheckBox     checkBox;
    private TextView      agreementSuggestsText;
    private TextView       platformAgreementText;
    private TextView       businessContractText;


    /**
     * Latest value from the view model's hybrid URL LiveData. Type-5 links read it when tapped, so
     * a value that arrives after bindData is still used, and a null or empty value makes such taps
     * do nothing.
     */
    private String hybridUrl;

    /**
     * Only stores the value; bindData registers it with the hosting activity as lifecycle owner.
     */
    private final Observer<String> hybridUrlObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            hybridUrl = s;
        }
    };

    public SpeedOrderUnSupportRefundView(Context context) {
        super(context);
        initViews(context);
    }

    public SpeedOrderUnSupportRefundView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }


    /**
     * Inflates the layout into this FrameLayout and caches its children; both constructors call
     * it, so bindData can assume every view field is set.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_speed_unsupport_refund_view, this);
        checkBox = findViewById(R.id.checkbox);
        platformAgreementText = findViewById(R.id.tv_platform_agreement);
        businessContractText = findViewById(R.id.tv_business_contract);
        agreementSuggestsText = findViewById(R.id.tv_agreement_suggests);
        agreementTipText = findViewById(R.id.tv_agreement_tip);
    }

    /**
     * Flips the box and mirrors the new state into checkStatus[0], with 1 for checked and 0 for
     * unchecked, so the caller reads the result from its own array.
     */
    private void toggleCheck(int[] checkStatus) {
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            checkStatus[0] = 0;
        } else {
            checkBox.setChecked(true);
            checkStatus[0] = 1;
        }
    }


    /**
     * The context must be a FragmentActivity, because it is cast to fetch the activity-scoped
     * ConfirmOrderViewModel. checkStatus is held by reference: the click listener writes into the
     * same array, so the caller sees later toggles. A null agreementInfoList yields an empty list
     * and hides both agreement lines.
     */
    public void bindData(ArrayList<ConfirmOrderRespProxyDTO.AgreementInfo> agreementInfoList, int[] checkStatus,
                         List<PayOption> payOptions, String suggestText, String defaultAgreeHead, String businessTemplate, String agreeHeadTemplate) {

        ConfirmOrderViewModel viewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(ConfirmOrderViewModel.class);

        viewModel.getHybridUrlData().observe((FragmentActivity) getContext(), hybridUrlObserver);


        // Example: if the selected option has pay_type 3, a type-5 agreement is dropped here; with
        // no option selected the type is 0, so type-5 ones are dropped as well. Entries whose
        // ifCustomAgreement is neither 0 nor 1 land in neither list.
        List<ConfirmOrderRespProxyDTO.AgreementInfo> filteredAgreeList = filterByPayType(agreementInfoList, getSelectedPayType(payOptions));
        List<ConfirmOrderRespProxyDTO.AgreementInfo> nativeAgreementList = getStandardAgreements(filteredAgreeList);
        List<ConfirmOrderRespProxyDTO.AgreementInfo> customAgreementList = getCustomAgreements(filteredAgreeList);

        // 头部文案
        if (!TextUtils.isEmpty(agreeHeadTemplate) && !TextUtils.isEmpty(defaultAgreeHead)) {
            agreementTipText.setVisibility(VISIBLE);
            agreementTipText.setText(agreeHeadTemplate);
        } else {
            agreementTipText.setVisibility(GONE);
        }

        // platform contract
        SpannableStringBuilder builder1 = new SpannableStringBuilder();
        if (nativeAgreementList != null && nativeAgreementList.size() > 0) {
            platformAgreementText.setVisibility(View.VISIBLE);
            // The lead-in prefers defaultAgreeHead and falls back to agreeHeadTemplate; with
            // neither, the line starts straight with the first name.
            if (!TextUtils.isEmpty(defaultAgreeHead)) {
                builder1.append(defaultAgreeHead);
            } else if (!TextUtils.isEmpty(agreeHeadTemplate)) {
                builder1.append(agreeHeadTemplate);
            }
            for (int i = 0; nativeAgreementList != null && i < nativeAgreementList.size(); i++) {
                final String url = nativeAgreementList.get(i).agreementUrl;
                final int type = nativeAgreementList.get(i).agreementType;
                String name = nativeAgreementList.get(i).agreementName;
                ClickableSpan platformClickable = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Overriding without calling super skips ClickableSpan's default underline
                        // and link color, so links show only this blue.
                        ds.setColor(Color.parseColor("#619EE2"));
                    }

                    @Override
                    public void onClick(View widget) {
                        // type 5 opens the hybrid url instead of its own url
                        if (type != 5) {
                            Nav.from(getContext()).toUri(url);
                        } else if (!TextUtils.isEmpty(hybridUrl)) {
                            HybridClient.request(AppUtil.getAppContext(),
                                    hybridUrl);
                        }
                    }
                };
                // The span covers exactly the name just appended: after a 6-character lead-in, the
                // name "Terms" spans [6, 11). Names are joined with no separator, and an empty
                // name adds neither text nor span.
                if (!TextUtils.isEmpty(name)) {
                    builder1.append(name);
                    builder1.setSpan(platformClickable, builder1.length() - name.length(), builder1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            platformAgreementText.setText(builder1);
            // The movement method makes the spans react to touches and sends a release that hits
            // no span to the view three parents up. The empty listener marks the text view
            // clickable without adding an action of its own.
            platformAgreementText.setMovementMethod(AgreementViewHolder2.ParentClickMovementMethod.getInstance());
            platformAgreementText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            platformAgreementText.setVisibility(View.GONE);
        }

        SpannableStringBuilder builder2 = new SpannableStringBuilder();
        if (customAgreementList != null && customAgreementList.size() > 0) {
            businessContractText.setVisibility(View.VISIBLE);
            // The merchant lead-in comes only from businessTemplate; without it the line starts
            // with the first name.
            if (!TextUtils.isEmpty(businessTemplate)) {
                builder2.append(businessTemplate);
            }

            for (int i = 0; customAgreementList != null && i < customAgreementList.size(); i++) {
                final String url = customAgreementList.get(i).agreementUrl;
                final int type = customAgreementList.get(i).agreementType;
                String name = customAgreementList.get(i).agreementName;
                ClickableSpan buzClickable = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#619EE2"));
                    }

                    @Override
                    public void onClick(View widget) {
                        // type 5 opens the hybrid url instead of its own url
                        if (type != 5) {
                            Nav.from(getContext()).toUri(url);
                        } else if (!TextUtils.isEmpty(hybridUrl)) {
                            HybridClient.request(AppUtil.getAppContext(),
                                    hybridUrl);
                        }
                    }
                };

                if (!TextUtils.isEmpty(name)) {
                    builder2.append(name);
                    builder2.setSpan(buzClickable, builder2.length() - name.length(), builder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            businessContractText.setText(builder2);
            businessContractText.setMovementMethod(ParentClickMovementMethod.getInstance());
            businessContractText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            businessContractText.setVisibility(View.GONE);
        }

        // 协议文案
        if (!TextUtils.isEmpty(suggestText)) {
            agreementSuggestsText.setVisibility(VISIBLE);
            agreementSuggestsText.setText(suggestText);
        } else {
            agreementSuggestsText.setVisibility(GONE);
        }

        // 点击
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCheck(checkStatus);
            }
        });

        // The box ignores its own taps so that only this view's listener changes it, which keeps
        // the array and the box in step. The initial state comes from checkStatus[0], where 1
        // means checked and any other value unchecked.
        checkBox.setClickable(false);
        if (checkStatus[0] == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }


    /**
     * Keeps agreements whose ifCustomAgreement is 1, in input order; allInfo must not be null.
     */
    private List<ConfirmOrderRespProxyDTO.AgreementInfo> getCustomAgreements(List<ConfirmOrderRespProxyDTO.AgreementInfo> allInfo) {
        List<ConfirmOrderRespProxyDTO.AgreementInfo> customAgreementInfos = new ArrayList<>();
        for (int i = 0; i < allInfo.size(); i++) {
            if (allInfo.get(i).ifCustomAgreement == 1) {
                customAgreementInfos.add(allInfo.get(i));
            }
        }
        return customAgreementInfos;
    }

    /**
     * Keeps agreements whose ifCustomAgreement is 0, in input order; allInfo must not be null.
     */
    private List<ConfirmOrderRespProxyDTO.AgreementInfo> getStandardAgreements(List<ConfirmOrderRespProxyDTO.AgreementInfo> allInfo) {
        List<ConfirmOrderRespProxyDTO.AgreementInfo> standardAgreementInfos = new ArrayList<>();
        for (int i = 0; i < allInfo.size(); i++) {
            if (allInfo.get(i).ifCustomAgreement == 0) {
                standardAgreementInfos.add(allInfo.get(i));
            }
        }
        return standardAgreementInfos;
    }

    // agreements of type 5 are kept only when the selected pay type is 2
    private List<ConfirmOrderRespProxyDTO.AgreementInfo> filterByPayType(List<ConfirmOrderRespProxyDTO.AgreementInfo> agreementInfoList, int payType) {
        // A null input gives an empty list; kept items stay in input order.
        List<ConfirmOrderRespProxyDTO.AgreementInfo> filterResult = new ArrayList<>();
        for (int i = 0; agreementInfoList != null && i < agreementInfoList.size(); i++) {
            int type = agreementInfoList.get(i).agreementType;
            if (type == 5) {
                if (payType == 2) {
                    filterResult.add(agreementInfoList.get(i));
                }
            } else {
                filterResult.add(agreementInfoList.get(i));
            }

        }
        return filterResult;
    }

    /**
     * Returns pay_type of the first non-null option with selected == 1. A null list or no selected
     * option gives 0, which filters out type-5 agreements.
     */
    private int getSelectedPayType(List<PayOption> payOptions) {
        for (int i = 0; payOptions != null && i < payOptions.size(); i++) {
            if (payOptions.get(i) != null && payOptions.get(i).selected == 1) {
                return payOptions.get(i).pay_type;
            }
        }
        return 0;
    }

    /**
     * Link movement method that also sends a release not handled by any span to the text view's
     * third ancestor by calling performClick on it.
     */
    public static class ParentClickMovementMethod extends LinkMovementMethod {
        private static AgreementViewHolder2.ParentClickMovementMethod sInstance;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // When LinkMovementMethod handles the event because a span was hit, its result is
            // returned unchanged. Only an unhandled ACTION_UP is forwarded, and the ancestor's
            // performClick result becomes the return value.
            boolean flag = super.onTouchEvent(widget, buffer, event);
            if (!flag) {
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    ViewParent parent = widget.getParent().getParent().getParent();
                    if (parent instanceof ViewGroup) {
                        return ((ViewGroup) parent).performClick();
                    }
                }

            }
            return flag;
        }

        /**
         * Creates the shared instance on the first call and returns that same instance afterwards.
         */
        public static AgreementViewHolder2.ParentClickMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new AgreementViewHolder2.ParentClickMovementMethod();
            }
            return sInstance;
        }
    }


}
