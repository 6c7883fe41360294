/*
 * Row view that shows a countdown or label line and an optional go button for one cart item,
 * filled by bind from a cart model and a description DTO. The DTO decides the label mode, and the
 * model's first resource position supplies the button's text and target URL. Exposure and click
 * tracking run only when that resource's desc equals a fixed marker string.
 */
package com.jalnelix.transaction.util.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.cart.model.ItemCartModel2;
import com.jalnelix.transaction.vap.cart.model.ItemDescDTO;
import com.jalnelix.transaction.widget.TransactionCountDownTextView;

import java.util.HashMap;
import java.util.Map;

public class CartExtraView extends RelativeLayout {

    private TransactionCountDownTextView countDownView;

    private TextView goButton;

    public CartExtraView(Context context) {
        super(context);
        initViews(null, 0);
    }

    public CartExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public CartExtraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }

    /**
     * Called by every constructor. Inflating with attachToRoot true adds the layout's children
     * under this view, which is why findViewById on this view finds them.
     */
    private void initViews(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_cart_extra_view, this, true);

        countDownView = (TransactionCountDownTextView) findViewById(R.id.future_count_down);

        goButton = (TextView) findViewById(R.id.tv_go);

    }


    /**
     * position is the row index, and only index 0 can show the button. A nonzero futureTime takes
     * priority over warnMsg; with neither set, the third label is set to an empty string.
     */
    public void bind(final ItemCartModel2 model, final ItemDescDTO dto, final int position) {
        /* bind countDown and title of info */
        if (dto.futureTime != 0) {
            countDownView.startCountDown(dto.title, dto.desc, dto.futureTime);
        } else if (!TextUtils.isEmpty(dto.warnMsg)) {
            countDownView.setLabels(dto.title, dto.desc,dto.warnMsg);
        } else {
            countDownView.setLabels(dto.title, dto.desc,"");
        }

        // The else branch hides the button, so a view bound again with other data does not keep an
        // earlier button.
        if (!CollectionUtil.isEmpty(model.resourcePos) && position == 0) {
            goButton.setVisibility(VISIBLE);
            // Exposure is tracked on each bind, and only when the context is an Activity.
            if ("支付资源位".equals(model.resourcePos.get(0).desc) && getContext() instanceof Activity) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("arg1", "payBottonText");
                map.put("payBottonText", String.valueOf(model.resourcePos.get(0).text));
                WDUT.trackExposure(map);
            }
            goButton.setText(model.resourcePos.get(0).text);
            goButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads model.resourcePos when the click happens, so it uses the
                    // list's contents at that moment.
                    Nav.from(getContext()).toUri(model.resourcePos.get(0).url);
                    if ("支付资源位".equals(model.resourcePos.get(0).desc)) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("itemId", String.valueOf(model.itemId));
                        map.put("url", String.valueOf(model.resourcePos.get(0).url));
                        WDUT.trackClickEvent("payButton", map);
                    }
                }
            });
        } else {
            goButton.setVisibility(GONE);
        }
    }
}
