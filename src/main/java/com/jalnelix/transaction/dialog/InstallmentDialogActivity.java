/*
 * Shows a list dialog of installment options taken from the static selection, with an extra "no
 * installment" entry added when instalmentShop is false. Tapping an entry that is not selected
 * marks it, clears the previously selected entry, reports the choice to
 * selection.onInstallmentSelected (null for "no installment") and closes the dialog. The caller
 * must assign selection before the activity starts, and onDestroy clears it. Selection state lives
 * in each item's isSelect flag, and the adapter's selectedPosition points at the current entry.
 */
package com.jalnelix.transaction.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.util.InstallmentSelection;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoInstallmentInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InstallmentDialogActivity extends BaseDialogActivity {

    /**
     * Shared with the caller. It is read in onCreate and in every bind and click, so it must stay
     * set for the dialog's whole life. It is reset to null on destroy, so each launch needs a
     * fresh assignment.
     */
    public static InstallmentSelection selection;

    private RecyclerView recyclerView;
    private ImageView closeView;

    // Extra list entry standing for "no installment"
    private GetItemInfoInstallmentInfo noInstallmentItem;
    private InstallmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a selection, installment data or a non-empty list, the activity finishes before
        // any layout is set; the return keeps the findViewById calls below from running against a
        // missing layout.
        if (selection != null && selection.installmentData != null && !CollectionUtil.isEmpty(selection.installmentData.instalmentList)) {
            setContentView(R.layout.lib_transaction_activity_dialog_installment);
        } else {
            finish();
            return;
        }

        closeView = (ImageView) findViewById(R.id.close_dialog);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_installment);
        // Taps on the content root close the dialog; taps on list rows are handled by each row's
        // own listener.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Every later check finds this entry by reference identity, so the list must hold this
        // exact instance.
        noInstallmentItem = new GetItemInfoInstallmentInfo();
        noInstallmentItem.isSelect = false;
        List<GetItemInfoInstallmentInfo> allItems = new ArrayList<>();
        allItems.addAll(selection.installmentData.instalmentList);
        // When instalmentShop is true, only the server's entries are listed and there is no way to
        // choose "no installment".
        if (!selection.installmentData.instalmentShop) {
            allItems.add(noInstallmentItem);
        }
        adapter = new InstallmentAdapter(allItems);
        recyclerView.setLayoutManager(new LinearLayoutManager((this)));
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        selection = null;
        super.onDestroy();
    }


    private class InstallmentAdapter extends RecyclerView.Adapter<InstallmentAdapter.ItemViewHolder> {
        private List<GetItemInfoInstallmentInfo> items;
        /**
         * -1 means no entry has been recorded as selected yet; bind and click set it to the
         * adapter position of the selected entry.
         */
        private int selectedPosition = -1;

        public InstallmentAdapter(List<GetItemInfoInstallmentInfo> items) {
            this.items = items;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lib_transaction_item_installment,
                            parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // With nothing selected yet, "no installment" is shown as selected
            if (selectedPosition == -1 && items.get(position) == noInstallmentItem) {
                noInstallmentItem.isSelect = true;
            }
            // If the entry is flagged as selected, bind records its position and reports it to the
            // selection. An entry already flagged in the server data is therefore reported as soon
            // as it is displayed.
            holder.bind(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView selectedIcon;
            private TextView descView;

            public ItemViewHolder(View itemView) {
                super(itemView);

                selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
                descView = (TextView) itemView.findViewById(R.id.tv_desc);
            }

            public void bind(final GetItemInfoInstallmentInfo info,
                             final int position) {
                // This runs on every bind, including rebinds from scrolling, so a selected entry
                // may be reported more than once.
                if (info.isSelect) {
                    selectedPosition = position;
                    if (info != noInstallmentItem) {
                        selection.onInstallmentSelected(info);
                    } else {
                        selection.onInstallmentSelected(null);
                    }
                }
                selectedIcon.setImageResource(info.isSelect ?
                        R.drawable.lib_transaction_installment_selected
                        : R.drawable.lib_transaction_installment_unselected);
                if (info == noInstallmentItem) {
                    descView.setText("不选择分期");
                } else {
                    // For example, instalmentAmount 33.3 and instalmentNum 3 produce the yuan
                    // string followed by "33.30 x 3期", because "#.00" always prints two decimals.
                    descView.setText(getResources().getString(R.string.lib_transaction_yuan) +
                            new DecimalFormat("#.00").format(info.instalmentAmount) + " x " +
                            info.instalmentNum + "期");
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the entry that is already selected does nothing and leaves the
                        // dialog open.
                        if (!info.isSelect){
                            info.isSelect = !info.isSelect;
                            if (info != noInstallmentItem) {
                                selection.onInstallmentSelected(info);
                            } else {
                                selection.onInstallmentSelected(null);
                            }
                            // Deselect the previously selected entry
                            if (selectedPosition != -1) {
                                // Both branches clear the old entry's flag, and notifyItemChanged
                                // then redraws that row with the unselected icon.
                                if (items.get(selectedPosition) == noInstallmentItem) {
                                    noInstallmentItem.isSelect = false;
                                } else {
                                    items.get(selectedPosition).isSelect = false;
                                }
                                notifyItemChanged(selectedPosition);
                            }
                            selectedPosition = position;
                            // The tapped row's icon is updated directly rather than through
                            // notifyItemChanged, just before finish closes the dialog after the
                            // first change.
                            selectedIcon.setImageResource(info.isSelect ?
                                    R.drawable.lib_transaction_installment_selected
                                    : R.drawable.lib_transaction_installment_unselected);
                            finish();
                        }
                    }
                });
            }
        }
    }
}
