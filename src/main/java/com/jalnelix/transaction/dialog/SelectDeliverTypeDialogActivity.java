/*
 * Shows the delivery options held in the static expressTypeData as a list of rows, each with a
 * description and a checkbox whose enabled and checked states mirror can_select and selected. The
 * caller must assign expressTypeData before starting the activity: onCreate finishes at once when
 * it is null, and onDestroy clears it so a later launch cannot reuse old data. Tapping a row goes
 * through selectExpressLayout, which rewrites the selected flags in type_list, posts the chosen
 * type under "selected_express_type" and closes the dialog. The finish and start overrides report
 * this activity to ActivityStore.
 */
package com.jalnelix.transaction.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.vap.buy.model.ExpressTypeData;
import com.vidan.android.navtomain.ActivityStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择配送方式的弹窗
 */
public class SelectDeliverTypeDialogActivity extends BaseDialogActivity {


    /**
     * Shared input from the launching screen. Rows are built in type_list order, and
     * selectExpressLayout relies on that index match.
     */
    public static ExpressTypeData expressTypeData;
    private ImageView closeButton;
    private LinearLayout contentLayout;
    private TextView tipView;
    /**
     * Rows in the same order as expressTypeData.type_list, so position i here is entry i there.
     */
    private List<LinearLayout> expressLayouts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果为null，直接关闭
        if (expressTypeData == null) {
            finish();
            return;
        }
        setContentView(R.layout.lib_transaction_activity_dialog_select_deliver_type);
        closeButton = findViewById(R.id.close_btn);
        // 空白区域关闭弹窗
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipView = findViewById(R.id.tv_tip);
        contentLayout = findViewById(R.id.express_type_content);
        // Starts from an empty container before one row is added per type.
        contentLayout.removeAllViews();
        if (!CollectionUtil.isEmpty(expressTypeData.type_list)) {
            for (ExpressTypeData.ExpressType expressType : expressTypeData.type_list) {
                final LinearLayout expressLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lib_transaction_view_express_type, contentLayout, false);
                TextView describeTv = expressLayout.findViewById(R.id.desc);
                AppCompatCheckBox selectCb = expressLayout.findViewById(R.id.select);
                describeTv.setText(expressType.desc);
                selectCb.setEnabled(expressType.can_select == 1);
                selectCb.setChecked(expressType.selected == 1);
                // The checkbox ignores its own taps, so a click always reaches the row listener,
                // which decides the new state.
                selectCb.setClickable(false);
                expressLayouts.add(expressLayout);
                expressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection runs before the click event is logged. Even a tap on a
                        // disabled row, which only closes the dialog, is recorded with that row's
                        // type.
                        selectExpressLayout(expressLayout);
                        Map<String,String> args = new HashMap<>();
                        args.put("type",String.valueOf(expressType.type));
                        WDUT.commitClickEvent("choice", args);
                    }
                });
                contentLayout.addView(expressLayout);
            }
        }
        // The tip line is shown only for non-empty text; otherwise it is removed from the layout.
        if (!TextUtils.isEmpty(expressTypeData.tips)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(expressTypeData.tips);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }


    /**
     * A disabled row closes the dialog and changes nothing. For an enabled row, every other entry
     * is unchecked and set to selected = 0. If the tapped row was unchecked, it is checked, its
     * entry is set to 1 and posted, and the dialog finishes. If it was already checked, nothing is
     * posted and the dialog stays open.
     */
    private void selectExpressLayout(LinearLayout expressLayout) {
        AppCompatCheckBox select = expressLayout.findViewById(R.id.select);
        // 无法选择直接关闭
        if (!select.isEnabled()) {
            finish();
            return;
        }
        for (int i = 0; i < expressLayouts.size(); i++) {
            LinearLayout layout = expressLayouts.get(i);
            // Identity comparison against the stored rows. Example: with three types, tapping the
            // unchecked second row marks entry 1 and clears entries 0 and 2. finish() is called
            // mid-loop, but the loop still runs to the end, so entry 2 is cleared too.
            if (layout == expressLayout) {
                if (!((AppCompatCheckBox) layout.findViewById(R.id.select)).isChecked()) {
                    ((AppCompatCheckBox) layout.findViewById(R.id.select)).setChecked(true);
                    expressTypeData.type_list.get(i).selected = 1;
                    WDMessager.getInstance().post("selected_express_type", expressTypeData.type_list.get(i));
                    finish();
                }
            } else {
                ((AppCompatCheckBox) layout.findViewById(R.id.select)).setChecked(false);
                expressTypeData.type_list.get(i).selected = 0;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared input so the next launch has to provide fresh data.
        expressTypeData = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Each close also reports this activity to ActivityStore.
        ActivityStore.detectAppTask(this);
    }
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // Here the record is made before the launch, unlike in the other two start hooks.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }


}
