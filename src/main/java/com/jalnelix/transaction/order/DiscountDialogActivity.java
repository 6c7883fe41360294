/*
 * Shows a dialog listing one shop's discount options for an order and sends the chosen option back
 * to the caller as an activity result. A caller launches it through start, which packs the
 * discount, the item list, shop id, shop index, confirm time and a boolean into the intent.
 * onCreate reads these back, fills the header, builds the list through initList and binds the
 * close handlers. initList gives each Option a view type and feeds the rows to the adapter in
 * display order. When the adapter reports a selection change, submitSelection packs the chosen
 * option into an ItemDiscount and finishes with result code -1.
 */
package com.jalnelix.transaction.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.BaseDiscount;
import com.jalnelix.transaction.vap.buy.model.ItemDiscount;
import com.jalnelix.transaction.vap.buy.model.ItemInfo;
import com.jalnelix.transaction.vap.buy.model.Option;
import com.vidan.android.navtomain.ActivityStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscountDialogActivity extends BaseDialogActivity {

    private RelativeLayout parentLayout;
    private WdRecyclerView invalidItemList;
    /**
     * Created in initList; submitSelection reads the user's pick from it, so a selection can only
     * be handled after onCreate has called initList.
     */
    private DiscountAdapter adapter;
    private TextView nameView;
    private TextView ruleView;
    //当前要展示的促销类型信息
    private BaseDiscount discount;
    //传入的全部订单项
    public List<ItemInfo> items;
    //订单项id，用下划线连接
    public String joinedItemIds;
    //确认时间戳
    public long confirmTime;
    /**
     * Read from SHOP_INDEX (default 0) and sent back unchanged in the result, so the caller can
     * tell which shop's discount changed.
     */
    private int shopIndex;

    //返回给下单页的选中优惠
    private ItemDiscount newDiscountItem = new ItemDiscount();
    /**
     * Starts empty rather than null, then is replaced by the SHOP_ID extra, which is null if the
     * caller did not set it; it is returned as NEW_SHOP_ID.
     */
    private String shopId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_discount_dialog);
        parentLayout = (RelativeLayout) findViewById(R.id.parent);
        nameView = (TextView) findViewById(R.id.discount_name);
        ruleView = (TextView) findViewById(R.id.tv_red_ruler);

        // These extra keys must match the ones written by start.
        discount = (BaseDiscount) getIntent().getSerializableExtra("SHOP_DISCOUNT");
        items = (List<ItemInfo>) getIntent().getSerializableExtra("ITEMS");
        // For items with ids 11, 12 and 13 this gives "11_12_13"; if the ITEMS extra is missing it
        // gives an empty string.
        joinedItemIds = joinItemIds(items, "_");

        nameView.setText(discount.getLogo());
        shopId = getIntent().getStringExtra("SHOP_ID");
        shopIndex = getIntent().getIntExtra("SHOP_INDEX", 0);
        // Falls back to the current time when the caller passes no CONFIRM_TIME.
        confirmTime = getIntent().getLongExtra("CONFIRM_TIME", System.currentTimeMillis());
        if (discount == null) {
            finish();
        }
        // A non-empty rule name from the discount supplies both the label and the link target;
        // otherwise a fixed label and a fixed rules page are used.
        if (!TextUtils.isEmpty(discount.getRuleName())){
            ruleView.setText(discount.getRuleName());
            ruleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(DiscountDialogActivity.this).toUri(discount.getRuleUrl());
                }
            });
        }else {
            ruleView.setText("优惠规则");
            ruleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(DiscountDialogActivity.this).toUri("https://pages.example/discount-rules.html");
                }
            });
        }
        // Both steps look up views, so they must run after setContentView above.
        initList();
        bindCloseListeners();
    }


    /**
     * The separator goes only between ids, because the builder is checked for content before each
     * append, so there is never a leading or trailing separator. A null list and an empty list
     * both give an empty string.
     */
    public String joinItemIds(List<ItemInfo> items, String joinStr) {
        if (items == null) {
            return "";
        }
        StringBuilder params = new StringBuilder();
        for (ItemInfo itemInfo : items) {
            if (!TextUtils.isEmpty(params)) {
                params.append(joinStr);
            }
            params.append(itemInfo.getItemId());
        }
        return params.toString();
    }

    /**
     * Launches the dialog for a result under requestCode, so the chosen discount comes back to the
     * caller in onActivityResult. isMakeUpEnabled travels as SHOW_LEADING_LOGO, which initList
     * passes to the adapter.
     */
    public static void start(Activity from, BaseDiscount data, List<ItemInfo> items, String shopId,
                             int shopIndex, long confirmtime, int requestCode, boolean isMakeUpEnabled) {
        Intent intent = new Intent(from, DiscountDialogActivity.class);
        intent.putExtra("SHOP_DISCOUNT", data);
        intent.putExtra("SHOP_ID", shopId);
        intent.putExtra("SHOP_ID", shopId);
        intent.putExtra("SHOP_INDEX", shopIndex);
        intent.putExtra("CONFIRM_TIME", confirmtime);
        // The list is added only if its runtime class is Serializable, as ArrayList is; otherwise
        // ITEMS is absent and onCreate reads null.
        if(items instanceof Serializable){
            intent.putExtra("ITEMS", (Serializable)items);
        }
        intent.putExtra("SHOW_LEADING_LOGO", isMakeUpEnabled);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Tapping the outer content area or the close button finishes without calling setResult, so
     * the caller gets the default canceled result.
     */
    private void bindCloseListeners() {
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.discount_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 从Adapter中获取选中的Option（没有时取默认勾选项），封装成ItemDiscount返回给下单页
     */
    private void submitSelection() {
        // The same newDiscountItem field is filled in place on each call.
        newDiscountItem.setLogo(discount.getLogo());

        // An explicit pick from the adapter wins; when the adapter has none, the first option
        // whose isChecked equals 1 is used as the default.
        Option selectedOption = adapter.getSelectedOption();

        if (selectedOption == null) {
            if (CollectionUtil.isEmpty(discount.getOptionList())){
                finish();
            }
            for (Option option : discount.getOptionList()) {
                if (option.getIsChecked() == 1) {
                    selectedOption = option;
                    break;
                }
            }
        }
        newDiscountItem.setId(selectedOption.getId());

        // The returned item is always flagged as checked, whatever the flag on the source option.
        newDiscountItem.setIsChecked(1);

        newDiscountItem.setTitle(selectedOption.getTitle());

        newDiscountItem.setExtend(selectedOption.getExtend());

        // The target class on this intent launches nothing; setResult only uses the intent to
        // carry its extras back.
        Intent intent = new Intent(DiscountDialogActivity.this, OrderConfirmActivity.class);
        intent.putExtra("NEW_SHOP_DISCOUNT_ITEM", newDiscountItem);
        intent.putExtra("NEW_SHOP_ID", shopId);
        intent.putExtra("SHOP_INDEX", shopIndex);
        // -1 is the value of Activity.RESULT_OK.
        setResult(-1, intent);
        finish();
    }

    /**
     * Returns true only when toolCode is non-empty and every code contains "Coupon" or "coupon".
     * For example, [cashCoupon, shopCoupon] gives true, [cashCoupon, fullReduce] gives false, and
     * a null or empty list gives false.
     */
    private boolean isCouponOnly() {
        if (!CollectionUtil.isEmpty(discount.toolCode)) {
            for (String code : discount.toolCode) {
                if (!code.contains("Coupon") && !code.contains("coupon")) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    private void initList() {
        invalidItemList = (WdRecyclerView) findViewById(R.id.invalid_item_list);
        // A 15dp top padding with clipping turned off lets rows scroll through the padding area
        // instead of being cut at its edge.
        invalidItemList.getContentView().setPadding(0, AppUtil.DensityUtil.dip2px(this,15), 0, 0);
        invalidItemList.getContentView().setClipToPadding(false);
        invalidItemList.setMode(WdPullToRefreshBase.Mode.DISABLED);

        invalidItemList.setLayoutManager(new LinearLayoutManager(this));
        invalidItemList.removeDefaultItemDecoration();
        adapter = new DiscountAdapter();
        // Defaults to true when the extra is absent.
        adapter.setMakeupEnabled(getIntent().getBooleanExtra("SHOW_LEADING_LOGO", true));
        invalidItemList.setAdapter(adapter);

        // 全部为优惠券类型时，按优惠券样式展示
        if (isCouponOnly()) {
            // The view types choose the row layout in DiscountAdapter. In coupon mode, usable
            // options get 1, unusable ones 4, the reason header 0 and the separator row 3; in the
            // other mode they get 5 and 6.
            setViewTypes(discount.getOptionList(), 1);
            setViewTypes(discount.getUnOptionList(), 4);
            // Here contains needs an exact list element equal to "cashCoupon", unlike the
            // substring test in isCouponOnly.
            if (!CollectionUtil.isEmpty(discount.toolCode)
                    && discount.toolCode.contains("cashCoupon")) {
                adapter.setCouponType("cash_coupon");
            }
            // When present, the unavailable-reason row is added first, above all options.
            if (discount.getUnableReasonDesc() != null) {
                List<Option> unAvailableReason = new ArrayList<>();
                discount.getUnableReasonDesc().setViewType(0);
                unAvailableReason.add(discount.getUnableReasonDesc());
                adapter.addData(unAvailableReason);
            }
            adapter.addData(discount.getOptionList());

            // A blank Option with view type 3 is added between the usable and unusable rows, but
            // only when there are unusable options.
            if (!CollectionUtil.isEmpty(discount.getUnOptionList())) {
                List<Option> unOption = new ArrayList<>();
                Option option = new Option();
                option.setViewType(3);
                unOption.add(option);
                adapter.addData(unOption);
            }

            adapter.addData(discount.getUnOptionList());
        } else {

            // This mode adds no separator row between the two groups.
            setViewTypes(discount.getOptionList(), 5);
            setViewTypes(discount.getUnOptionList(), 6);
            if (discount.getUnableReasonDesc() != null) {
                List<Option> unAvailableReason = new ArrayList<>();
                discount.getUnableReasonDesc().setViewType(0);
                unAvailableReason.add(discount.getUnableReasonDesc());
                adapter.addData(unAvailableReason);
            }
            adapter.addData(discount.getOptionList());
            adapter.addData(discount.getUnOptionList());
        }

        // Any selection change submits the result and closes the dialog at once.
        adapter.setListener(new DiscountAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                submitSelection();
            }
        });

        // An empty footer 46dp tall leaves blank space below the last row.
        LinearLayout footerView = new LinearLayout(this);
        footerView.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TransactionUtil.DensityUtil.dipToPx(46.0F)));
        invalidItemList.addFooterView(footerView);
    }

    /**
     * Sets viewType in place on each non-null option; a null list and null entries are skipped.
     */
    private void setViewTypes(List<Option> options, int viewType) {
        if (options == null) {
            return;
        }
        for (Option option : options) {
            if (option == null) {
                continue;
            }
            option.setViewType(viewType);
        }
    }

    /**
     * Reports the closing activity to ActivityStore after the framework's finish.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    /**
     * Each start override records the launch with ActivityStore: startActivityIfNeeded records
     * before launching, the other two after.
     */
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
