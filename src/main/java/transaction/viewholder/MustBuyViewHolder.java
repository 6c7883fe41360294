/*
 * Renders a shop's must-buy rules into the row's LinearLayout and keeps them in step with the
 * user's choices. bind rebuilds every child view from the rule list and stores that list and the
 * shop id. It stores them because the click handlers and the refreshConfirmOrder message handler
 * change items in place and then call bind again to redraw. Tapping an item's selector either
 * toggles its isSelect flag, moving a newly chosen item to the front of its rule, or, for an
 * unselected item with SKUs, builds a SKU page URL and hands it to the action listener. A later
 * type "4" message for that item writes the chosen SKU back, selects it and rebinds.
 */
package transaction.viewholder;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.qualator.buyer.appconfig.ConfigAgent;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.PromotionCommodityItem;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;
import com.jalnelix.transaction.util.TransactionUtil;

import java.util.Collections;
import java.util.List;

public class MustBuyViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public OnSelectionChangedListener selectionListener;
    public OnItemActionListener actionListener;
    /**
     * The list last passed to bind, null until then; its items are changed in place by the
     * handlers, so whoever supplied the list sees the new isSelect, prices and order.
     */
    private List<ShopInfo.Rule> rules;
    private String shopId;

    public MustBuyViewHolder(View itemView) {
        super(itemView);
        try {
            container = (LinearLayout) itemView;
        } finally {
            // Being in finally, the holder is handed to TransactionUtil.registerWhileAttached even
            // if the cast above throws; refreshConfirmOrder below carries the WDSubscribe route.
            TransactionUtil.registerWhileAttached(itemView, this);
        }

    }

    public void bind(List<ShopInfo.Rule> rules, String shopId) {
        // bind runs again after every selection change and message update, so the old views must
        // go first or each rebind would append another copy of every rule.
        container.removeAllViews();
        this.rules = rules;
        this.shopId = shopId;
        for (int i = 0; i < rules.size(); i++) {
            final ShopInfo.Rule rule = rules.get(i);
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.lib_transaction_must_buy_item_view, container, false);
            LinearLayout mainItemPicsLl = (LinearLayout) view.findViewById(R.id.main_item_pics_ll);
            TextView tipsTv = (TextView) view.findViewById(R.id.tips_tv);
            LinearLayout itemLl = (LinearLayout) view.findViewById(R.id.item_ll);

            // Each main-item image URL becomes its own rounded square thumbnail; a null or empty
            // list leaves the strip empty.
            if (rule.mainItemImgs != null && rule.mainItemImgs.size() > 0) {
                for (String url : rule.mainItemImgs) {
                    WDImageView mainImg = new WDImageView(container.getContext());
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 36), AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 36));
                    mainImg.setLayoutParams(param);
                    mainImg.setCornersRadius(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 6));
                    mainImg.load(url);
                    mainItemPicsLl.addView(mainImg);
                }
            }
            if (rule.localFocused) {
                tipsTv.setTextColor(Color.parseColor("#FF1F50"));
            } else {
                tipsTv.setTextColor(Color.parseColor("#999999"));
            }
            tipsTv.setText(rule.tips);
            if (rule.itemList != null) {
                for (int j = 0; j < rule.itemList.size(); j++) {
                    // Captured for the click handler, which swaps this position with position 0
                    // when the item becomes selected.
                    final int index = j;
                    final PromotionCommodityItem item = rule.itemList.get(j);

                    View itemView1 = LayoutInflater.from(container.getContext()).inflate(R.layout.lib_transaction_order_change_item_layout, container, false);
                    WDImageView commodity_pic_img = (WDImageView) itemView1.findViewById(R.id.commodity_pic_img);
                    TextView nameTv = (TextView) itemView1.findViewById(R.id.name_tv);
                    LinearLayout contentLl = (LinearLayout) itemView1.findViewById(R.id.sku_content_ll);
                    TextView contentTv = (TextView) itemView1.findViewById(R.id.sku_content_tv);
                    TextView numTv = (TextView) itemView1.findViewById(R.id.num_tv);
                    numTv.setVisibility(View.GONE);
                    TextView priceTv = (TextView) itemView1.findViewById(R.id.price_tv);
                    TextView oriPriceTv = (TextView) itemView1.findViewById(R.id.ori_price_tv);
                    oriPriceTv.getPaint().setFlags(0x10 | Paint.ANTI_ALIAS_FLAG);
                    final ImageView selectorIcon = (ImageView) itemView1.findViewById(R.id.selector_icon_img);
                    ((View) selectorIcon.getParent()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the parent's queue so it runs after layout, when
                            // getHitRect returns real bounds. Each side grows by 250 px, so a 48
                            // by 48 icon at (10, 10) gets the hit rectangle (-240, -240, 308,
                            // 308). The parent holds one delegate, so this replaces any earlier
                            // one.
                            Rect rect = new Rect();
                            selectorIcon.setEnabled(true);
                            selectorIcon.getHitRect(rect);
                            rect.top -= 250;
                            rect.bottom += 250;
                            rect.left -= 250;
                            rect.right += 250;
                            TouchDelegate touchDelegate = new TouchDelegate(rect, selectorIcon);
                            ((View) selectorIcon.getParent()).setTouchDelegate(touchDelegate);
                        }
                    });

                    commodity_pic_img.load(item.itemHeadImg);
                    // Null or empty names show as empty; otherwise the edges are trimmed and line
                    // breaks removed, so " Tea\nCup " shows as "TeaCup".
                    String name = (TextUtils.isEmpty(item.itemName) ? "" : item.itemName.trim().replace("\n", ""));
                    nameTv.setText(name);
                    // INVISIBLE rather than GONE, so the SKU row keeps its layout space when the
                    // item has no SKUs or an empty title.
                    if (item.hasSku == 1 && !TextUtils.isEmpty(item.itemSkuTitle)) {
                        contentLl.setVisibility(View.VISIBLE);
                        String title = (TextUtils.isEmpty(item.itemSkuTitle) ? "" : item.itemSkuTitle.trim().replace("\n", ""));
                        contentTv.setText(title);
                    } else {
                        contentLl.setVisibility(View.INVISIBLE);
                    }
                    //price
                    if (!TextUtils.isEmpty(item.price)) {
                        priceTv.setText("¥" + item.price);
                    } else {
                        priceTv.setText("¥");
                    }

                    if (!TextUtils.isEmpty(item.oriPrice)) {
                        oriPriceTv.setText("¥" + item.oriPrice);
                    } else {
                        // Unlike the price, which shows the currency sign alone when empty, a
                        // missing original price leaves this label blank.
                        oriPriceTv.setText("");
                    }

                    if (item.isSelect == 1) {
                        selectorIcon.setImageResource(R.drawable.lib_transaction_order_change_selected);
                    } else {
                        selectorIcon.setImageResource(R.drawable.lib_transaction_order_change_un_selected);
                    }

                    selectorIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // An unselected item with SKUs is not toggled here; the SKU page opens
                            // instead, and the item becomes selected only when refreshConfirmOrder
                            // receives the chosen SKU, so the selection listener is not called on
                            // this path.
                            if (item.hasSku == 1 && item.isSelect == 0) {
                                openMustBuyPage(v, item, shopId, rule.activityId);
                            } else {
                                if (item.isSelect == 1) {
                                    // Deselecting only swaps the icon; the item keeps its position
                                    // and no rebind happens.
                                    item.isSelect = 0;
                                    selectorIcon.setImageResource(R.drawable.lib_transaction_order_change_un_selected);
                                } else {
                                    item.isSelect = 1;
                                    selectorIcon.setImageResource(R.drawable.lib_transaction_order_change_selected);
                                    //将选中的商品移到首位
                                    Collections.swap(rule.itemList, 0, index);
                                    // Rebinding redraws every rule from the reordered list.
                                    // Selecting the third of [A, B, C] gives [C, B, A], so C is
                                    // drawn first; the icon set just above belongs to a view that
                                    // the rebind throws away.
                                    bind(rules, MustBuyViewHolder.this.shopId);
                                }
                                if (selectionListener != null) {
                                    selectionListener.onSelectionChanged();
                                }
                            }

                        }
                    });

                    contentLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openMustBuyPage(v, item, shopId, rule.activityId);
                        }
                    });

                    itemLl.addView(itemView1);
                }
            }
            container.addView(view);
        }
    }

    /**
     * Uses the config value "MustBuyAreaH5Url", or a built-in default when it is missing or empty,
     * and appends encoded query parameters. For activityId a1, shopId s9 and itemId i3 on a base
     * with no query, the result ends in ?activityId=a1&shopId=s9&itemId=i3. Nothing is opened
     * here; the URL only reaches onItemClick and is dropped when no action listener is set.
     */
    private void openMustBuyPage(View v, PromotionCommodityItem item, String shopId, String activityId) {

        String url = ConfigAgent.getConfigParams("MustBuyAreaH5Url");
        if (TextUtils.isEmpty(url)) {
            url = "https://h5.example/order-functional/must-buy-sku.html";
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("activityId", activityId);
        builder.appendQueryParameter("shopId", shopId);
        builder.appendQueryParameter("itemId", item.itemId);

        if (actionListener != null) {
            actionListener.onItemClick(item.itemId, builder.toString());
        }
    }

    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public interface OnItemActionListener {
        void onDataChanged();

        void onItemClick(String itemId, String url);
    }

    /**
     * Only type "4" messages with a non-empty activityId and itemId change anything; every extra
     * is read by casting it to String.
     */
    @WDSubscribe(route = "refreshConfirmOrder")
    public void refreshConfirmOrder(WDMessage msg) {
		/*
		 *extra 包含如下参数：
		 * type as 4
		 * activityId, itemId, skuId,
		 * itemPrice, itemOriPrice, skuTitle
		 */
        String type = (String) msg.getExtra("type");
        if (type != null && type.equals("4")) {
            String activityId = (String) msg.getExtra("activityId");
            if (TextUtils.isEmpty(activityId)) {
                return;
            }

            String itemId = (String) msg.getExtra("itemId");
            if (TextUtils.isEmpty(itemId)) {
                return;
            }

            // A holder that was never bound (the divider rows) has no rules and ignores the message.
            for (int i = 0; rules != null && i < rules.size(); i++) {
                // Every rule with a matching activityId is searched, and every item in it with a
                // matching itemId is updated.
                if (rules.get(i).activityId.equals(activityId)) {
                    List<PromotionCommodityItem> list = rules.get(i).itemList;
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).itemId.equals(itemId)) {
                            // The extras overwrite the item's fields as given, so a missing
                            // itemPrice leaves price null and bind then shows the currency sign
                            // alone.
                            list.get(j).itemSkuId = (String) msg.getExtra("skuId");
                            list.get(j).price = (String) msg.getExtra("itemPrice");
                            list.get(j).oriPrice = (String) msg.getExtra("itemOriPrice");
                            list.get(j).itemSkuTitle = (String) msg.getExtra("skuTitle");
                            list.get(j).isSelect = 1;
                            // The item goes to the front of its rule, the same order a direct
                            // selection gives, before rebinding and notifying the action listener.
                            Collections.swap(list, 0, j);
                            bind(rules, shopId);
                            if (actionListener != null) {
                                actionListener.onDataChanged();
                            }
                        }
                    }

                }
            }

        }

    }
}
