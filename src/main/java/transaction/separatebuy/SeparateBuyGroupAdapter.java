/*
 * Shows one row per purchase group and hands each group, the shared selected-items list and the
 * dialog fragment to a SeparateBuyGroupView, which does the rendering. setData supplies all three
 * at once and refreshes the whole list. Until setData is called the adapter shows nothing, and
 * selectedItems and dialogFragment stay null.
 */
package transaction.separatebuy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.dialog.SeparateBuyDialogFragment;
import com.jalnelix.transaction.vap.cart.model.RefreshCartPromotionResp;
import com.jalnelix.transaction.vap.cart.model.SeperateBuyResp;
import com.jalnelix.transaction.widget.SeparateBuyGroupView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 单独分组项适配器
 */
public class SeparateBuyGroupAdapter extends RecyclerView.Adapter<SeparateBuyGroupAdapter.SeparateBuyGroupViewHolder> {

    /**
     * Replaced by reference in setData; it must not be null, because getItemCount reads its size.
     */
    List<SeperateBuyResp.Group> groups;
    SeparateBuyDialogFragment dialogFragment;
    private ArrayList<RefreshCartPromotionResp.SelectedItem> selectedItems;

    public SeparateBuyGroupAdapter() {
        groups = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(SeparateBuyGroupViewHolder holder, int position) {
        bindGroupViewHolder(holder, position);
    }

    @Override
    public SeparateBuyGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    public SeparateBuyGroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        return new SeparateBuyGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_seperate_buy_group_layout, parent, false));
    }

    /**
     * Every row is bound with the same selectedItems list and dialogFragment instances.
     */
    public void bindGroupViewHolder(SeparateBuyGroupViewHolder holder, int position) {
        holder.groupView.bind(groups.get(position), selectedItems, dialogFragment);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * The lists are stored as given, and notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<SeperateBuyResp.Group> groups, ArrayList<RefreshCartPromotionResp.SelectedItem> selectedItems, SeparateBuyDialogFragment dialogFragment) {
        this.groups = groups;
        this.dialogFragment = dialogFragment;
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }


    public static class SeparateBuyGroupViewHolder extends RecyclerView.ViewHolder {

        private SeparateBuyGroupView groupView;

        /**
         * The row layout must contain a SeparateBuyGroupView with id separate_buy_group_view,
         * because the holder casts it on creation.
         */
        public SeparateBuyGroupViewHolder(View itemView) {
            super(itemView);
            groupView = (SeparateBuyGroupView) itemView.findViewById(R.id.separate_buy_group_view);
        }

    }

}
