/*
 * Shows a single-choice list of region names, where each item's own select flag decides the check
 * icon and text color. A click clears the item last chosen under the current selectedKey, marks
 * the clicked item, stores its position under that key and passes the region to the listener.
 * selectedPositions keeps one remembered position for each key value, so switching keys with
 * setSelectedKey keeps separate choices apart; callers read the map through getSelectedPositions.
 */
package com.jalnelix.transaction.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.AddressRegionRespProxyDTO;

import java.util.List;

public class AddressRegionAdapter extends RecyclerView.Adapter<AddressRegionAdapter.RegionViewHolder> {
    private Context context;
    private List<AddressRegionRespProxyDTO> regions;
    private OnRegionSelectListener listener;
    /**
     * Key used for reads and writes in selectedPositions until setSelectedKey changes it.
     */
    private String selectedKey = "1";
    /**
     * Maps each key to the position last clicked under it; the argument is only the initial
     * capacity.
     */
    private SimpleArrayMap<String, Integer> selectedPositions = new SimpleArrayMap<>(4);

    public AddressRegionAdapter(Context context, List<AddressRegionRespProxyDTO> regions, OnRegionSelectListener listener) {
        this.context = context;
        this.regions = regions;
        this.listener = listener;
    }

    @Override
    public AddressRegionAdapter.RegionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(AddressRegionAdapter.RegionViewHolder regionViewHolder, int position) {
        bindRegion(regionViewHolder, position);
    }

    public AddressRegionAdapter.RegionViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lib_transaction_address_dialog_sel_item, viewGroup, false);
        return new RegionViewHolder(itemView);
    }

    public void bindRegion(AddressRegionAdapter.RegionViewHolder holder, final int position) {
        final AddressRegionRespProxyDTO region = regions.get(position);
        // Null items and items with an empty value return before any color, text or click listener
        // is set.
        if (region == null || TextUtils.isEmpty(region.getValue())) {
            return;
        }

        if (region.isSelect()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.lib_transaction_red_light));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.lib_transaction_font_order_confirm));
        }
        holder.nameView.setText(region.getValue());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions at or beyond the current list size are skipped, for example a stored 7
                // with five regions clears nothing.
                if (selectedPositions.get(selectedKey) != null) {
                    int lastPos = selectedPositions.get(selectedKey);
                    if (lastPos < regions.size()) {
                        regions.get(lastPos).setSelect(false);
                        notifyItemChanged(lastPos);
                    }
                }
                region.setSelect(true);
                // Position is the final one captured when this row was bound, and it is also what
                // gets stored for the key.
                notifyItemChanged(position);
                selectedPositions.put(selectedKey, position);
                listener.onRegionSelected(region);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (regions != null) ? regions.size() : 0;
    }

    public static class RegionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public VIcon checkIcon;

        public RegionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.address_name);
            checkIcon = (VIcon) itemView.findViewById(R.id.select_vicon);
            // Icon data is set once per holder; binding only toggles its visibility.
            checkIcon.setIconData("&#xe745;");
        }
    }

    public interface OnRegionSelectListener {
        void onRegionSelected(AddressRegionRespProxyDTO region);
    }

    public void setSelectedKey(String selectedKey) {
        // No redraw happens here; the new key only affects the next click.
        this.selectedKey = selectedKey;
    }

    public SimpleArrayMap<String, Integer> getSelectedPositions() {
        // Returns the field itself, so changes made by the caller are seen by later clicks.
        return selectedPositions;
    }
}
