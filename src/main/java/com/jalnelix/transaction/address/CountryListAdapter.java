/*
 * Lists countries grouped under letter rows, where each item's indexFlag decides whether it is
 * drawn as a letter header showing indexStr or as a country row with name and dialing code.
 * Tapping a country row passes that item to the listener; letter rows have no click handling.
 * setCountries replaces the contents of the held list in place and redraws everything, and
 * getIndexString exposes each position's index text.
 */
package com.jalnelix.transaction.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.commonserver.model.TransactionCountryInfo;

import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TransactionCountryInfo> countries;
    private OnCountrySelectListener listener;

    public CountryListAdapter(Context context, List<TransactionCountryInfo> countries, OnCountrySelectListener listener) {
        this.context = context;
        this.countries = countries;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than LETTER or COUNTRY, but getItemViewType only
        // returns those two.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case ViewType.COUNTRY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_country_item, parent, false);
                holder = new CountryViewHolder(view);
                break;

            case ViewType.LETTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_sticky_layout, parent, false);
                holder = new LetterViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // Read before the switch, so both row kinds take their text from the same list item.
        final TransactionCountryInfo item = countries.get(position);
        switch (holder1.getItemViewType()) {
            case ViewType.LETTER:
                LetterViewHolder letterViewHolder = (LetterViewHolder) holder1;
                letterViewHolder.letterView.setText(item.indexStr);
                break;

            case ViewType.COUNTRY:
                CountryViewHolder viewHolder = (CountryViewHolder) holder1;
                viewHolder.nameView.setText(item.countryName);
                // Code is shown with a plus sign, so a countryCode of 44 displays as "+44".
                viewHolder.codeView.setText("+" + item.countryCode);
                // Listener sits on the inner layout, so only taps inside that view reach the
                // listener.
                viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCountrySelected(item);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested.
        return (countries == null) ? 0 : countries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // indexFlag true makes the item a letter header, false a country row.
        return (countries.get(position).indexFlag) ? ViewType.LETTER : ViewType.COUNTRY;
    }

    /**
     * Works for any position, country rows included, returning that item's indexStr.
     */
    public String getIndexString(int position) {
        return countries.get(position).indexStr;
    }

    /**
     * Clears and refills the list object given to the constructor, so the caller's list changes
     * too, then redraws every row since positions may all move.
     */
    public void setCountries(List<TransactionCountryInfo> data) {
        countries.clear();
        countries.addAll(data);
        notifyDataSetChanged();
    }

    public interface OnCountrySelectListener {
        void onCountrySelected(TransactionCountryInfo country);
    }

    /**
     * View type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private class ViewType {
        public static final int LETTER = 1;
        public static final int COUNTRY = 2;
    }

    public static class LetterViewHolder extends RecyclerView.ViewHolder {
        private TextView letterView;

        public LetterViewHolder(View itemView) {
            super(itemView);
            letterView = (TextView) itemView.findViewById(R.id.letter_index);
        }
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;
        private TextView nameView;
        private TextView codeView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            // layout is the click target set in onBindViewHolder; nameView and codeView hold the
            // country name and "+" code.
            layout = (RelativeLayout) itemView.findViewById(R.id.country_layout);
            nameView = (TextView) itemView.findViewById(R.id.country_name);
            codeView = (TextView) itemView.findViewById(R.id.code);
        }
    }
}
