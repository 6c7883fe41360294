/*
 * Holds the ExpireGoodsItemView, found by id expire_item, of an expired-goods row; this class does
 * no binding itself.
 */
package transaction.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.cart.ExpireGoodsItemView;

public class ExpireGoodsHolder extends RecyclerView.ViewHolder {

    public ExpireGoodsItemView expireItem;

    public ExpireGoodsHolder(View itemView) {
        super(itemView);
        expireItem = (ExpireGoodsItemView) itemView.findViewById(R.id.expire_item);
    }
}
