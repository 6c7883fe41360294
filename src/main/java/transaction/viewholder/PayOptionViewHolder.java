/*
 * Fills the row with one view per payment option in list order and records an exposure event for
 * each. pay_type 2 gets an InstallmentView and every other type gets a PayTypeView.
 */
package transaction.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.transaction.order.installment.InstallmentView;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.PayOption;
import com.jalnelix.transaction.widget.PayTypeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayOptionViewHolder extends RecyclerView.ViewHolder {
    private ViewGroup container;
    /**
     * Holds the view from the latest pay_type 2 option; a bind with no such option leaves the
     * earlier reference in place.
     */
    public InstallmentView installmentView;

    public PayOptionViewHolder(View itemView) {
        super(itemView);
        container = (ViewGroup) itemView;
    }

    public void bindPayOptions(ConfirmOrderRespProxyDTO data) {
        Map<String, String> map = new HashMap<>();
        // Old option views are removed first so a rebind does not stack a second set under the
        // first.
        container.removeAllViews();
        List<PayOption> payOptions = data.pay_options;
        data.getTotalPayPrice();

        int count = payOptions.size();

        for (int i = 0; i < count; i++) {
            PayOption option = payOptions.get(i);
            // 支付方式 pay_type，2 为分期
            if (option.pay_type == 2) {
                installmentView = new InstallmentView(itemView.getContext());
                installmentView.bind(option, data, 2);
                container.addView(installmentView);
            } else {
                PayTypeView payTypeView = new PayTypeView(itemView.getContext());
                payTypeView.bind(option, 2);
                container.addView(payTypeView);
            }
            // 支付方式曝光统计
            map.clear();
            // The map is cleared for each option, so a "word" from one option with tips cannot
            // carry over to a following option without tips.
            map.put("type", String.valueOf(option.pay_type));
            if (!TextUtils.isEmpty(option.resource_tips)) {
                map.put("word", option.resource_tips);
            }
            WDUT.trackExposure(map, WDUT.getCurrentPage(), "pay_select");
        }
    }
}
