/*
 * Provides a two-page pager of gift card views for one ShopDiscount. setData builds both pages:
 * the first is selectable and gets the selected position, and the second is not selectable and
 * gets -1. Each page carries its values in fragment arguments and hands them to a
 * GiftCardRecycleView once its view exists. getCount is fixed at 2, so setData must run before the
 * pager asks for items or titles, and titles needs at least two entries.
 */
package com.jalnelix.transaction.order.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalnelix.transaction.vap.buy.model.ShopDiscount;
import com.jalnelix.transaction.widget.GiftCardRecycleView;

import java.util.ArrayList;
import java.util.List;

public class GiftCardPagerAdapter extends FragmentPagerAdapter {
    public List<MyFragment> fragments = new ArrayList<>(2);
    public List<String> titles = new ArrayList<>(2);
    public ShopDiscount discount;
    public int selectedPosition;
    public GiftCardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Each call appends two more pages to fragments. getItem only reaches indices 0 and 1, so only
     * the pages from the first call are shown.
     */
    public void setData(ShopDiscount discount, List<String> titles, int selectedPosition) {
        this.titles = titles;
        this.discount = discount;
        this.selectedPosition = selectedPosition;
        MyFragment fragment1 = new MyFragment(discount, true, selectedPosition);
        fragments.add(fragment1);
        MyFragment fragment2 = new MyFragment(discount, false, -1);
        fragments.add(fragment2);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    public static class MyFragment extends Fragment {
        public ShopDiscount discount;
        public boolean selectable;
        public int index;

        public MyFragment() {
        }

        public MyFragment(ShopDiscount discount, boolean selectable, int index) {
            this.discount = discount;
            this.selectable = selectable;
            this.index = index;
            // The keys discount, selectable and index must match the ones onCreate reads back.
            Bundle args = new Bundle();
            args.putSerializable("discount", discount);
            args.putBoolean("selectable", selectable);
            args.putInt("index", index);
            setArguments(args);
        }

        /**
         * A page that the system re-creates through the empty constructor gets its values back
         * from the arguments.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            discount = (ShopDiscount) getArguments().getSerializable("discount");
            selectable = getArguments().getBoolean("selectable");
            index = getArguments().getInt("index");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new GiftCardRecycleView(getContext());
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // This runs after onCreate, so the fields already hold the argument values when the
            // GiftCardRecycleView is filled. The cast matches the view type returned by
            // onCreateView.
            super.onViewCreated(view, savedInstanceState);
            ((GiftCardRecycleView) view).updateDiscounts(this.discount, selectable, index);
        }
    }
}
