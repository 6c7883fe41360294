/*
 * Supplies region entries to a Spinner. getView draws the closed spinner's row with the entry's
 * value, and getDropDownView draws each popup row with a tick image shown only for the row
 * matching the spinner's current selection. It keeps the Spinner it serves so popup rows can ask
 * for getSelectedItemPosition. getItemId turns each entry's id into a long through
 * TransactionUtil.safeStrToLong.
 */
package com.jalnelix.transaction.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.AddressRegionRespProxyDTO;

import java.util.List;

public class RegionSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private Context mContext;
    private List<AddressRegionRespProxyDTO> mData;
    private LayoutInflater mInflater;
    /**
     * The Spinner this adapter serves, read only to find the selected position when drawing popup
     * rows.
     */
    private Spinner mSpinner;

    public RegionSpinnerAdapter(Context context, List<AddressRegionRespProxyDTO> data, Spinner spinner){
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mData = data;
        mSpinner = spinner;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        if (mData == null) {
            return null;
        }

        // A position past the end gives null instead of an exception.
        return position < mData.size() && mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is first turned into text by concatenation, then parsed into a long.
        return TransactionUtil.safeStrToLong(mData.get(position).getId() + "");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Returns null for an empty list or a position past its end.
        if (mData == null || mData.size() < 1 || position >= mData.size()) {
            return null;
        }

        // Reuses a recycled row when one is given and only resets its text.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lib_transaction_spinner_adapter_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(mData.get(position).getValue());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (mData == null || mData.size() < 1) {
            return null;
        }

        // Always inflates a fresh popup row, so the tick visibility below starts from the layout's
        // own state.
        convertView = mInflater.inflate(R.layout.lib_transaction_spinner_dropdown_item, parent, false);
        TextView popuptitle = (TextView) convertView.findViewById(R.id.dropdown_item_name);

        popuptitle.setText(mData.get(position).getValue());
        ImageView selectedIcon = (ImageView) convertView.findViewById(R.id.dropdown_item_select_img);

        // Compared on every draw, so reopening the popup after a new choice moves the tick to it.
        if (mSpinner.getSelectedItemPosition() == position) {
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            selectedIcon.setVisibility(View.GONE);
        }

        return convertView;
    }
}
