/*
 * Lists the choices for one level of a region picker, where tapping an entry marks it selected,
 * unmarks the entry tapped before under the current region key, and hands the entry to CallBack.
 * Selection lives in each entry's select flag, which onBindViewHolder turns into a red tick icon
 * and highlight colour. mLastChoice records the tapped position per region key, and setRegion
 * changes the key. Positions are stored per key, so a tap only unmarks the entry recorded under
 * the key currently set.
 */
package com.jalnelix.transaction.address;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.AddressRegionRespProxyDTO;

import java.util.List;

public class AddressSelAdapter extends RecyclerView.Adapter<AddressSelAdapter.ViewHolder> {

    private Context mContext;
    private List<AddressRegionRespProxyDTO> mData;
    private CallBack mCallBack;
    /**
     * Region key used for mLastChoice until setRegion is called.
     */
    private String mRegion = "1";
    /**
     * Maps a region key to the adapter position last tapped under it, with initial capacity 4;
     * getLastChoice hands out this same instance.
     */
    private SimpleArrayMap<String, Integer> mLastChoice = new SimpleArrayMap<>(4);

    public AddressSelAdapter(Context context, List<AddressRegionRespProxyDTO> data, CallBack callBack) {
        mContext = context;
        mData = data;
        mCallBack = callBack;
    }

    public interface CallBack{
        void addressSel(AddressRegionRespProxyDTO data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lib_transaction_address_dialog_sel_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AddressRegionRespProxyDTO addressData = mData.get(position);
        // Entries that are null or have an empty value are left without binding or a click
        // listener.
        if (addressData == null || TextUtils.isEmpty(addressData.getValue())){
            return;
        }

        if (addressData.isSelect()){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.lib_transaction_icon_right_red);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first; unset bounds would leave the icon with zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.addressNameTxt.setTextColor(mContext.getResources().getColor(R.color.lib_transaction_button_selected_color));
            holder.addressNameTxt.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Colour and icon are reset in this branch so a recycled row does not keep a previous
            // selection look.
            holder.addressNameTxt.setTextColor(mContext.getResources().getColor(R.color.lib_transaction_font_content_new));
            holder.addressNameTxt.setCompoundDrawables(null, null, null, null);
        }
        holder.addressNameTxt.setText(addressData.getValue());
        holder.addressNameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: key "1" holds 2 and position 5 is tapped, so entry 2 is unmarked and
                // redrawn, entry 5 is marked, and key "1" then holds 5.
                if (mLastChoice.get(mRegion) != null){
                    int lastPosition = mLastChoice.get(mRegion);
                    // Skips a recorded position that is past the end of the current list.
                    if (lastPosition < mData.size()){
                        mData.get(lastPosition).setSelect(false);
                        notifyItemChanged(lastPosition);
                    }
                }

                addressData.setSelect(true);
                notifyItemChanged(position);
                // Recorded after marking so the next tap under this key unmarks this entry.
                mLastChoice.put(mRegion, position);
                mCallBack.addressSel(addressData);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView addressNameTxt;
        public ViewHolder(View v){
            super(v);
            addressNameTxt = (TextView) v.findViewById(R.id.address_name);
        }
    }

    /**
     * Changes which key later taps read and write in mLastChoice; earlier records stay under their
     * old keys.
     */
    public void setRegion(String region){
        this.mRegion = region;
    }

    /**
     * Changes made through the returned map affect which entry the next tap unmarks.
     */
    public SimpleArrayMap<String, Integer> getLastChoice(){
        return this.mLastChoice;
    }
}
