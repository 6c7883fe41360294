/*
 * Lists the time slots of one day inside a TimeSelectedDialogFragment and reports the slot the
 * user picks. A DayAdapter calls onDaySelected with the day now shown and its slot strings; this
 * replaces the list and redraws it. Two times are kept: selectedTime, the day of the committed
 * choice, and currentTime, the day now displayed. A row tap commits currentTime and the slot text,
 * closes the dialog, and passes both, plus two formatted strings, to the OnTimeSelectedListener.
 */
package com.jalnelix.transaction.order.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.dialog.TimeSelectedDialogFragment;
import com.jalnelix.transaction.util.DeliveryTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeSelectAdapter extends RecyclerView.Adapter implements DayAdapter.DayListener {
    private List<String> times = new ArrayList<>();
    private TimeSelectedDialogFragment dialog;
    private Long selectedTime;
    private Long currentTime;
    private String selectedText;
    private TimeSelectedDialogFragment.OnTimeSelectedListener listener;
    private boolean highlightMode;

    public TimeSelectAdapter(TimeSelectedDialogFragment dialog, Long selectedTime, String selectedText, TimeSelectedDialogFragment.OnTimeSelectedListener listener, boolean highlightMode) {
        this.dialog = dialog;
        this.selectedTime = selectedTime;
        // The displayed day starts as the selected day, so the committed slot is marked when the
        // dialog opens.
        this.currentTime = selectedTime;
        this.selectedText = selectedText;
        this.listener = listener;
        this.highlightMode = highlightMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lib_transaction_time_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TimeViewHolder timeViewHolder = (TimeViewHolder) holder;
        TextView timeText = timeViewHolder.timeText;
        ImageView timeSelector = timeViewHolder.selectorIcon;

        timeText.setText(times.get(position));

        // Without highlight mode the row gets a 13dp left margin and a divider, and only the check
        // icon marks the selected slot, matched by text alone whichever day is displayed.
        if (!highlightMode) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) timeText.getLayoutParams();
            params.leftMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 13);
            timeText.setLayoutParams(params);
            timeViewHolder.divider.setVisibility(View.VISIBLE);
            if (DeliveryTimeUtil.isEqualSafe(selectedText, times.get(position))) {
                timeSelector.setVisibility(View.VISIBLE);
            } else {
                timeSelector.setVisibility(View.INVISIBLE);
            }
        } else {
            // Matching text alone would also mark a slot with the same text on another day; the
            // isSameDay check limits the mark to the committed day.
            if (DeliveryTimeUtil.isSameDay(selectedTime, currentTime) && DeliveryTimeUtil.isEqualSafe(selectedText, times.get(position))) {
                timeText.setTextColor(Color.parseColor("#FF1F50"));
                timeSelector.setVisibility(View.VISIBLE);
            } else {
                timeText.setTextColor(Color.parseColor("#333333"));
                timeSelector.setVisibility(View.INVISIBLE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the displayed day; selectedTime changes only here, while currentTime
                // follows every day switch.
                selectedTime = currentTime;
                selectedText = times.get(position);
                if (dialog != null) {
                    dialog.dismissDialog();
                }

                // dayTime joins the day label and the slot, and deliveryTime joins the formatted
                // date and the slot, each with a single space between them.
                StringBuilder dayTime = new StringBuilder(DeliveryTimeUtil.formatDayLabel(selectedTime))
                        .append(" ")
                        .append(selectedText);

                StringBuilder deliveryTime = new StringBuilder(DeliveryTimeUtil.formatDate(selectedTime))
                        .append(" ")
                        .append(selectedText);
                if (listener != null) {
                    listener.onTimeSelected(selectedTime, selectedText, dayTime.toString(), deliveryTime.toString());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // times can be set to null through setItems or onDaySelected, and the list then shows no
        // rows.
        return times == null ? 0 : times.size();
    }

    @Override
    public void onDaySelected(Long time, List<String> items) {
        // Called by DayAdapter when another day is picked; the full redraw recomputes each row's
        // mark against the new currentTime.
        currentTime = time;
        times = items;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so rows already on screen change only after a later refresh.
     */
    public void setItems(List<String> items) {
        this.times = items;
    }

    /**
     * 自定义ViewHolder
     */
    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public ImageView selectorIcon;
        public View divider;

        public TimeViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            selectorIcon = (ImageView) itemView.findViewById(R.id.selector_icon);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
