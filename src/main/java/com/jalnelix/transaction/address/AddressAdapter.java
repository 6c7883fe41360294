/*
 * Shows a RecyclerView of shipping addresses with a fixed "add address" row at position 0 and
 * address rows after it, and reports user actions through Callback. onCreateViewHolder picks a
 * layout from getItemViewType, and onBindViewHolder fills each address row from mData at the same
 * adapter position and attaches its click listeners. Selecting a row, by its body or its checkbox,
 * works only while a non-empty current address id was given at construction. A selection runs
 * resetChk, which may clear a default flag in the list and redraw, and then calls addressSel. The
 * edit icon and the add row both call editAddress, the add row with an empty id.
 */
package com.jalnelix.transaction.address;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.AddressRespProxyDTO;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AddressAdapter";

    /**
     * Context kept from construction; the layouts are inflated from the parent's context instead.
     */
    private Context mContext;
    private List<AddressRespProxyDTO> mData;
    /**
     * Id of the currently chosen address, compared as text with each row's id to tick its
     * checkbox; when null or empty, row and checkbox clicks do nothing.
     */
    private String mAddressId;
    private Callback mCallback;

    public AddressAdapter(Context context, List<AddressRespProxyDTO> data, String addressId, Callback callback){
        mContext = context;
        mData = data;
        mAddressId = addressId;
        mCallback = callback;
    }

    public interface Callback{
        void addressSel(String addressId);      //选择地址时回调
        void editAddress(String addressId);     //增加编辑地址时的回调
    }

    /**
     * View type constants; getItemViewType returns the header type only for position 0.
     */
    public final static int ADDRESS_HEADER_VIEW = 1;    //地址为增加地址
    public final static int ADDRESS_VIEW = 2;           //地址

    /**
     * With getItemCount equal to mData's size, a list of 3 addresses gives positions 0 to 2, and
     * position 0 is always the add row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return ADDRESS_HEADER_VIEW;
        } else {
            return ADDRESS_VIEW;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than the two constants, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case ADDRESS_HEADER_VIEW:{
                View vHeader =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.lib_transaction_address_add_item, parent, false);
                holder = new ViewHolderHeader(vHeader);
                break;
            }
            case ADDRESS_VIEW: {
                View vAddress =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.lib_transaction_address_list_item, parent, false);
                holder = new ViewHolderAddress(vAddress);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's own type, set when it was created, so the cast below matches
        // the layout that was inflated.
        switch (holder.getItemViewType()){
            case ADDRESS_HEADER_VIEW:{
                final ViewHolderHeader holderHeader = (ViewHolderHeader) holder;
                holderHeader.addressAdd.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Passes an empty id, unlike the edit icon, which passes the row's id.
                        mCallback.editAddress("");
                    }
                });
                break;
            }
            case ADDRESS_VIEW:{
                final ViewHolderAddress holderAddress = (ViewHolderAddress) holder;
                final AddressRespProxyDTO address = mData.get(position);
                // The id is concatenated with "" so a numeric id compares as text, e.g. id 12
                // matches a current id of "12"; both branches are set because recycled rows keep
                // their old checked state.
                if (!TextUtils.isEmpty(mAddressId) && mAddressId.equals(address.getId() + "")) {
                    holderAddress.addressChk.setChecked(true);
                } else {
                    holderAddress.addressChk.setChecked(false);
                }

                holderAddress.addressNameTxt.setText(address.getName());
                // Only the value 1 shows the default label; any other value hides it with GONE, so
                // the row takes no space for it.
                if (address.getIsDefault() == 1) {
                    holderAddress.addressDefaultTxt.setVisibility(View.VISIBLE);
                } else {
                    holderAddress.addressDefaultTxt.setVisibility(View.GONE);
                }
                holderAddress.addressNumTxt.setText(address.getPhone());
                holderAddress.addressDesTxt.setText(address.getAddressStr());

                // The row body and the checkbox run the same selection steps: resetChk first, then
                // the callback with the row's id as text.
                holderAddress.addressRLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mAddressId)){
                            resetChk(address.getId() + "");
                            mCallback.addressSel(address.getId() + "");
                        }
                    }
                });

                holderAddress.addressChk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mAddressId)){
                            resetChk(address.getId() + "");
                            mCallback.addressSel(address.getId() + "");
                        }
                    }
                });

                // Editing is not gated on the current id, so it works even when selection is
                // disabled.
                holderAddress.addressEditImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.editAddress(address.getId() + "");
                    }
                });
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Returns without changes when there is no current id or the tapped id equals it; otherwise
     * clears isDefault on the first entry that has it set to 1, stops at that one, and redraws
     * every row.
     */
    private void resetChk(String newId){
        if (TextUtils.isEmpty(mAddressId) || mAddressId.equals(newId)){
            return;
        }

        for (AddressRespProxyDTO respProxyDTO : mData){
            if (respProxyDTO.getIsDefault() == 1) {
                respProxyDTO.setIsDefault(0);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the add row's clickable layout, looked up once when the holder is created.
     */
    public static class ViewHolderHeader extends RecyclerView.ViewHolder{
        //增加地址
        public RelativeLayout addressAdd;

        public ViewHolderHeader(View v){
            super(v);
            addressAdd = (RelativeLayout) v.findViewById(R.id.address_add);
        }
    }

    /**
     * Looks up each row view once by id so binding only sets text, visibility and listeners.
     */
    public static class ViewHolderAddress extends RecyclerView.ViewHolder {
        // 地址选中
        public AppCompatCheckBox addressChk;
        public ImageView addressEditImg;
        // 地址
        public RelativeLayout addressRLayout;
        // 收货人名字
        public TextView addressNameTxt;
        // 默认地址
        public TextView addressDefaultTxt;
        // 手机号
        public TextView addressNumTxt;
        // 地址描述
        public TextView addressDesTxt;

        public ViewHolderAddress(View v){
            super(v);
            addressChk = (AppCompatCheckBox) v.findViewById(R.id.address_select);
            addressEditImg = (ImageView) v.findViewById(R.id.address_edit);
            addressRLayout = (RelativeLayout) v.findViewById(R.id.address);
            addressNameTxt = (TextView) v.findViewById(R.id.address_name);
            addressDefaultTxt = (TextView) v.findViewById(R.id.address_default);
            addressNumTxt = (TextView) v.findViewById(R.id.address_num);
            addressDesTxt = (TextView) v.findViewById(R.id.address_des);
        }
    }
}
