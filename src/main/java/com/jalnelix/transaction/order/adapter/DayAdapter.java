/*
 * Shows delivery days as a formatted date label followed by the weekday in parentheses, and
 * highlights the selected day. Tapping a day stores it as selectedDate. The tap then asks
 * DeliveryTimeUtil for that day's available time slots, using the stored delivery and deliveryId,
 * and passes the day and the slots to the listener. Finally it redraws every row so the highlight
 * moves to the new day.
 */
package com.jalnelix.transaction.order.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.DeliveryTimeUtil;
import com.jalnelix.transaction.vap.buy.model.ShopDelivery;

import java.util.ArrayList;
import java.util.List;

public class DayAdapter extends RecyclerView.Adapter {
    public static class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;

        public DayViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.day_tv);
        }
    }

    List<Long> dates = new ArrayList<>();
    private ShopDelivery delivery;
    private long deliveryId;
    private Long selectedDate;
    private DayListener listener;

    public DayAdapter(long deliveryId, ShopDelivery delivery, Long selectedDate) {
        this.deliveryId = deliveryId;
        this.delivery = delivery;
        this.selectedDate = selectedDate;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lib_transaction_day_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        String date = DeliveryTimeUtil.formatDayLabel(dates.get(position));
        String dayOfWeek = DeliveryTimeUtil.getWeekdayName(dates.get(position));

        DayViewHolder vh = (DayViewHolder) holder;
        vh.dayText.setText(date + "(" + dayOfWeek + ")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedDate is updated before notifyDataSetChanged, so the rebind that follows
                // compares each row against the new day.
                selectedDate = dates.get(position);
                if (listener != null) {
                    listener.onDaySelected(dates.get(position), DeliveryTimeUtil.getAvailableTimeQuantums(delivery, dates.get(position), deliveryId));
                }
                notifyDataSetChanged();
            }
        });
        // Every bind sets one of the two background colors. The row matching selectedDate gets the
        // first and all others get the second, so a recycled row never keeps a stale highlight.
        if (DeliveryTimeUtil.isSameDay(selectedDate, dates.get(position))) {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        }

    }

    @Override
    public int getItemCount() {
        return dates == null ? 0 : dates.size();
    }

    /**
     * This replaces the list reference without notifying the adapter. The caller has to trigger a
     * refresh for the rows to change. A null list shows no rows.
     */
    public void setDates(List<Long> dates) {
        this.dates = dates;
    }

    /**
     * 日期选择监听
     */
    public interface DayListener {
        void onDaySelected(Long day, List<String> times);
    }

    /**
     * 添加监听事件
     */
    public void setListener(DayListener listener) {
        this.listener = listener;
    }

}
