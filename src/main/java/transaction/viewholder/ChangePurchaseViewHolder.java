/*
 * Renders an exchange-purchase block with a purchase limit and up to 10 exchangeable items, each
 * built as an inflated row. A row tap toggles isSelect on the shared model list, enforces the
 * limit through countValid, and sends multi-spec items to an H5 spec page through
 * changeCallback.openUrl. When the spec page reports back through the "refreshConfirmOrder"
 * message with type "3", refreshConfirmOrder writes the chosen spec and prices into the matching
 * item and marks it selected. It then moves that item to the front and rebuilds every row. Every
 * selection change ends in a full bind, so the row views always mirror the current order of
 * changeItems.
 */
package transaction.viewholder;

import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.qualator.buyer.appconfig.ConfigAgent;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.PromotionCommodityItem;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;
import com.jalnelix.transaction.util.TransactionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 换购ViewHolder
 */
public class ChangePurchaseViewHolder extends RecyclerView.ViewHolder {

    // 换购数量
    public TextView countText;
    // 可换购商品列表
    public LinearLayout optionsLayout;

    /**
     * The same list object as changePurchase.changePurchaseItemList, so swaps and isSelect writes
     * here also change the model.
     */
    ArrayList<PromotionCommodityItem> changeItems;

    public interface ChangeListener {
        void onChanged();
    }

    public interface ChangeCallback {

        /**
         * 打开选择换购商品弹窗
         */
        void openUrl(String itemId, String url);

        void onRefresh();
    }

    /**
     * Kept, along with shopId, so the click handlers and the message handler can call bind again
     * after changing the list.
     */
    ShopInfo.ChangePurchase changePurchase;
    public ChangeCallback changeCallback;
    String shopId;

    public ChangeListener changeListener;

    public ChangePurchaseViewHolder(View itemView) {
        super(itemView);
        try {
            countText = (TextView) itemView.findViewById(R.id.num_tv);
            optionsLayout = (LinearLayout) itemView.findViewById(R.id.change_selectable_ll);
        } finally {
            TransactionUtil.registerWhileAttached(itemView, this);
        }
    }

    public void bind(ShopInfo.ChangePurchase changePurchase, final String shopId) {
        this.changePurchase = changePurchase;
        this.shopId = shopId;
        countText.setText("最多" + changePurchase.limitBuyCount + "件");
        changeItems = changePurchase.changePurchaseItemList;
        // Old rows are dropped first, because every bind rebuilds the rows from scratch.
        optionsLayout.removeAllViews();
        // 最多展示10件换购商品
        for (int i = 0; i < changeItems.size() && i < 10; i++) {
            optionsLayout.addView(buildItemView(changeItems, i, optionsLayout, changePurchase.limitBuyCount, shopId));
        }
        ((ViewGroup)optionsLayout.getParent()).scrollTo(0, 0);
    }

    /**
     * Inflates one row for items[index]. Its listeners capture both the list and the index, so
     * after the list is reordered the index is only valid once bind has rebuilt the rows.
     */
    private View buildItemView(final List<PromotionCommodityItem> items, final int index, final LinearLayout parent, final int limitCount, final String shopId) {
        final PromotionCommodityItem item = items.get(index);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_change_item_layout, parent, false);
        WDImageView commodityImg = (WDImageView) itemView.findViewById(R.id.commodity_pic_img);
        TextView invalidReasonView = (TextView) itemView.findViewById(R.id.invalid_reason_tv);
        TextView nameText = (TextView) itemView.findViewById(R.id.name_tv);
        final LinearLayout skuContentLayout = (LinearLayout) itemView.findViewById(R.id.sku_content_ll);
        TextView skuContentText = (TextView) itemView.findViewById(R.id.sku_content_tv);
        TextView priceText = (TextView) itemView.findViewById(R.id.price_tv);
        TextView oriPriceText = (TextView) itemView.findViewById(R.id.ori_price_tv);
        oriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        final ImageView commoditySelectImg = (ImageView) itemView.findViewById(R.id.selector_icon_img);
        ((View) commoditySelectImg.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect delegateArea = new Rect();
                commoditySelectImg.setEnabled(true);
                commoditySelectImg.getHitRect(delegateArea);

                delegateArea.top -= 250;
                delegateArea.bottom += 250;
                delegateArea.left -= 250;
                delegateArea.right += 250;

                TouchDelegate touchDelegate = new TouchDelegate(delegateArea, commoditySelectImg);
                ((View)commoditySelectImg.getParent().getParent()).setTouchDelegate(touchDelegate);

            }
        });

        commodityImg.load(item.itemHeadImg);

        if (item.isValid == 0) {
            // 商品不可用，显示原因
            invalidReasonView.setVisibility(View.VISIBLE);
            invalidReasonView.setText(item.invalidDesc);
        } else {
            invalidReasonView.setVisibility(View.GONE);
        }

        // Line breaks and surrounding blanks are removed so the name stays on its own row. A null
        // or empty name is shown as an empty string.
        nameText.setText(TextUtils.isEmpty(item.itemName) ? "" : item.itemName.trim().replace("\n", ""));

        // 有sku才页面展示sku选择，否则不展示
        if (item.hasSku == 1 && !TextUtils.isEmpty(item.itemSkuTitle)) {
            skuContentLayout.setVisibility(View.VISIBLE);
            skuContentText.setText(TextUtils.isEmpty(item.itemSkuTitle) ? "" : item.itemSkuTitle.trim().replace("\n", ""));
        } else {
            // INVISIBLE keeps the spec row's space, so rows with and without specs stay aligned.
            skuContentLayout.setVisibility(View.INVISIBLE);
        }

        priceText.setText("¥" + com.jalnelix.transaction.util.PriceUtil.formatPrice(item.price));
        oriPriceText.setText("¥" + com.jalnelix.transaction.util.PriceUtil.formatPrice(item.oriPrice));

        if (item.isValid == 0) {
            // 商品不可用，选项置灰
            commoditySelectImg.setImageResource(R.drawable.lib_transaction_order_change_forbid_icon);
        } else if (item.isSelect == 1){
            // 商品已选中
            commoditySelectImg.setImageResource(R.drawable.lib_transaction_order_change_selected);
        } else {
            // 商品未选中
            commoditySelectImg.setImageResource(R.drawable.lib_transaction_order_change_un_selected);
        }
        commoditySelectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 商品不可用，点击无效
                if (item.isValid == 0) {
                    return;
                }

                // 数量已达上限，点击无效
                if (countValid(items) >= limitCount && item.isSelect != 1) {
                    ToastManager.appDefaultToast(view.getContext(), "换购数量已达活动上限");
                    return;
                }
                // 带sku商品且未选中，打开浮层进行sku选择
                if (item.hasSku == 1 && item.isSelect == 0) {
                    openChangeH5(view, item, shopId);
                    return;
                }
                if (item.isSelect == 1) {
                    // 已选择，取消选择
                    item.isSelect = 0;
                    commoditySelectImg.setImageResource(R.drawable.lib_transaction_order_change_un_selected);
                } else {
                    // 未选择，选择商品
                    item.isSelect = 1;
                    commoditySelectImg.setImageResource(R.drawable.lib_transaction_order_change_selected);
                    // Moves the new selection to the front of the list and rebuilds the views, so
                    // each one's index matches the list again.
                    Collections.swap(items, 0, index);
                    bind(changePurchase, shopId);
                }
                if (changeListener != null) {
                    changeListener.onChanged();
                }
            }
        });
        // sku选择
        skuContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 数量已达上限，点击无效
                if (countValid(items) >= limitCount && item.isSelect != 1) {
                    ToastManager.appDefaultToast(view.getContext(), "换购数量已达活动上限");
                    return;
                }
                // 打开选择换购商品浮层
                openChangeH5(view, item, shopId);
            }
        });

        return itemView;
    }

    /**
     * Uses the configured H5 address when one is present, otherwise a built-in default, and adds
     * the activity, shop and item identifiers as query parameters. Nothing opens unless a
     * changeCallback has been set.
     */
    private void openChangeH5(View view, PromotionCommodityItem item, String shopId) {
        String h5Url = ConfigAgent.getConfigParams("ChangePurchaseH5Url");
        if (TextUtils.isEmpty(h5Url)) {
            h5Url = "https://h5.shop.example/m/mkt-h5-markup/sku.html";
        }
        Uri.Builder builder = Uri.parse(h5Url).buildUpon();
        builder.appendQueryParameter("detailId", item.activityId);
        builder.appendQueryParameter("shopId", shopId);
        builder.appendQueryParameter("itemId", item.itemId);
        builder.appendQueryParameter("skuPage", "1");
        builder.appendQueryParameter("detailShopId", item.detailShopId);
        if (changeCallback != null) {
            changeCallback.openUrl(item.itemId, builder.toString());
        }
    }

    /**
     * Counts items that are both selected (isSelect == 1) and valid (isValid == 1). Selected but
     * invalid items do not use up the limit.
     */
    private int countValid(List<PromotionCommodityItem> items) {
        int result = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelect == 1 && items.get(i).isValid == 1) {
                result++;
            }
        }
        return result;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setChangeCallback(ChangeCallback changeCallback) {
        this.changeCallback = changeCallback;
    }


    @WDSubscribe(route = "refreshConfirmOrder")
    public void refreshConfirmOrder(WDMessage message) {
        String type = (String)message.getExtra("type");
        // Only type "3" is handled here; any other type, or a missing type, is ignored.
        if (type != null && type.equals("3")) {
            // 刷新换购
            String itemId = (String)message.getExtra("itemId");
            if (TextUtils.isEmpty(itemId)) {
                return;
            }
            int selectedIndex = 0;
            // If several items share the itemId, all of them are updated and the last index found
            // wins. If none match, selectedIndex stays 0, the swap does nothing, and the rows are
            // only rebuilt.
            for (int i = 0; i < changeItems.size(); i++) {
                if (changeItems.get(i).itemId.equals(itemId)) {
                    changeItems.get(i).itemSkuId = (String)message.getExtra("skuId");
                    changeItems.get(i).price = (String)message.getExtra("itemPrice");
                    changeItems.get(i).oriPrice = (String)message.getExtra("itemOriPrice");
                    changeItems.get(i).itemSkuTitle = (String)message.getExtra("skuName");
                    changeItems.get(i).isSelect = 1;
                    selectedIndex = i;
                }
            }
            // Puts the item just chosen at the front, the same way a direct selection does, before
            // rebuilding the rows.
            Collections.swap(changeItems, 0, selectedIndex);
            bind(changePurchase, shopId);
            if (changeCallback != null) {
                changeCallback.onRefresh();
            }
        }
    }

}
