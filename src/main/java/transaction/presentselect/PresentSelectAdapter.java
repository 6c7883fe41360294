/*
 * Shows the selectable gift items of a promotion in a RecyclerView, one PresentItemHolder row per
 * PromotionCommodityItem. Each row writes the isSelect flag straight into its item, so the list
 * passed to setItems is itself the selection state that getItems returns. The selectionListener is
 * told after every toggle. How many items can be selected is capped by maxSelectable, counted over
 * the whole list. A multi-spec item that has no sku id is sent to a spec page through
 * presentDialog instead of being selected, so setShopParams and setDialog should be called before
 * rows are tapped.
 */
package transaction.presentselect;

import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.qualator.buyer.appconfig.ConfigAgent;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.common.util.TouchUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.dialog.PresentDialogFragment;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.ui.TransactionPriceTextView;
import com.jalnelix.transaction.vap.buy.model.PromotionCommodityItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 赠品选择浮层RecyclerView的Adapter
 */
public class PresentSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Default base address for the spec page. openSkuPage replaces it with the configured value
     * when one exists.
     */
    private String fullPresentationUrl = "https://shop.example/new-cart/full-presentation-sku/index.php";
    private String activityShopId;
    private String shopCode;
    private String toolCodes;
    private List<PromotionCommodityItem> items = new ArrayList<>();
    /**
     * Limit on how many items may have isSelect == 1 at once, checked before every new selection.
     */
    private int maxSelectable;
    private boolean selectHidden = false;

    private PresentDialogFragment presentDialog;

    /**
     * Defaults to CONFIRM. Only CART makes a row tap open the goods detail page.
     */
    private PresentDialogFragment.SourceType sourceType = PresentDialogFragment.SourceType.CONFIRM;

    public interface SelectionListener {
        void onSelectionChanged();
    }

    private SelectionListener selectionListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_dialog_present_select_item_layout, parent, false);
        return new PresentItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PresentItemHolder itemHolder = (PresentItemHolder) holder;
        PromotionCommodityItem item = items.get(position);
        itemHolder.bind(item);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows, so the adapter can be shown before setItems is
        // called.
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the caller's list object, so the toggles made by the rows change the caller's items
     * and getItems hands back those same objects.
     */
    public void setItems(List<PromotionCommodityItem> items, int maxSelectable, boolean selectHidden) {
        this.items = items;
        this.maxSelectable = maxSelectable;
        this.selectHidden = selectHidden;
        notifyDataSetChanged();
    }

    public void setShopParams(String activityShopId, String shopCode, String toolCodes) {
        this.activityShopId = activityShopId;
        this.shopCode = shopCode;
        this.toolCodes = toolCodes;
    }

    public void setDialog(PresentDialogFragment dialog) {
        this.presentDialog = dialog;
    }

    public void setSourceType(PresentDialogFragment.SourceType sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Returns the same list the rows update, so a caller can read the final isSelect flags from it
     * after the dialog closes.
     */
    public List<PromotionCommodityItem> getItems() {
        return items;
    }

    public int getMaxSelectable() {
        return maxSelectable;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public boolean isSelectHidden() {
        return selectHidden;
    }

    /**
     * 赠品选择项ViewHolder
     */
    public class PresentItemHolder extends RecyclerView.ViewHolder {
        public VIcon selectIcon;
        public WDImageView picture;
        public TextView nameText;
        public TextView skuText;
        public TransactionPriceTextView priceText;
        public TextView originalPriceText;
        public TextView countText;

        public PresentItemHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.selector_icon_img);
            picture = itemView.findViewById(R.id.commodity_pic_img);
            nameText = itemView.findViewById(R.id.commodity_name_tv);
            skuText = itemView.findViewById(R.id.sku_info_tv);
            priceText = itemView.findViewById(R.id.price_final);
            originalPriceText = itemView.findViewById(R.id.original_price_tv);
            countText = itemView.findViewById(R.id.item_count_tv);
            TouchUtil.expendTouchArea(selectIcon, 30);
            TouchUtil.expendTouchArea(skuText, 10);
        }

        public void bind(PromotionCommodityItem item) {
            // 选中状态
            if (selectHidden) {
                selectIcon.setVisibility(View.GONE);
            } else {
                selectIcon.setVisibility(View.VISIBLE);
                // Only the value 1 counts as selected; any other value is drawn with the
                // unselected icon and color.
                if (item.isSelect == 1) {
                    selectIcon.setIconData("&#xe709;");
                    selectIcon.setColor(Color.parseColor("#FFFF1F50"));
                } else {
                    selectIcon.setIconData("&#xe765;");
                    selectIcon.setColor(Color.parseColor("#FFC0C0C0"));
                }
            }
            // The listener is set again on every bind because recycled holders are reused for
            // other positions, and each listener must capture the item now bound to the row.
            selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting is never limited; it just clears the flag and redraws the icon
                    // without checking the cap.
                    if (item.isSelect == 1) {
                        selectIcon.setIconData("&#xe765;");
                        selectIcon.setColor(Color.parseColor("#FFC0C0C0"));
                        item.isSelect = 0;
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged();
                        }
                    } else {
                        // The count covers the whole list, not only the visible rows. For example,
                        // with maxSelectable 2 and two items already selected, a third tap shows
                        // the toast and changes nothing.
                        int selected = countSelected(outerAdapter().items);
                        if (selected >= maxSelectable) {
                            TransactionUtil.showToast("最多可选" + maxSelectable + "种赠品");
                        } else if (item.hasSku == 1 && TextUtils.isEmpty(item.itemSkuId)) {
                            openSkuPage(item);
                        } else {
                            selectIcon.setIconData("&#xe709;");
                            selectIcon.setColor(Color.parseColor("#FFFF1F50"));
                            item.isSelect = 1;
                            if (selectionListener != null) {
                                selectionListener.onSelectionChanged();
                            }
                        }
                    }
                }
            });

            // 商品主图
            picture.load(item.itemHeadImg);

            // 商品标题
            nameText.setText(item.itemName);

            // sku信息
            if (!TextUtils.isEmpty(item.itemSkuTitle) && item.isSelect == 1) {
                // The spec title is shown only for selected items that have one. INVISIBLE rather
                // than GONE keeps its space, so row heights stay the same.
                skuText.setVisibility(View.VISIBLE);
                skuText.setText(item.itemSkuTitle);
                skuText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int selected = countSelected(outerAdapter().items);
                        if (selected >= maxSelectable && item.isSelect == 0) {
                            TransactionUtil.showToast("最多可选" + maxSelectable + "种赠品");
                        } else {
                            // Opens the spec page again so an already selected item can switch to
                            // a different spec.
                            openSkuPage(item);
                        }
                    }
                });
            } else {
                skuText.setVisibility(View.INVISIBLE);
            }

            // 商品价格
            priceText.setPrice(TransactionUtil.doublePrecision(item.price));

            // 商品原价
            originalPriceText.setText("¥" + com.jalnelix.transaction.util.PriceUtil.formatPrice(item.oriPrice));
            // 删除线
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // 商品数量
            countText.setText("x" + item.count);

            // 商品跳转
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In any other source type the tap does nothing, because the listener is still
                    // installed but the branch is skipped.
                    if (sourceType == PresentDialogFragment.SourceType.CART) {
                        String itemId = item.itemId;
                        Map map = new NullMap(1);
                        map.put("product_id", itemId);
                        WDBRoute.goodsDetail(view.getContext(), map);
                    }

                }
            });


        }

        /**
         * Builds the spec page address from the base URL plus item, activity and shop query
         * parameters, with skuPage fixed to 1. It then hands the address and the item to
         * presentDialog. Nothing is shown if setDialog was never called.
         */
        private void openSkuPage(PromotionCommodityItem item) {
            String h5Url = ConfigAgent.getConfigParams("FullPresentationH5Url");
            if (!TextUtils.isEmpty(h5Url)) {
                // Writing into the field means later calls keep this configured address even if
                // the config later returns empty.
                fullPresentationUrl = h5Url;
            }
            Uri.Builder builder = Uri.parse(fullPresentationUrl).buildUpon();
            builder.appendQueryParameter("itemId", item.itemId);
            // An empty string is sent rather than leaving the parameter off when no spec has been
            // chosen yet.
            builder.appendQueryParameter("skuId", TextUtils.isEmpty(item.itemSkuId) ? "" : item.itemSkuId);
            builder.appendQueryParameter("actId", item.activityId);
            builder.appendQueryParameter("activityShopId", activityShopId);
            builder.appendQueryParameter("shopCode", shopCode);
            builder.appendQueryParameter("toolCodes", toolCodes);
            builder.appendQueryParameter("gradId", item.bizKey);
            builder.appendQueryParameter("skuPage", "1");
            if (presentDialog != null) {
                presentDialog.showSkuSelector(builder.toString(), item);
            }
        }

        /**
         * Counts items whose isSelect is exactly 1, including the tapped item itself if it is
         * already selected.
         */
        private int countSelected(List<PromotionCommodityItem> items) {
            int result = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelect == 1) {
                    result++;
                }
            }
            return result;
        }

        /**
         * Gives the listener callbacks explicit access to the enclosing adapter's items list.
         */
        final PresentSelectAdapter outerAdapter() {
            return PresentSelectAdapter.this;
        }
    }
}
