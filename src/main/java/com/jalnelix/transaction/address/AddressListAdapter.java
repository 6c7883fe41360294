/*
 * Shows a list of address records in a RecyclerView with three row kinds: deliverable rows,
 * non-deliverable rows and a header row, picked per item from its header flag and its
 * supportDelivery value. Each address row shows name, phone, a default badge and street and town
 * text, and its checkbox is checked when the item id equals selectedId. Tapping a deliverable row
 * or its checkbox, only while selectedId is non-empty, moves the selection, clears the first
 * default flag in the list, redraws every row, tells the listener and logs a click event. Edit
 * buttons and the location tip report through onAddressAction, whose boolean tells them apart.
 * Non-deliverable rows never change the selection.
 */
package com.jalnelix.transaction.address;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.AddressRespProxyDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as given, not copied; selectAddress changes the default flag on its items, so the
     * caller's objects change too.
     */
    private List<AddressRespProxyDTO> addressList;
    private OnAddressActionListener listener;
    /**
     * Id of the checked row; while it is null or empty no row is checked and row and checkbox taps
     * do nothing.
     */
    private String selectedId;
    /**
     * Controls checkbox visibility on both deliverable and non-deliverable rows.
     */
    private boolean showSelect;
    /**
     * Turned into a per-row decision by shouldShowTip, which also needs the item to lack a
     * location.
     */
    private boolean showTip;//为true时，缺少经纬度的地址会显示提示

    public AddressListAdapter(List<AddressRespProxyDTO> addressList, String selectedId,
                              OnAddressActionListener listener, boolean showSelect, boolean showTip) {
        this.addressList = addressList;
        this.selectedId = selectedId;
        this.listener = listener;
        this.showSelect = showSelect;
        this.showTip = showTip;
    }

    /**
     * Only stores the id; nothing is redrawn, so visible checkboxes keep their old state until
     * rows are bound again.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Left null for any viewType other than the three constants, but getItemViewType only
        // returns those three.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case ViewType.REACH_STATUS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_address_list_item, parent, false);
                holder = new AddressViewHolder(view);
                break;

            case ViewType.UNREACH_STATUS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_address_unreach_list_item, parent, false);
                holder = new UnreachItemViewHolder(view);
                break;

            case ViewType.UNREACH_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_address_unreach_list_header, parent, false);
                holder = new UnreachHeaderViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position indexes addressList directly, because header rows are items in the same list,
        // not extra rows added by the adapter.
        switch (holder.getItemViewType()) {
            case ViewType.UNREACH_STATUS:
                bindUnReachItemViewHolder((UnreachItemViewHolder) holder, position);
                break;

            case ViewType.UNREACH_HEADER:
                //header view, no binding related
                break;

            case ViewType.REACH_STATUS:
                bindNormalViewHolder((AddressViewHolder) holder, position);
                break;
        }
    }

    private void bindNormalViewHolder(final AddressViewHolder holder, int position) {
        final AddressRespProxyDTO model = addressList.get(position);
        if (showSelect) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // The checked state is set in both branches because recycled views keep whatever the
        // previous item left on them.
        if (isSelectedId(model.getId())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        //location tip
        holder.tipLayout.setVisibility(shouldShowTip(model) ? View.VISIBLE : View.GONE);
        // Passes true so the listener can tell a tip tap from an edit tap on the same row.
        holder.tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddressAction(model.getId() + "", true);
            }
        });

        holder.nameView.setText(model.getName());
        if (model.getIsDefault() == 1) {
            holder.defaultView.setVisibility(View.VISIBLE);
        } else {
            holder.defaultView.setVisibility(View.GONE);
        }
        holder.phoneView.setText(model.getPhone());
        // Street text is addressStr with the town text cut out, for example addressStr "North Town
        // Lake Road 5" and addressStrTown "North Town " give "Lake Road 5"; an empty addressStr
        // clears the view so a recycled row shows no stale street.
        if (!TextUtils.isEmpty(model.addressStr)) {
            String streetStr = model.addressStr.replace(model.addressStrTown, "");
            holder.streetView.setText(streetStr);
        } else {
            holder.streetView.setText("");
        }
        holder.townView.setText(model.addressStrTown);
        // With an empty selectedId the tap is ignored; otherwise the selection moves before the
        // listener runs, so the listener sees the list already redrawn.
        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(selectedId)) {
                    selectAddress(model.getId() + "");
                    listener.onAddressSelected(model.getId() + "");
                    Map<String, String> map = new HashMap<>();
                    map.put("addressId", model.getId() + "");
                    TransactionUtil.commitClickEvent("address_select", map);
                }
            }
        });
        // Same steps as the row tap, so tapping either the row or the checkbox selects the
        // address.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(selectedId)) {
                    selectAddress(model.getId() + "");
                    listener.onAddressSelected(model.getId() + "");
                    Map<String, String> map = new HashMap<>();
                    map.put("addressId", model.getId() + "");
                    TransactionUtil.commitClickEvent("address_select", map);
                }
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // False marks this as the edit button, not the location tip.
                listener.onAddressAction(model.getId() + "", false);
            }
        });
    }

    /**
     * Fails whenever selectedId is null or empty, so an empty id on an item never counts as
     * selected.
     */
    private boolean isSelectedId(String id) {
        return !TextUtils.isEmpty(selectedId) && selectedId.equals(id);
    }

    /**
     * Example: showTip true and an item whose longitude is empty gives true, so the tip row is
     * shown.
     */
    private boolean shouldShowTip(AddressRespProxyDTO model) {
        return showTip && !hasLocation(model);
    }

    /**
     * False when the model or its address is null, or when either longitude or latitude is empty;
     * true only when all of them are present.
     */
    private boolean hasLocation(AddressRespProxyDTO model) {
        if (model == null || model.getAddress() == null) {//地址不存在
            return false;
        }

        if (TextUtils.isEmpty(model.longitude) || TextUtils.isEmpty(model.latitude)) {//地址信息缺失
            return false;
        }

        return true;
    }

    private void bindUnReachItemViewHolder(final UnreachItemViewHolder holder, int position) {
        final AddressRespProxyDTO model = addressList.get(position);
        if (showSelect) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        if (isSelectedId(model.getId())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.nameView.setText(model.getName());
        if (model.getIsDefault() == 1) {
            holder.defaultView.setVisibility(View.VISIBLE);
        } else {
            holder.defaultView.setVisibility(View.GONE);
        }
        holder.phoneView.setText(model.getPhone());
        // House number is appended straight after the street with no separator, so street "Main
        // St" and houseNum "12" give "Main St12".
        StringBuilder builder = new StringBuilder(model.street);
        if (!TextUtils.isEmpty(model.houseNum)) {
            builder.append(model.houseNum);
        }
        holder.streetView.setText(builder);
        holder.townView.setText(model.addressStrTown);
        // 不可配送的地址，点击不做选择
        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddressAction(model.getId() + "", false);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (addressList != null) ? addressList.size() : 0;
    }

    /**
     * Does nothing when the current id is empty or equals the new one. Otherwise it stores the new
     * id, clears isDefault on the first item flagged default (the break stops after one), then
     * redraws all rows so both checkboxes and default badges update.
     */
    private void selectAddress(String selectedId) {
        if (!TextUtils.isEmpty(this.selectedId) && (!this.selectedId.equals(selectedId))) {
            this.selectedId = selectedId;
            //清除原默认地址标记并刷新列表
            for (AddressRespProxyDTO addressRespProxyDTO : addressList) {
                if (addressRespProxyDTO.getIsDefault() == 1) {
                    addressRespProxyDTO.setIsDefault(0);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header flag wins first; a supportDelivery that is empty or "1" gives a deliverable row,
        // "0" gives a non-deliverable row, and any other value falls back to deliverable.
        AddressRespProxyDTO model = addressList.get(position);
        if (model.unReachAddressHead) {
            return ViewType.UNREACH_HEADER;
        }

        if (TextUtils.isEmpty(model.supportDelivery) ||
                model.supportDelivery.equals("1")) {
            return ViewType.REACH_STATUS;
        } else if (model.supportDelivery.equals("0")) {
            return ViewType.UNREACH_STATUS;
        }

        return ViewType.REACH_STATUS;
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private class ViewType {
        /**
         * 可配送
         */
        public static final int REACH_STATUS = 2;

        /**
         * 不可配送
         */
        public static final int UNREACH_STATUS = 3;

        /**
         * 不可配送Header
         */
        public static final int UNREACH_HEADER = 4;
    }

    public interface OnAddressActionListener {
        void onAddressSelected(String addressID);

        /**
         * fromTipLayout is true for the location tip and false for the edit button.
         */
        void onAddressAction(String addressID, boolean fromTipLayout);
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        public View addressLayout;
        public AppCompatCheckBox checkBox;
        public TextView nameView;
        public TextView defaultView;
        public TextView phoneView;
        public TextView townView;
        public TextView streetView;
        public ImageView editButton;
        /**
         * Only the deliverable layout has a tip area, so the non-deliverable holder lacks this
         * field.
         */
        private LinearLayout tipLayout;

        public AddressViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.address_select);
            editButton = itemView.findViewById(R.id.address_edit);
            addressLayout = itemView.findViewById(R.id.address);
            nameView = (TextView) itemView.findViewById(R.id.address_name);
            defaultView = (TextView) itemView.findViewById(R.id.address_default);
            phoneView = (TextView) itemView.findViewById(R.id.address_num);
            townView = (TextView) itemView.findViewById(R.id.address_des);
            streetView = (TextView) itemView.findViewById(R.id.street_des);
            tipLayout = (LinearLayout) itemView.findViewById(R.id.tip_ll);
        }
    }

    /**
     * Header row binds no data; onBindViewHolder skips it.
     */
    public static class UnreachHeaderViewHolder extends RecyclerView.ViewHolder {
        public UnreachHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class UnreachItemViewHolder extends RecyclerView.ViewHolder {
        public View addressLayout;
        public AppCompatCheckBox checkBox;
        public TextView nameView;
        public TextView defaultView;
        public TextView phoneView;
        public TextView streetView;
        public TextView townView;
        public ImageView editButton;

        public UnreachItemViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.address_select);
            editButton = itemView.findViewById(R.id.address_edit);
            addressLayout = itemView.findViewById(R.id.address);
            nameView = (TextView) itemView.findViewById(R.id.address_name);
            defaultView = (TextView) itemView.findViewById(R.id.address_default);
            phoneView = (TextView) itemView.findViewById(R.id.address_num);
            townView = (TextView) itemView.findViewById(R.id.address_des);
            streetView = (TextView) itemView.findViewById(R.id.street_des);
        }
    }
}
