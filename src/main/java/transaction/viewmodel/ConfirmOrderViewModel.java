/*
 * Activity-scoped holder of three LiveData values for the order screens: the pay option, a hybrid
 * URL that AgreementViewHolder2 observes, and the buyer address. Each getter creates its LiveData
 * on first call and returns that same instance afterwards, so everything sharing this ViewModel
 * shares the value.
 */
package transaction.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.jalnelix.transaction.cart.SpeedSkuDialogActivity;
import com.jalnelix.transaction.order.OrderConfirmActivity;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.PayOption;

public class ConfirmOrderViewModel extends ViewModel {

    private MutableLiveData<PayOption> payOptionData;
    private MutableLiveData<String> hybridUrlData;
    private MutableLiveData<ConfirmOrderRespProxyDTO.BuyerAddress> addressData;

    public MutableLiveData<PayOption> getPayOptionData() {
        if (payOptionData == null) {
            payOptionData = new MutableLiveData<>();
        }
        return payOptionData;
    }

    public MutableLiveData<String> getHybridUrlData() {
        if (hybridUrlData == null) {
            hybridUrlData = new MutableLiveData<>();
        }
        return hybridUrlData;
    }

    public MutableLiveData<ConfirmOrderRespProxyDTO.BuyerAddress> getAddressData() {
        if (addressData == null) {
            addressData = new MutableLiveData<>();
        }
        return addressData;
    }

    /**
     * Gives the activity-scoped ViewModel only when the context itself is an OrderConfirmActivity
     * or SpeedSkuDialogActivity; any other context, including a wrapper around one of them, gets
     * null.
     */
    public static ConfirmOrderViewModel fromContext(Context context) {
        if (context instanceof OrderConfirmActivity) {
            return ViewModelProviders.of((OrderConfirmActivity) context).get(ConfirmOrderViewModel.class);
        } else if (context instanceof SpeedSkuDialogActivity) {
            return ViewModelProviders.of((SpeedSkuDialogActivity) context).get(ConfirmOrderViewModel.class);
        }
        return null;
    }

}
