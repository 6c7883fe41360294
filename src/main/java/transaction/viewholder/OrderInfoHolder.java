/*
 * Holds the views of an order-info block: address, ID card, tax ID, payment method, points,
 * delivery-type tabs, custom info, receiving phone and delivery time. It also holds state fields
 * that are not assigned in this class. The constructor looks up every view by id, rounds the
 * address area's corners on API 21 and up, and passes the holder with its item view to
 * TransactionUtil.registerWhileAttached. updateCountryCode carries a @WDSubscribe route for
 * "update_country_code" messages and rewrites the code shown beside the phone field.
 * setTabSelected styles a delivery-type tab.
 */
package transaction.viewholder;

import android.graphics.Outline;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.order.PayMethodView;
import com.jalnelix.transaction.order.PersonalAddressView;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;
import com.jalnelix.transaction.vap.commonserver.model.TransactionCountryInfo;
import com.jalnelix.transaction.widget.ContentBoldEditTextView;
import com.jalnelix.transaction.widget.ShopDeliveryView;
import com.jalnelix.transaction.util.TransactionUtil;

public class OrderInfoHolder extends RecyclerView.ViewHolder {

    /**
     * checked, selectedDay, selectedTimeSlot and shopInfo are public state that this class never
     * assigns. selectedDay is a boxed Long, so it can be null.
     */
    public boolean checked;
    public PersonalAddressView addressView;
    public LinearLayout idCardArea;
    public ContentBoldEditTextView idCodeEdit;
    public LinearLayout taxIdArea;
    public TextView taxIdText;
    public PayMethodView payMethodView;
    public ViewGroup integralArea;
    public View logisticsArea;
    public ShopDeliveryView pickupView;
    public TextView logisticsText;
    public TextView takeawayText;
    public TextView pickupText;
    public View deliveryTypeArea;
    public LinearLayout customArea;
    public View addressArea;
    public Long selectedDay;
    public String selectedTimeSlot;
    public LinearLayout receivePhoneArea;
    public ContentBoldEditTextView receivePhoneEdit;
    public TextView countryCodeText;
    public LinearLayout deliverTimeArea;
    public TextView deliverTimeText;
    public ShopInfo shopInfo;

    public OrderInfoHolder(View itemView, ViewGroup parent) {
        super(itemView);

        try {
            addressView = (PersonalAddressView) itemView.findViewById(R.id.address);
            idCardArea = (LinearLayout) itemView.findViewById(R.id.id_card_area);
            idCodeEdit = (ContentBoldEditTextView) itemView.findViewById(R.id.id_code_edit);
            taxIdArea = (LinearLayout) itemView.findViewById(R.id.tax_id_ll);
            taxIdText = (TextView) itemView.findViewById(R.id.tax_id_tv);
            payMethodView = (PayMethodView) itemView.findViewById(R.id.pay_method);
            integralArea = (ViewGroup) itemView.findViewById(R.id.ll_integral);
            logisticsArea = itemView.findViewById(R.id.layout_wuliu);
            pickupView = (ShopDeliveryView) itemView.findViewById(R.id.layout_ziti);
            logisticsText = (TextView) itemView.findViewById(R.id.tv_wuliu);
            takeawayText = (TextView) itemView.findViewById(R.id.tv_waimai);
            pickupText = (TextView) itemView.findViewById(R.id.tv_ziti);
            deliveryTypeArea = itemView.findViewById(R.id.layout_delivery_type);
            customArea = (LinearLayout) itemView.findViewById(R.id.custom_view);
            addressArea = itemView.findViewById(R.id.ll_address);
            // View outlines and setClipToOutline exist only from API 21. The outline is recomputed
            // from the view's current size with a 12dp corner radius, so clipped children get
            // rounded corners, while older devices keep square ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                addressArea.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 12f));
                    }
                });
                addressArea.setClipToOutline(true);
            }
            receivePhoneArea = (LinearLayout) itemView.findViewById(R.id.receive_phone_number_content);
            receivePhoneEdit = (ContentBoldEditTextView) itemView.findViewById(R.id.receive_phone_number_edt);
            countryCodeText = (TextView) itemView.findViewById(R.id.country_code_tv);
            deliverTimeArea = (LinearLayout) itemView.findViewById(R.id.deliver_time_content);
            deliverTimeText = (TextView) itemView.findViewById(R.id.tv_delivery_time);
        } finally {
            // This runs in a finally block, so the holder is registered with its item view even
            // when a lookup or cast above throws.
            TransactionUtil.registerWhileAttached(itemView, this);
        }
    }

    public void setTabSelected(TextView tabText, boolean selected) {
        tabText.setSelected(selected);
        // A selected tab gets the first colour and bold type; an unselected tab gets the second
        // colour and the default type. Both branches set every property, so a recycled tab never
        // keeps stale styling.
        tabText.setTextColor(selected ? 0xFFF2263F : 0xFF333333);
        if (selected) {
            tabText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tabText.setTypeface(Typeface.DEFAULT);
        }
    }

    @WDSubscribe(route = "update_country_code")
    public void updateCountryCode(WDMessage message) {
        // Ignores messages whose value is not a TransactionCountryInfo, and does nothing if the
        // country code view was not found.
        if (countryCodeText != null && message.getValue() instanceof TransactionCountryInfo) {
            TransactionCountryInfo countryCodeItem = (TransactionCountryInfo) message.getValue();
            // Shows the code with a leading plus, so countryCode "86" becomes "+86".
            countryCodeText.setText("+" + countryCodeItem.countryCode);
        }
    }

}
