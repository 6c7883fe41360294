/*
 * Shows a delivery-time picker: a day list beside a list of time slots for the chosen day, or only
 * the slots at full width when day info is off. All inputs come from the fragment arguments, read
 * in onViewCreated after onCreateView has bound both lists. TimeSelectAdapter receives the host's
 * listener and is also registered as DayAdapter's listener, so the two lists are linked through
 * it.
 */
package com.jalnelix.transaction.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogFragment;
import com.jalnelix.transaction.order.adapter.DayAdapter;
import com.jalnelix.transaction.order.adapter.TimeSelectAdapter;
import com.jalnelix.transaction.util.DeliveryTimeUtil;
import com.jalnelix.transaction.vap.buy.model.ShopDelivery;

import java.util.ArrayList;
import java.util.List;

public class TimeSelectedDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    private ImageView closeBtn;

    private RecyclerView dayRecyclerView; //天视图

    private RecyclerView timeRecyclerView; //时间段视图

    private DayAdapter dayAdapter;

    private TimeSelectAdapter timeAdapter;

    private ShopDelivery shopDelivery;
    private Long selectDay;//选中的天
    private Long selectTimeStamp;//选中时间段
    private String selectTime;//选中时间段的展示文案
    private boolean showDayInfo;

    private OnTimeSelectedListener listener;

    /**
     * Days offered in the day list; replaced by the argument list in onViewCreated.
     */
    private ArrayList<Long> selectDays = new ArrayList<>();


    public interface OnTimeSelectedListener {
        /**
         * The host's callback is passed straight to TimeSelectAdapter; this fragment never calls
         * it itself.
         */
        void onTimeSelected(Long selectDay, String date, String time, String timeQuantum);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.lib_transaction_dialog_choice_select, null);
        closeBtn = view.findViewById(R.id.close_btn);
        dayRecyclerView = view.findViewById(R.id.day_rv);
        dayRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        timeRecyclerView = view.findViewById(R.id.time_rv);
        timeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // getArguments must be non-null here: the fragment needs a bundle with shopDelivery and,
        // when days are shown, a non-empty selectDays.
        Bundle arg = getArguments();
        shopDelivery = (ShopDelivery) arg.getSerializable("shopDelivery");
        // getLong returns 0 for a missing key, so 0 means no day was chosen; the same holds for
        // selectTimeStamp.
        selectDay = arg.getLong("selectDay");//已选的day
        selectDays = (ArrayList<Long>) arg.getSerializable("selectDays");//展示的所有day
        selectTime = arg.getString("selectTime");
        selectTimeStamp = arg.getLong("selectTimeStamp");
        showDayInfo = arg.getBoolean("showDayInfo",true);//是否展示日期

        //未选中天时，默认选中第一天
        if(selectDay == null || selectDay == 0l){
            // With days shown and no chosen day, the first entry of selectDays becomes the
            // selection; with days hidden selectDay stays 0.
            if(showDayInfo){
                selectDay = selectDays.get(0);
            }
        }

        timeAdapter = new TimeSelectAdapter(this,selectDay,selectTime,listener,showDayInfo);
        List<String> timeQuantumList = new ArrayList<>();
        //取出选中天的时间段信息
        if(showDayInfo){
            // With days shown, slots are narrowed per day through DeliveryTimeUtil using the
            // selected timestamp; otherwise the shop's full timeQuantumList is used unfiltered.
            timeQuantumList = DeliveryTimeUtil.getAvailableTimeQuantums(shopDelivery,selectDay,selectTimeStamp);
        }else{
            timeQuantumList = shopDelivery.timeQuantumList;
        }
        timeAdapter.setItems(timeQuantumList);
        timeRecyclerView.setAdapter(timeAdapter);

        //展示日期时显示天列表，否则时间段列表占满宽度
        if(showDayInfo){
            // The day adapter gets the same selected day and timestamp as the slot adapter, so
            // both lists start from one selection.
            dayAdapter = new DayAdapter(selectTimeStamp,shopDelivery,selectDay);
            dayAdapter.setDates(selectDays);
            dayAdapter.setListener(timeAdapter);
            dayRecyclerView.setVisibility(View.VISIBLE);
            dayRecyclerView.setAdapter(dayAdapter);
        }else{
            // Match-parent width lets the slot list alone fill the dialog while the day list is
            // gone.
            ViewGroup.LayoutParams layoutParams = timeRecyclerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            timeRecyclerView.setLayoutParams(layoutParams);
            dayRecyclerView.setVisibility(View.GONE);
        }
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dismissDialog();
                break;

            default:
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Must be set before onViewCreated; a later call updates only this field, not the adapter
     * already built.
     */
    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }
}
