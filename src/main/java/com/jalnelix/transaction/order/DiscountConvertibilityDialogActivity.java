/*
 * Dialog screen where the buyer types a discount code for one shop and submits it through the buy
 * Thor service. The reply is shown and can be ticked, and the chosen code is returned to the
 * caller as the activity result. The intent supplies the shop index, the shop's discount, an
 * earlier code result to prefill, and the order request DTO used for the lookup. codeInfo is
 * shared by the save button, the checkbox and the network callback, and always holds the latest
 * server reply.
 */
package com.jalnelix.transaction.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.jalnelix.android.lib.configmap.EmptyViewConfig;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.BaseDiscount;
import com.jalnelix.transaction.vap.buy.model.DiscountCodeInfo;
import com.jalnelix.transaction.vap.buy.model.ItemDiscount;
import com.jalnelix.transaction.vap.buy.model.ReConfirmOrderReqProxyDTO;
import com.vidan.android.navtomain.ActivityStore;

public class DiscountConvertibilityDialogActivity extends BaseDialogActivity {
    private TextView saveButton, useCodeButton;
    private TextView itemText, itemRedText;
    /**
     * Reused object that the save button fills and sends back as the selected discount item.
     */
    private ItemDiscount itemDiscount = new ItemDiscount();
    private int shopIndex;
    private BaseDiscount baseDiscount;
    private EditText codeInput;

    private DiscountCodeInfo codeInfo;
    private AppCompatCheckBox selectCheckBox;

    private RelativeLayout contentView;

    private ReConfirmOrderReqProxyDTO proxyDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_discount_convertibility_dialog);
        saveButton = (TextView) findViewById(R.id.discount_save);
        useCodeButton = (TextView) findViewById(R.id.use_code_btn);
        codeInput = (EditText) findViewById(R.id.code_txt);
        contentView = (RelativeLayout) findViewById(R.id.discount_content_view);
        itemRedText = (TextView) findViewById(R.id.item_red_txt);
        itemText = (TextView) findViewById(R.id.item_txt);
        selectCheckBox = (AppCompatCheckBox) findViewById(R.id.discount_select);

        shopIndex = getIntent().getIntExtra("SHOP_INDEX", 0);
        baseDiscount = (BaseDiscount) getIntent().getSerializableExtra("SHOP_DISCOUNT");

        codeInfo = (DiscountCodeInfo) getIntent().getSerializableExtra("CODE_INFO");
        proxyDto = (ReConfirmOrderReqProxyDTO) getIntent().getSerializableExtra("CODE_PARAM");

        if (codeInfo != null) {
            codeInput.setText(codeInfo.getPromoCode());
            showCodeInfo(codeInfo);
        }

        bindListeners();
    }

    private void bindListeners() {
        // Saving does nothing until a code has been looked up. The discount id is copied only when
        // the code is ticked, but the returned item is always marked checked. The intent's target
        // class does not start anything, since setResult only hands the intent to the caller's
        // result callback.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeInfo == null) {
                    return;
                }

                itemDiscount.setLogo(baseDiscount.getLogo());
                if (codeInfo.getIsChecked() == 1) {
                    itemDiscount.setId(codeInfo.getDiscount_id());
                }
                itemDiscount.setIsChecked(1);
                itemDiscount.setTitle(codeInfo.getTitle());
                Intent data = new Intent(DiscountConvertibilityDialogActivity.this, OrderConfirmActivity.class);
                data.putExtra("SELECTED_DISCOUNT_CODE_ITEM", itemDiscount);
                data.putExtra("SHOP_INDEX", shopIndex);
                data.putExtra("CODE_INFO", codeInfo);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // Tapping outside the dialog closes it. The empty listener on parent consumes taps inside
        // the dialog so they do not reach this one.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        findViewById(R.id.cancel_btn_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        useCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All spaces are stripped before the check, so " AB 12 " is sent as "AB12" and an
                // input of only spaces shows a toast.
                if (TextUtils.isEmpty(codeInput.getText().toString().replace(" ", ""))) {
                    TransactionUtil.showToast("请输入你的优惠码");
                } else {
                    submitCode();
                }
            }
        });

        // The tick state is stored on codeInfo so that save can read it. showCodeInfo's setChecked
        // also fires this listener, writing back the same value.
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (codeInfo == null) {
                    return;
                }
                codeInfo.setIsChecked(b? 1: 0);
            }
        });
    }

    /**
     * Returns silently without a DTO or a shop entry at shopIndex. Otherwise the cleaned code is
     * written into that shop's entry, and the whole DTO is sent as the request.
     */
    private void submitCode() {
        if (proxyDto == null || proxyDto.getShopInfos() == null || proxyDto.getShopInfos().get(shopIndex) == null) {
            return;
        }

        proxyDto.getShopInfos().get(shopIndex).setPromoCode(codeInput.getText().toString().replace(" ", ""));

        ThorCallback callback = new ThorCallback<DiscountCodeInfo>() {

            @Override
            public void onSuccess(ThorStatus status, DiscountCodeInfo result) {
                // The reply replaces codeInfo. The code that was sent is copied onto it and it
                // starts ticked, so saving right away returns the discount id.
                codeInfo = result;
                codeInfo.setPromoCode(proxyDto.getShopInfos().get(shopIndex).getPromoCode());
                codeInfo.setIsChecked(1);
                showCodeInfo(codeInfo);
            }

            @Override
            public void onFailure(ThorException e) {
                // The server's description is shown when there is one, and the configured request
                // error hint otherwise.
                if (!TextUtils.isEmpty(e.getDescription())) {
                    TransactionUtil.showToast(e.getDescription());
                } else {
                    TransactionUtil.showToast(EmptyViewConfig.getConfig().requestErrorHint);
                }
            }
        };

        ThorService.getBuyThorServer().getDiscountCode(proxyDto, callback);
    }

    /**
     * Shows the hidden content area with the title and description, and sets the checkbox from
     * isChecked equal to 1.
     */
    private void showCodeInfo(DiscountCodeInfo codeInfo) {
        if (codeInfo == null) {
            return;
        }
       contentView.setVisibility(View.VISIBLE);

        itemRedText.setText(codeInfo.getTitle());
        itemText.setText(codeInfo.getDiscount_desc());
        selectCheckBox.setChecked(codeInfo.getIsChecked() == 1);
    }

    /**
     * Each finish and activity start is also reported to ActivityStore. startActivityIfNeeded
     * records before delegating because it returns the result, while the other overrides record
     * after the super call.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
