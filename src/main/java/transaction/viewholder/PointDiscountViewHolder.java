/*
 * Binds one discount from the shared list to a title and a toggle, and writes the user's toggle
 * choice back into that discount before telling the order callback.
 */
package transaction.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.order.OrderAdapter;
import com.jalnelix.transaction.vap.buy.model.TransactionDiscount;

import java.util.List;

public class PointDiscountViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout pointArea;
    public TextView pointText;
    public ToggleButton pointSwitch;

    public PointDiscountViewHolder(View itemView) {
        super(itemView);
        pointArea = (RelativeLayout) itemView.findViewById(R.id.point_area);
        pointText = (TextView) itemView.findViewById(R.id.point_txt);
        pointSwitch = (ToggleButton) itemView.findViewById(R.id.point_switch);
    }

    /**
     * data is the decimal index of the discount in list, so "1" binds list.get(1); a non-numeric
     * string throws NumberFormatException.
     */
    public void bindPointDiscount(String data, final List<TransactionDiscount> list, final OrderAdapter.OrderCallback callback) {
        final TransactionDiscount transactionDiscount = list.get(Integer.parseInt(data));
        pointText.setText(transactionDiscount.getTitle());
        boolean currentDiscounts = transactionDiscount.getIsUse() == 1 ? true : false;
        pointSwitch.setChecked(currentDiscounts);
        // A ToggleButton flips its checked state before the click listener runs, so isChecked
        // already holds the new value. That value is stored as isUse 1 or 0, and the same number
        // goes to onPayTypeChanged.
        pointSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transactionDiscount.setIsUse(pointSwitch.isChecked() ? (byte) 1 : (byte) 0);
                callback.onPayTypeChanged(pointSwitch.isChecked() ? 1 : 0);
            }
        });
    }
}
