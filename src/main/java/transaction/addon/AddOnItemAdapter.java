/*
 * Displays a list of add-on purchase items, each row showing an image, a sales count, a name, a
 * price, an optional struck-through original price and an in-cart label. The base adapter creates
 * rows through onCreateDefViewHolder and fills them through convert, which hands off to bindItem.
 * bindItem casts each holder without checking, so it relies on every holder being the
 * AddOnItemViewHolder created there. Tapping a row logs a click and opens the item detail, while
 * tapping the add button either adds the item directly or opens a SKU picker, depending on hasSku.
 */
package transaction.addon;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.ui.TransactionPriceTextView;
import com.jalnelix.transaction.vap.cart.model.ReItemModel;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.List;

import transaction.jump.UriUtils;

/**
 * @description 加价购商品adapter
 */
public class AddOnItemAdapter extends BaseQuickAdapter<ReItemModel> {

    @Override
    protected void convert(BaseViewHolder helper, ReItemModel item, int position) {
        bindItem(helper, item, position);
    }

    public AddOnItemAdapter(List<ReItemModel> itemModels) {
        setNewData(itemModels);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false lets the row take layout parameters
        // from the RecyclerView without being attached to it here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_add_on_item, parent, false);
        return new AddOnItemViewHolder(view, viewType);
    }

    protected void bindItem(final BaseViewHolder holder, final ReItemModel item, int position) {
        AddOnItemViewHolder viewHolder = (AddOnItemViewHolder) holder;
        //加载图片
        viewHolder.itemImage.showImgWithUri(item.itemImg);
        //销量
        if (!TextUtils.isEmpty(item.sold)) {
            // sold must be numeric text, since Integer.parseInt throws NumberFormatException on
            // any other non-empty string; a count of zero hides the label.
            int soldCount = Integer.parseInt(item.sold);
            if (soldCount == 0) {
                viewHolder.salesText.setVisibility(View.GONE);
            } else {
                // Large counts are capped in the text: "250" shows as 250, while "120000" shows as
                // 99999+. The value is parsed a second time for this comparison.
                String text = String.format(mContext.getResources().getString(R.string.lib_transaction_recommend_sales), Integer.parseInt(item.sold) > 99999 ? "99999+" : item.sold);
                viewHolder.salesText.setVisibility(View.VISIBLE);
                viewHolder.salesText.setText(text);
            }
        } else {
            viewHolder.salesText.setVisibility(View.GONE);
        }
        //推荐描述
        viewHolder.nameText.setText(item.itemName);
        //商品价格
        viewHolder.priceText.setPrice(TransactionUtil.doublePrecision(item.price));

        //商品原价
        if (TextUtils.isEmpty(item.oriPrice) || TextUtils.equals(item.oriPrice, item.price)) {
            // The comparison is on the raw strings, so "10" and "10.00" count as different and the
            // original price still shows.
            viewHolder.originalPriceText.setVisibility(View.GONE);
        } else {
            // oriPrice is shown as given after the currency sign, without the doublePrecision
            // formatting applied to the sale price.
            viewHolder.originalPriceText.setText("￥" + item.oriPrice);
            // Strike-through is added to the existing paint flags.
            viewHolder.originalPriceText.getPaint().setFlags(viewHolder.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.originalPriceText.setVisibility(View.VISIBLE);
        }

        //商品点击事件
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new listener is set on every bind, so a recycled row always acts on the item
                // it currently shows, captured through the final parameter.
                HashMap<String, String> params = new HashMap<>(1);
                params.put("itemId", item.itemId);
                TransactionUtil.commitClickEvent("together_item", params);
                UriUtils.openGoodsDetail(item.itemId);
            }
        });

        // The label is set in both branches so that a recycled row does not keep the previous
        // item's in-cart state.
        if (item.inCart) {
            //购物车已存在
            viewHolder.inCartText.setVisibility(View.VISIBLE);
        } else {
            //购物车不存在
            viewHolder.inCartText.setVisibility(View.GONE);
        }
        viewHolder.addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TransactionUtil.isFastClick()) {
                    return;
                }
                // A hasSku of 0 adds the item with an empty SKU and quantity "1". Any other value
                // opens the SKU dialog with quantity "1" instead, and only the direct-add path
                // logs together_joincart.
                if (item.hasSku == 0) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("itemId", item.itemId);
                    TransactionUtil.commitClickEvent("together_joincart", params);
                    //商品无sku，直接添加关联商品，数量为1
                    WdTransaction.getInstance().addCart(item.itemId, "", "1");
                } else {
                    WdTransaction.getInstance().showSkuDialog(item.itemId, "1");
                }
            }
        });
    }


    /**
     * Holds the row's views, looked up once from lib_transaction_add_on_item so that binding does
     * not search the hierarchy again; viewType is accepted but not used.
     */
    public static class AddOnItemViewHolder extends BaseViewHolder {

        public RelativeLayout rootLayout;

        public WdImageView itemImage;

        public TextView salesText;

        public TextView nameText;

        public TransactionPriceTextView priceText;

        public TextView originalPriceText;

        public TextView inCartText;

        public ImageView addCartButton;

        public AddOnItemViewHolder(View itemView, int viewType) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.add_on_item);
            itemImage = (WdImageView) itemView.findViewById(R.id.item_img);
            salesText = (TextView) itemView.findViewById(R.id.item_sales_txt);
            nameText = (TextView) itemView.findViewById(R.id.item_des_txt);
            priceText = (TransactionPriceTextView) itemView.findViewById(R.id.final_price);
            originalPriceText = (TextView) itemView.findViewById(R.id.original_prize);
            inCartText = (TextView) itemView.findViewById(R.id.item_already_in_cart_txt);
            addCartButton = (ImageView) itemView.findViewById(R.id.add_cart);
        }

    }

}
