/*
 * Shows a two-tab dialog of gift cards for one shop. The available tab counts options with a
 * nonzero isDiscountLine, and the unavailable tab counts the unOptionList. The ShopDiscount and
 * shop index come from the arguments in onCreate. onViewCreated feeds them with the tab titles to
 * a GiftCardPagerAdapter and adds custom tab views styled on selection. The instance registers
 * with WDMessager at construction and unregisters in onDestroy. A message on the
 * "update_gift_card" route closes the dialog.
 */
package com.jalnelix.transaction.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogFragment;
import com.jalnelix.transaction.order.adapter.GiftCardPagerAdapter;
import com.jalnelix.transaction.vap.buy.model.Option;
import com.jalnelix.transaction.vap.buy.model.ShopDiscount;
import com.jalnelix.transaction.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class GiftCardDialogFragment extends BaseDialogFragment{
    private View closeButton;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<String> tabTitles;
    private ShopDiscount shopDiscount;
    private int shopIndex;

    public GiftCardDialogFragment() {
        try {
            tabTitles = new ArrayList<>(2);
        } finally {
            // Registration sits in finally, so it still runs if creating the list throws.
            // onDestroy undoes it.
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Expects "discount_item" and "shop_index" in the arguments, and getArguments() must not
        // be null. shopDiscount is used without a check in onViewCreated.
        shopDiscount = (ShopDiscount) args.getSerializable("discount_item");
        shopIndex = args.getInt("shop_index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.lib_transaction_dialog_gift_card_layout, container, false);
        tabLayout = mView.findViewById(R.id.tab_layout);
        viewPager = mView.findViewById(R.id.view_pager);
        closeButton = mView.findViewById(R.id.close_btn);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        GiftCardPagerAdapter adapter = new GiftCardPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        tabTitles.add("可用卡(" + countAvailableOptions(shopDiscount.getOptionList()) + ")");
        // A null unavailable list counts as 0.
        tabTitles.add("不可用卡(" + (shopDiscount.getUnOptionList() == null ? 0 : shopDiscount.getUnOptionList().size()) + ")");
        adapter.setData(shopDiscount, tabTitles, shopIndex);
        // With autoRefresh true, the tabs are rebuilt from the adapter's pages. Custom views are
        // therefore attached only after this call.
        tabLayout.setupWithViewPager(viewPager, true);
        setupTabViews();
        // Added after setup, so it styles only later selection changes. The first tab keeps the
        // look of the inflated tab layout until then.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                TextView textView = tabView.findViewById(R.id.tab_tv);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                textView.setTextColor(Color.parseColor("#222222"));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                View indicatorView = tabView.findViewById(R.id.tab_item_indicator);
                indicatorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                TextView textView = tabView.findViewById(R.id.tab_tv);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                textView.setTextColor(Color.parseColor("#737373"));
                textView.setTypeface(Typeface.DEFAULT);
                View indicatorView = tabView.findViewById(R.id.tab_item_indicator);
                indicatorView.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    private void setupTabViews() {
        // Relies on setup having created a tab for each title, because getTabAt returns null for a
        // missing index.
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = createTabView(tabTitles.get(i));
            tab.setCustomView(tabView);
        }
    }

    private View createTabView(String tabTitle) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_gift_card_tab, null);
        TextView tv = view.findViewById(R.id.tab_tv);
        tv.setText(tabTitle);
        return view;
    }

    /**
     * Counts entries with a nonzero isDiscountLine. For example, values 1, 0 and 2 give 2, and a
     * null list gives 0.
     */
    private int countAvailableOptions(List<Option> options) {
        if (options == null) return 0;
        int count = 0;
        Option option;
        for (int i = 0; i < options.size(); i++) {
            option = options.get(i);
            if (option.isDiscountLine != 0) {
                count++;
            }
        }
        return count;
    }

    @WDSubscribe(route = "update_gift_card")
    public void giftCardChange(WDMessage message) {
        // Calls dismiss() directly rather than dismissDialog.
        dismiss();
    }

    @Override
    public void onDestroy() {
        WDMessager.getInstance().unregister(this);
        super.onDestroy();
    }
}
