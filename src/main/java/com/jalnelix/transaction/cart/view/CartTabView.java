/*
 * Shows a horizontal row of cart filter tabs, hidden until setData receives a non-empty tab list.
 * The first such call builds one tab view per server tab except similar_recommend. It selects the
 * tab flagged as selected, or index 0, and wires clicks to setCurrentPosition and the
 * TabSelectListener. Later calls only rewrite the titles and clickability of existing tabs,
 * matched by tabKey, and then recolour them. currentPosition is an index into tabItems, and
 * updateTabs uses it to set indicator visibility and text colour.
 */
package com.jalnelix.transaction.cart.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.cart.model.CartTagsRespDTO;

import java.util.ArrayList;
import java.util.List;

public class CartTabView extends RelativeLayout {

    /**
     * -1 means nothing is selected yet, so the first setCurrentPosition(0) is not skipped by its
     * equality check.
     */
    private int currentPosition = -1;
    private LinearLayout tabContainer;
    /**
     * Kept in the same order as the tab views added to tabContainer, so an index means the same
     * tab in both.
     */
    private List<TabItem> tabItems;
    /**
     * May be null; the click handler checks before calling it.
     */
    private TabSelectListener tabSelectListener;

    public interface TabSelectListener {
        void onTabSelected(int index);
    }

    public CartTabView(Context context) {
        super(context);
        initView(context);
    }

    public CartTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CartTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CartTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.lib_transaction_cart_tab_view, this, true);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.title);
        tabItems = new ArrayList<>();
        // Starts hidden; setData shows the bar once it has tabs.
        this.setVisibility(View.GONE);
    }

    private class TabItem {
        RelativeLayout tabLayout;
        TextView titleView;
        View indicator;
        CartTagsRespDTO.CartTab tab;
    }

    public void setData(CartTagsRespDTO cartTabs) {
        // Null or empty input keeps the current tabs and visibility unchanged.
        if (cartTabs == null || CollectionUtil.isEmpty(cartTabs.cartTabList)) {
            return;
        }
        // Tabs are built only while the container is empty, so every later call takes the update
        // branch instead.
        if (tabContainer.getChildCount()==0) {
            tabContainer.removeAllViews();
            tabItems.clear();
            int selectPosition = 0;
            for (int i = 0; i < cartTabs.cartTabList.size(); i++) {
                CartTagsRespDTO.CartTab cartTab = cartTabs.cartTabList.get(i);
                if ("similar_recommend".equals(cartTab.tabKey)) {//如果标签是猜你喜欢，则不添加到头部。
                    continue;
                }
                View tab = LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_item_cart_tab, tabContainer, false);
                TabItem tabItem = new TabItem();
                final CartTagsRespDTO.CartTab tabInfo = cartTabs.cartTabList.get(i);
                tabItem.tabLayout = (RelativeLayout) tab;
                // Relies on the item layout's first child being the title TextView and its second
                // child the indicator.
                tabItem.titleView = (TextView) (tabItem.tabLayout.getChildAt(0));
                tabItem.indicator = tabItem.tabLayout.getChildAt(1);
                tabItem.tab = tabInfo;
                // position and selectPosition are indexes into tabItems, not counting skipped
                // entries.
                final int position = tabItems.size();
                tabItem.tabLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the tab that is already selected does nothing and does not
                        // notify the listener.
                        if (currentPosition == position) {
                            return;
                        }
                        setCurrentPosition(position);
                        if (tabSelectListener != null) {
                            tabSelectListener.onTabSelected(position);
                        }
                    }
                });
                if ("similar_recommend".equals(cartTab.tabKey)) {
                    tabItem.titleView.setText(cartTab.tabName);
                } else {
                    Typeface mPriceTypeface = AppUtil.getmPriceTypeface();
                    tabItem.titleView.setTypeface(mPriceTypeface);
                    // The title shows the name with its count, for example tabName "Sale" and
                    // tabNum 3 give "Sale(3)".
                    tabItem.titleView.setText(cartTab.tabName + "(" + cartTab.tabNum + ")");
                    if (!"all".equals(cartTab.tabKey)) {
                        // Non-"all" tabs with a count of zero become unclickable. The "all" tab
                        // stays clickable because setOnClickListener above made it clickable.
                        tabItem.tabLayout.setClickable(cartTab.tabNum != 0);
                    }
                }
                tabItems.add(tabItem);
                tabContainer.addView(tab);
                // If several tabs are flagged as selected, the last one wins.
                if (cartTab.selected) {
                    selectPosition = position;
                }
            }
            // 自动选中
            setCurrentPosition(selectPosition);
        }else {
            for (TabItem tabItem : tabItems) {//遍历TabItems
                for (CartTagsRespDTO.CartTab cartTab : cartTabs.cartTabList) {//遍历服务端返回的cartTabList
                    // Server tabs without a matching existing tab are ignored, so no tab is added
                    // or removed after the first build.
                    if(cartTab.tabKey.equals(tabItem.tab.tabKey)){
                        if ("similar_recommend".equals(cartTab.tabKey)) {
                            tabItem.titleView.setText(cartTab.tabName);
                        } else {
                            tabItem.titleView.setText(cartTab.tabName + "(" + cartTab.tabNum + ")");
                            if (!"all".equals(cartTab.tabKey)) {
                                tabItem.tabLayout.setClickable(cartTab.tabNum != 0);
                            }
                        }
                    }
                }
            }
            // Recolours the tabs so one newly made unclickable turns grey; the selected index is
            // not changed.
            updateTabs();
        }
        this.setVisibility(View.VISIBLE);
    }

    public void setCurrentPosition(int currentPosition) {
        // An unchanged index returns early without redrawing.
        if (this.currentPosition == currentPosition) {
            return;
        }
        this.currentPosition = currentPosition;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem tabItem = tabItems.get(i);
            tabItem.indicator.setVisibility(toVisibility(currentPosition == i));
            setTabTextColor((tabItem.titleView), (currentPosition == i), tabItem.tabLayout.isClickable());
        }
    }

    private void setTabTextColor(TextView titleView, boolean isSelected, boolean isEnable) {
        // Selected tabs are dark whatever their clickability; unselected tabs are mid grey if
        // clickable and light grey if not.
        titleView.setTextColor(isSelected ? 0xFF333333 : isEnable ? 0xFF666666 : 0xFFCCCCCC);
    }

    public int getTabPosition() {
        return currentPosition;
    }

    public TabSelectListener getTabSelectListener() {
        return tabSelectListener;
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public String getCurrentTabKey() {
        // Returns "" when there are no tabs; otherwise it reads the entry at currentPosition.
        return hasTabs() ? tabItems.get(currentPosition).tab.tabKey : "";
    }

    public String getCurrentTabName() {
        return hasTabs() ? tabItems.get(currentPosition).tab.tabName : "";
    }

    public boolean isAllTabSelected() {
        if (!hasTabs()) {
            return false;
        }
        return "all".equals(getCurrentTabKey());
    }

    private boolean hasTabs() {
        return !CollectionUtil.isEmpty(tabItems);
    }

    private int toVisibility(boolean visibility) {
        // INVISIBLE rather than GONE, so a hidden indicator still takes up its layout space.
        return visibility ? View.VISIBLE : View.INVISIBLE;
    }

}
