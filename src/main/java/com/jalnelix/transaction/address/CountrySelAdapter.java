/*
 * Shows a country list in which some entries are letter index headers and the rest are countries,
 * each entry's indexFlag choosing the row type. Header rows show indexStr; country rows show the
 * name and a "+"-prefixed dialing code and report taps through CallBack.itemClick.
 * getItemViewIndex gives the index string stored on any position. addData replaces the list's
 * contents in place and redraws.
 */
package com.jalnelix.transaction.address;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.commonserver.model.TransactionCountryInfo;

import java.util.List;

public class CountrySelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Holds the list passed to the constructor, not a copy, so addData's clear and refill also
     * change the caller's list.
     */
    private List<TransactionCountryInfo> mData;
    private CallBack mCallBack;

    public CountrySelAdapter(Context context, List<TransactionCountryInfo> data, CallBack callBack) {
        mContext = context;
        mData = data;
        mCallBack = callBack;
    }

    public interface CallBack {
        void itemClick(TransactionCountryInfo data);
    }

    /**
     * View types chosen per entry by getItemViewType from indexFlag.
     */
    public static final int COUNTRY_INDEX_VIEW = 1;
    public static final int COUNTRY_VIEW = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than the two constants.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case COUNTRY_INDEX_VIEW: {
                View vIndex =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.lib_transaction_sticky_layout, parent, false);
                holder = new ViewHolderIndex(vIndex);
                break;
            }
            case COUNTRY_VIEW: {
                View vCountry =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.lib_transaction_country_item, parent, false);
                holder = new ViewHolderCountry(vCountry);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read before the switch because both row types bind from the same entry.
        final TransactionCountryInfo transactionCountryInfo = mData.get(position);
        switch (holder.getItemViewType()) {
            case COUNTRY_INDEX_VIEW: {
                ViewHolderIndex holderIndex = (ViewHolderIndex) holder;
                holderIndex.countryIndex.setText(transactionCountryInfo.indexStr);
                break;
            }
            case COUNTRY_VIEW: {
                ViewHolderCountry holderCountry = (ViewHolderCountry) holder;
                holderCountry.countryName.setText(transactionCountryInfo.countryName);
                // Builds the code text by concatenation, e.g. countryCode 86 shows "+86".
                holderCountry.code.setText("+" + transactionCountryInfo.countryCode);
                holderCountry.countryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback receives the whole info object captured for this row.
                        mCallBack.itemClick(transactionCountryInfo);
                    }
                });
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // indexFlag true gives a header row, false a country row.
        return mData.get(position).indexFlag ? COUNTRY_INDEX_VIEW : COUNTRY_VIEW;
    }

    /**
     * 通过列表项位置查询索引首字母
     *
     * @param position 项位置
     * @return 该项对应的索引
     */
    public String getItemViewIndex(int position) {
        // Also answers for country rows, returning whatever indexStr they carry.
        return mData.get(position).indexStr;
    }

    public static class ViewHolderIndex extends RecyclerView.ViewHolder {
        /**
         * Fields are private, so only this adapter's binding code sets them.
         */
        private TextView countryIndex;

        public ViewHolderIndex(View v) {
            super(v);
            countryIndex = (TextView) v.findViewById(R.id.letter_index);
        }
    }

    public static class ViewHolderCountry extends RecyclerView.ViewHolder {
        private RelativeLayout countryLayout;
        private TextView countryName;
        private TextView code;

        public ViewHolderCountry(View v) {
            super(v);
            countryLayout = (RelativeLayout) v.findViewById(R.id.country_layout);
            countryName = (TextView) v.findViewById(R.id.country_name);
            code = (TextView) v.findViewById(R.id.code);
        }
    }

    /**
     * Replaces contents rather than the reference, then redraws all rows.
     */
    public void addData(List<TransactionCountryInfo> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
