/*
 * Shows a horizontal strip of card activities over a fixed background image, with the strip's
 * height chosen by card count. The layout manager and adapter are set up once in the constructor;
 * bindCards only swaps data, height and listener.
 */
package transaction.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.order.adapter.StorePriceAdapter;
import com.jalnelix.transaction.vap.buy.model.VCardActivityInfo;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.List;

public class VCardViewHolder extends RecyclerView.ViewHolder {
    private RecyclerView contentList;
    private StorePriceAdapter adapter;

    private WdImageView bgImage;

    public VCardViewHolder(View itemView) {
        super(itemView);

        contentList = itemView.findViewById(R.id.content_rcy);
        // Horizontal and not reversed; with clipping to padding off, items scroll through the
        // padding area instead of being cut at its edge.
        contentList.setLayoutManager(new LinearLayoutManager(itemView.getContext(),RecyclerView.HORIZONTAL,false));
        contentList.setClipToPadding(false);
        adapter = new StorePriceAdapter();
        contentList.setAdapter(adapter);

        bgImage = itemView.findViewById(R.id.bg_store_price_img);
        bgImage.load(R.drawable.lib_transaction_bg_store_price_area);
    }

    public void bindCards(List<VCardActivityInfo> cards, StorePriceAdapter.ActivityListener listener) {
        adapter.setNewData(cards);
        ViewGroup.LayoutParams params = contentList.getLayoutParams();
        // 78dp for exactly one card and 98dp for any other count, zero included, converted to
        // pixels for the screen density.
        if (cards.size() == 1) {
            params.height = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 78);
        } else {
            params.height = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 98);
        }
        contentList.setLayoutParams(params);
        // Returns to the first card so a rebound holder does not keep its previous scroll offset.
        contentList.smoothScrollToPosition(0);
        adapter.setListener(listener);
    }
}
