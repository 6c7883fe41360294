/*
 * Builds the rows of an order's custom-info form, one view per CustomInfo field, and keeps a
 * CustomInfoReq for each field in a map the caller owns. Each row's listeners update that map as
 * the user edits. createItemView fills in the request from the field and an optional cache, then
 * picks a date, time, choice, picture or text-input builder based on the field's format. Empty
 * text inputs for mobile fields, or fields whose name contains "姓名", fetch buyer recommendations
 * and show them in a dropdown under the scrolled field; picking one fills the field. The static
 * tipPopup, anchorBottom and recommendCache are shared by every row, and clearRecommendCache
 * forces the next lookup to hit the service.
 */
package com.jalnelix.transaction.order;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.dialog.ChoiceDialogFragment;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.CustomInfo;
import com.jalnelix.transaction.vap.buy.model.CustomInfoReq;
import com.jalnelix.transaction.vap.buy.model.GetBuyerRecommendInfoReq;
import com.jalnelix.transaction.vap.buy.model.GetBuyerRecommendInfoResp;
import com.jalnelix.transaction.widget.ContentBoldEditTextView;
import com.jalnelix.transaction.widget.ContentBoldTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Holds no instance state: every method is static, and callers pass in the maps and layouts they
 * own.
 */
public class OrderCustomInfoHelper {

    /**
     * The suggestion dropdown now on screen, or null. showTipPopup sets it; the dismiss listener,
     * an item pick, or non-empty text in handleRecommendInput set it back to null.
     */
    static ListPopupWindow tipPopup;
    /**
     * Approximate screen bottom of the anchored field (its top plus 80dp), saved by scrollAndShow.
     * The dismiss listener reads it to scroll a RecyclerView back by the same amount it was moved,
     * so it always reflects the most recent call.
     */
    private static float anchorBottom;

    /**
     * Makes a new request from the field's metadata and registers it under the field name,
     * replacing any entry with that name, before the row's listeners start mutating it. Formats
     * other than time, date, choice and pic, such as "email", "num", "mobile" or "idcard", get a
     * text input row. format must be non-null, because a switch on a null String throws.
     */
    public static View createItemView(final Map<String, CustomInfoReq> customInfoCache, final Map<String, CustomInfoReq> customInfoCommitReqMap, final LinearLayout rootLayout, final CustomInfo customInfo, final int serialId) {
        final CustomInfoReq customInfoReq = new CustomInfoReq();
        customInfoReq.format = customInfo.format;
        customInfoReq.name = customInfo.name;
        customInfoReq.def_value = customInfo.def_value;
        customInfoReq.required = customInfo.required;
        customInfoReq.choiceType = customInfo.choiceType;
        // Only choices already flagged localChoice are carried over, as names. When the field has
        // no choiceList the list is empty rather than null, so createChoiceItem can always iterate
        // it.
        List<String> localChoiceList = new ArrayList<>();
        for (int i = 0;customInfo.choiceList != null && i < customInfo.choiceList.size();i++) {
            if (customInfo.choiceList.get(i).localChoice) {
                localChoiceList.add(customInfo.choiceList.get(i).name);
            }
        }
        customInfoReq.choiceList = localChoiceList;
        customInfoReq.serialId = serialId;
        // A cached entry is reused only when its value is non-empty, and then its originalUrl
        // comes with it. Otherwise value starts as "" and originalUrl keeps the request's default.
        if(customInfoCache.get(customInfo.name) != null && !TextUtils.isEmpty(customInfoCache.get(customInfo.name).value)){
            customInfoReq.value = customInfoCache.get(customInfo.name).value;
            customInfoReq.originalUrl = customInfoCache.get(customInfo.name).originalUrl;
        }else{
            customInfoReq.value = "";
        }

        customInfoCommitReqMap.put(customInfoReq.name, customInfoReq);
        switch (customInfo.format) {
            case "time":
                return createTimeItem(customInfoReq,customInfoCommitReqMap, rootLayout, customInfo);
            case "date":
                return createDateItem(customInfoReq,customInfoCommitReqMap, rootLayout, customInfo);
            case "choice":
                return createChoiceItem(customInfoReq,customInfoCommitReqMap, rootLayout, customInfo);
            case "pic":
                return createPicItem(customInfoReq,customInfoCommitReqMap, rootLayout, customInfo);
            default:
                return createInputItem(customInfoReq,customInfoCommitReqMap, rootLayout, customInfo);
        }
    }

    public static String validateValue(CustomInfoReq customInfoReq) {
        if (TextUtils.isEmpty(customInfoReq.value)) return "";
        switch (customInfoReq.format) {
            case "email":
                return !Pattern.matches("^.+@.+\\..+", customInfoReq.value) ?
                        !TextUtils.isEmpty(customInfoReq.def_value) ? customInfoReq.def_value : "请正确填写邮箱"
                        : "";
            case "pic":
                // A pic value is a "|"-separated list. An empty or literal "null" segment means an
                // upload hasn't finished: "u1||u3" and "u1|null" both return the wait message.
                // split drops trailing empty strings, so "u1|" becomes ["u1"] and passes.
                String[] values = customInfoReq.value.split("\\|");
                for (String value : values) {
                    if (TextUtils.isEmpty(value) || TextUtils.equals(value, "null")) return "有图片正在上传，请等待";
                }
            // The pic case falls through to here once every segment is filled, returning "".
            default:
                return "";
        }
    }


    /**
     * Date row on the layout shared with choice and time rows. A tap opens a DatePickerDialog
     * preset to the displayed date, or to today when that is empty. Dates are stored as
     * "year.month.day" with an unpadded 1-based month, the form the tap handler parses back.
     */
    private static View createDateItem(final CustomInfoReq customInfoReq, final Map<String, CustomInfoReq> customInfoCommitReqMap, final LinearLayout rootLayout, final CustomInfo customInfo) {
        View view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.lib_transaction_shop_date_custom_item, null);

        final TextView keyTv = (TextView) view.findViewById(R.id.custom_key);
        final ContentBoldTextView valueTv = (ContentBoldTextView) view.findViewById(R.id.custom_value);
        final TextView requiredTv = (TextView) view.findViewById(R.id.required_tv);
        final ImageView arrowIV = (ImageView) view.findViewById(R.id.arrow_iv);

        keyTv.setText(insertLineBreak(customInfo.name));
        valueTv.setHint(customInfo.def_value);
        valueTv.setText(customInfoReq.value);
        // The value text cannot take focus, so it cannot be typed into; it changes only through
        // the dialog.
        valueTv.setFocusable(false);
        valueTv.setFocusableInTouchMode(false);
        if (customInfo.required == 1) {
            requiredTv.setVisibility(View.VISIBLE);
        } else {
            requiredTv.setVisibility(View.GONE);
        }
        arrowIV.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int selectYear = calendar.get(Calendar.YEAR);
                int selectMonth = calendar.get(Calendar.MONTH);
                int selectDay = calendar.get(Calendar.DAY_OF_MONTH);


                // Parses the displayed text, which is always set together with
                // customInfoReq.value. A parse error is swallowed: parts already parsed are kept
                // and the rest stay at today. So "abc" keeps all of today, while a valid year
                // followed by a bad month keeps that year with today's month and day.
                String selectDateStr = valueTv.getText().toString();
                if (!TextUtils.isEmpty(selectDateStr)) {
                    try{
                        String[] strings = selectDateStr.split("\\.");
                        selectYear = Integer.parseInt(strings[0]);
                        // the stored month is 1-based
                        selectMonth = Integer.parseInt(strings[1]) - 1;
                        selectDay = Integer.parseInt(strings[2]);
                    }catch (Exception e){
                    }

                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(rootLayout.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is 0-based; adding 1 matches the subtraction in the
                        // parser above, so picker month 0 is stored as "1" and reopens as 0.
                        String date = year + "." + (month + 1) + "." + dayOfMonth;
                        valueTv.setText(date);
                        customInfoReq.value = date;
                        // Puts the same object createItemView registered back under its name,
                        // keeping the map entry pointing at this request.
                        customInfoCommitReqMap.put(customInfoReq.name, customInfoReq);
                    }
                }, selectYear, selectMonth, selectDay);
                datePickerDialog.show();
            }
        });
        return view;
    }

    /**
     * Choice row: it shows the selected choice names joined by the full-width comma "，", so
     * ["A","B"] shows "A，B". A tap does nothing when the field has no choices. Otherwise it opens
     * ChoiceDialogFragment with the whole CustomInfo as argument, and its callback replaces the
     * request's choiceList and redraws the text.
     */
    private static View createChoiceItem(final CustomInfoReq customInfoReq, final Map<String, CustomInfoReq> customInfoCommitReqMap, final LinearLayout rootLayout, final CustomInfo customInfo) {
        View view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.lib_transaction_shop_date_custom_item, null);
        final TextView keyTv = (TextView) view.findViewById(R.id.custom_key);
        final ContentBoldTextView valueTv = (ContentBoldTextView) view.findViewById(R.id.custom_value);
        final TextView requiredTv = (TextView) view.findViewById(R.id.required_tv);
        final ImageView arrowIV = (ImageView) view.findViewById(R.id.arrow_iv);
        valueTv.setFocusable(false);
        valueTv.setFocusableInTouchMode(false);
        keyTv.setText(insertLineBreak(customInfo.name));
        valueTv.setHint(customInfo.def_value);
        StringBuilder value = new StringBuilder();
        // The separator is added only once the builder is non-empty, so an empty first name adds
        // no comma: ["", "B"] shows "B".
        for (int i = 0;i < customInfoReq.choiceList.size(); i++) {
            if (TextUtils.isEmpty(value)) {
                value.append(customInfoReq.choiceList.get(i));
            } else {
                value.append("，");
                value.append(customInfoReq.choiceList.get(i));
            }
        }

        valueTv.setText(value);
        if (customInfo.required == 1) {
            requiredTv.setVisibility(View.VISIBLE);
        } else {
            requiredTv.setVisibility(View.GONE);
        }
        arrowIV.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customInfo.choiceList == null || customInfo.choiceList.size() == 0) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable(ChoiceDialogFragment.CHOICE_INFO_KEY, customInfo);
                ChoiceDialogFragment choiceFragment = new ChoiceDialogFragment();
                choiceFragment.setArguments(bundle);
                choiceFragment.setOnChoiceListener(new ChoiceDialogFragment.OnChoiceListener() {
                    @Override
                    public void onChoiceSelected(List<CustomInfo.Choice> data) {
                        List<String> choiceReqList = new ArrayList<>();
                        for (int i = 0;data != null && i < data.size();i++) {
                            if (data.get(i).localChoice) {
                                choiceReqList.add(data.get(i).name);
                            }
                        }
                        customInfoReq.choiceList = choiceReqList;
                        customInfoCommitReqMap.put(customInfoReq.name, customInfoReq);
                        StringBuilder value = new StringBuilder();
                        for (int i = 0;i < data.size(); i++) {
                            if (data.get(i).localChoice) {
                                if (TextUtils.isEmpty(value)) {
                                    value.append(data.get(i).name);
                                } else {
                                    value.append("，");
                                    value.append(data.get(i).name);
                                }
                            }

                        }
                        valueTv.setText(value);
                    }
                });
                ChoiceDialogFragment.showDialog(choiceFragment, rootLayout.getContext());
            }
        });
        return view;
    }

    /**
     * Time row: values are stored as "hour:minute", 24-hour and unpadded, so 09:05 becomes "9:5".
     * Parsing "9:5" gives 9 and 5 back, so reopening presets the picker correctly. A failed parse
     * keeps the current time for any part not yet parsed.
     */
    private static View createTimeItem(final CustomInfoReq customInfoReq, final Map<String, CustomInfoReq> customInfoCommitReqMap, final LinearLayout rootLayout, final CustomInfo customInfo) {
        View view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.lib_transaction_shop_date_custom_item, null);
        final TextView keyTv = (TextView) view.findViewById(R.id.custom_key);
        final ContentBoldTextView valueTv = (ContentBoldTextView) view.findViewById(R.id.custom_value);
        final TextView requiredTv = (TextView) view.findViewById(R.id.required_tv);
        final ImageView arrowIV = (ImageView) view.findViewById(R.id.arrow_iv);

        valueTv.setFocusable(false);
        valueTv.setFocusableInTouchMode(false);
        keyTv.setText(insertLineBreak(customInfo.name));
        valueTv.setHint(customInfo.def_value);
        valueTv.setText(customInfoReq.value);
        if (customInfo.required == 1) {
            requiredTv.setVisibility(View.VISIBLE);
        } else {
            requiredTv.setVisibility(View.GONE);
        }
        arrowIV.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hourMinute = valueTv.getText().toString();
                Calendar calendar = Calendar.getInstance();
                int selectHour = calendar.get(Calendar.HOUR_OF_DAY);
                int selectMinute = calendar.get(Calendar.MINUTE);
                if (!TextUtils.isEmpty(hourMinute)) {
                    try{
                        String[] strings = hourMinute.split(":");
                        selectHour = Integer.parseInt(strings[0]);
                        selectMinute = Integer.parseInt(strings[1]);
                    }catch (Exception e){
                    }
                }
                TimePickerDialog timePickerDialog = new TimePickerDialog(rootLayout.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String time = hourOfDay + ":" + minute;
                        customInfoReq.value = time;
                        customInfoCommitReqMap.put(customInfoReq.name, customInfoReq);
                        valueTv.setText(time);
                    }
                }, selectHour, selectMinute, true);
                timePickerDialog.show();
            }
        });
        return view;
    }

    /**
     * Picture rows are built entirely by CustomPicItemView. It is handed the same request and map,
     * so its edits reach the committed entry; validateValue expects a pic value as "|"-separated
     * segments.
     */
    private static View createPicItem( final CustomInfoReq customInfoReq, final Map<String, CustomInfoReq> customInfoCommitReqMap, final LinearLayout rootLayout, final CustomInfo customInfo) {
        CustomPicItemView customPicItemView = new CustomPicItemView(rootLayout.getContext());
        customPicItemView.bind(customInfoReq,customInfoCommitReqMap,customInfo);
        return customPicItemView;
    }



    /**
     * Editable text row. Gaining focus scrolls the row up and may offer suggestions. Losing focus
     * while the text is too wide replaces the display with a shortened text ending in "...", while
     * customInfoReq.value keeps the full text; regaining focus restores it. Each real edit updates
     * the value and reruns the suggestion logic, which closes the dropdown as soon as the text is
     * non-empty.
     */
    private static View createInputItem( final CustomInfoReq customInfoReq, final Map<String, CustomInfoReq> customInfoCommitReqMap, final LinearLayout rootLayout, final CustomInfo customInfo) {
        View view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.lib_transaction_shop_delivery_custom_item, null);
        final TextView keyTv = (TextView) view.findViewById(R.id.custom_key);
        final ContentBoldEditTextView valueEt = (ContentBoldEditTextView) view.findViewById(R.id.custom_value);
        final TextView requiredTv = (TextView) view.findViewById(R.id.required_tv);
        final ImageView arrowIV = (ImageView) view.findViewById(R.id.arrow_iv);
        keyTv.setText(insertLineBreak(customInfo.name));
        valueEt.setHint(customInfo.def_value);
        valueEt.setText(customInfoReq.value);
        if (customInfo.required == 1) {
            requiredTv.setVisibility(View.VISIBLE);
        } else {
            requiredTv.setVisibility(View.GONE);
        }
        arrowIV.setVisibility(View.GONE);
        // Only num and mobile switch to a digit keyboard; other formats keep whatever input type
        // the view already has.
        if (TextUtils.equals(customInfo.format, "num") || TextUtils.equals(customInfo.format, "mobile")) {
            valueEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Same key createItemView used, since the request's name was copied from customInfo.name.
        customInfoCommitReqMap.put(customInfo.name, customInfoReq);
        // With one line, long text runs off horizontally, which is exactly what isTextOverflowing
        // measures.
        valueEt.setSingleLine(true);
        // Tapping a field that already has focus fires no focus change, so the click listener
        // reruns the suggestion check itself.
        valueEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRecommendInput(customInfoReq,rootLayout,valueEt.getText().toString(),valueEt);
            }
        });
        valueEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Scrolling comes first so that a dropdown shown afterwards anchors to the field's
                // new position.
                if (hasFocus){
                    scrollIntoView((Activity)rootLayout.getContext(),valueEt);
                    handleRecommendInput(customInfoReq,rootLayout,valueEt.getText().toString(),valueEt);

                }
                // Runs on both gain and loss. The "..." test also catches a shortened display that
                // now fits. On gain the full value is restored; that setText fires
                // afterTextChanged while focused, so value is simply rewritten with itself.
                if (isTextOverflowing(valueEt) || valueEt.getText().toString().contains("...")) {
                    if (hasFocus) {
                        valueEt.setText(customInfoReq.value);
                    } else {
                        // Example: a 300px field holding 20 characters that measure 400px gives
                        // 300*20/400 = 15 visible characters. Since 20 > 15-3, the text becomes
                        // its first 12 characters plus "...", 15 in all.
                        int charNumber = getVisibleCharCount(valueEt);
                        String tempStr = valueEt.getText().toString();
                        if (!TextUtils.isEmpty(tempStr)) {
                            int charCount = tempStr.length();
                            if (charCount > charNumber - 3) {
                                tempStr = tempStr.substring(0, charNumber-3);
                                tempStr += "...";
                            }
                        }
                        // This runs without focus, so afterTextChanged sees "..." and skips
                        // writing the shortened text into the request.
                        valueEt.setText(tempStr);
                    }
                }
            }
        });
        valueEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String tempValue = s.toString();
                // Text containing "..." while unfocused is the truncated display set on focus loss,
                // so it is never written back; customInfoReq.value keeps the full text the user typed.
                if (!valueEt.hasFocus() && tempValue.contains("...")) return;
                // For idcard, every CR/LF combination is removed from the stored value only:
                // pasted "1234\n5678" is stored as "12345678", while the field still displays the
                // break.
                customInfoReq.value = valueEt.getText().toString();
                if ("idcard".equals(customInfoReq.format)) {
                    customInfoReq.value = customInfoReq.value.replaceAll("(\r\n|\r|\n|\n\r)", "");
                }
                customInfoCommitReqMap.put(customInfoReq.name, customInfoReq);
                // Passes the displayed text, so any non-empty input dismisses an open dropdown.
                handleRecommendInput(customInfoReq,rootLayout,valueEt.getText().toString(),valueEt);
            }
        });
        return view;
    }


    /**
     * Non-empty text dismisses any dropdown and stops. Empty text in a mobile field, or in a field
     * whose name contains "姓名", loads recommendations (cached after the first success) and shows
     * phones or names. When a field is both, the list shown is phones, but the click event below
     * logs type "0" because its name check comes first.
     */
    private static void handleRecommendInput(final CustomInfoReq customInfoReq, final LinearLayout rootLayout, String text, final ContentBoldEditTextView valueEt) {
        if (!TextUtils.isEmpty(text) ) {
            if(tipPopup != null ){
                tipPopup.dismiss();
                tipPopup = null;
            }
            return;
        }

        if("mobile".equals(customInfoReq.format) || customInfoReq.name.contains("姓名")){
            fetchRecommendInfo((Activity) rootLayout.getContext(), new RecommendCallback() {
                @Override
                public void onRecommendLoaded(GetBuyerRecommendInfoResp resp) {
                    // setText runs while the field still has focus, so afterTextChanged stores the
                    // pick even if it contains "..." and also dismisses the dropdown, since the
                    // text is now non-empty. clearFocus then triggers the focus-loss shortening.
                    // Reversing these two calls would let the "..." guard drop such a pick.
                    ItemSelectListener itemSelectListener = new ItemSelectListener() {
                        @Override
                        public void onClick(String item) {
                            HashMap<String, String> params = new HashMap<>(1);
                            if(customInfoReq.name.contains("姓名")){
                                params.put("type", "0");
                            }else if("mobile".equals(customInfoReq.format)){
                                params.put("type", "1");
                            }
                            TransactionUtil.commitClickEvent("selectRmd", params);

                            valueEt.setText(item);
                            TransactionUtil.hideSoftKeyboard((Activity) rootLayout.getContext());
                            valueEt.clearFocus();
                            if(tipPopup != null){
                                tipPopup.dismiss();
                                tipPopup = null;
                            }
                        }
                    };
                    // A null response shows nothing; the listener built above is then unused.
                    if(resp == null){
                        return;
                    }
                    if("mobile".equals(customInfoReq.format) ){
                        scrollAndShow((Activity)rootLayout.getContext(), valueEt, resp.phones, itemSelectListener);
                    }else if( customInfoReq.name.contains("姓名") ){
                        scrollAndShow((Activity)rootLayout.getContext(), valueEt, resp.names, itemSelectListener);
                    }
                }
            });
        }
    }

    /**
     * location[1] is the field's top on screen, and 80dp is added as an estimate of its bottom. A
     * RecyclerView ancestor is used whenever one exists; otherwise a NestedScrollView; with
     * neither, nothing scrolls. Example on a 2000px screen at density 3: top 1200 gives bottom
     * 1440 > 1000, so the RecyclerView scrolls 440px; in a NestedScrollView the top passes
     * 0.45*2000 = 900, so it scrolls 300px.
     */
    private static void scrollIntoView(Activity activity ,final View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float viewBottom = location[1] + AppUtil.DensityUtil.dip2px(activity,80) ;
        final RecyclerView recyclerView = findRecyclerViewAncestor(view);
        final NestedScrollView scrollView = findNestedScrollAncestor(view);
        if (recyclerView != null) {
            if (AppUtil.getScreenHeight(activity) / 2 < viewBottom) {
                recyclerView.scrollBy(0, (int)viewBottom - AppUtil.getScreenHeight(activity) / 2);
            }
        }else if(scrollView != null){
            if (AppUtil.getScreenHeight(activity) * 0.45 < location[1]) {
                scrollView.scrollBy(0, location[1] - (int)(AppUtil.getScreenHeight(activity) * 0.45));
            }
        }
    }



    /**
     * Same scroll as scrollIntoView, but the estimated bottom is kept in anchorBottom so the
     * dismiss listener can undo it. The second test repeats the first because positions are not
     * measured again after scrolling. When a scroll happened, showing is posted with no delay on a
     * Handler for the current thread, so it runs after the current message, once the scroll has
     * been applied.
     */
    private static void scrollAndShow(final Activity activity ,final View view, final List<String> items, final ItemSelectListener listener) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        anchorBottom = location[1] + AppUtil.DensityUtil.dip2px(activity,80)  ;
        final RecyclerView recyclerView = findRecyclerViewAncestor(view);
        final NestedScrollView scrollView = findNestedScrollAncestor(view);

        if (recyclerView != null) {
            if (AppUtil.getScreenHeight(activity) / 2 < anchorBottom) {
                recyclerView.scrollBy(0, (int)anchorBottom - AppUtil.getScreenHeight(activity) / 2);
            }
            if (AppUtil.getScreenHeight(activity) / 2 < anchorBottom) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTipPopup(view, activity, items, listener);
                    }
                }, 0);
            } else {
                showTipPopup(view, activity, items, listener);
            }
        }else if(scrollView != null){
            if (AppUtil.getScreenHeight(activity) * 0.45 < location[1]) {
                scrollView.scrollBy(0, location[1] - (int)(AppUtil.getScreenHeight(activity) * 0.45));
            }
            if (AppUtil.getScreenHeight(activity) * 0.45 < location[1]) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTipPopup(view, activity, items, listener);
                    }
                }, 0);
            } else {
                showTipPopup(view, activity, items, listener);
            }
        }
    }

    /**
     * Builds a new modal ListPopupWindow each time, anchored to the field, shifted 40px right and
     * 40px up, with right drop-down gravity, a transparent selector and its own background and
     * animation. The list is sized to its widest item, and picks are routed to the listener.
     */
    private static void showTipPopup(final View view, final Activity activity, final List<String> items, final ItemSelectListener listener) {

        // Position taken before the popup shows; the dismiss listener uses it to reverse a
        // NestedScrollView scroll.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        tipPopup = new ListPopupWindow(activity);
        tipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.setAnchorView(view);
        tipPopup.setHorizontalOffset(40);
        tipPopup.setVerticalOffset(-40);
        tipPopup.setDropDownGravity(Gravity.RIGHT);
        tipPopup.setListSelector(activity.getResources().getDrawable(android.R.color.transparent));
        tipPopup.setModal(true);
        tipPopup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lib_transaction_pop_window_bg_right));
        tipPopup.setAnimationStyle(R.style.lib_transaction_popup_menu_anim);

        //反射代码 给tipPopup 设置setElevation
        Class clazz = tipPopup.getClass();
        try {
            // Reads ListPopupWindow's private mPopup PopupWindow to make it non-focusable and
            // remove its elevation and animation on API 21 and above. On success, style 0 replaces
            // the animation set above. If the field is missing or inaccessible, the error is
            // printed and the settings above stay.
            Field popup = clazz.getDeclaredField("mPopup");
            popup.setAccessible(true);
            PopupWindow popupWindow = (PopupWindow) popup.get(tipPopup);
            if(popupWindow != null && Build.VERSION.SDK_INT >= 21){
                popupWindow.setFocusable(false);
                popupWindow.setElevation(0);
                popupWindow.setAnimationStyle(0);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Each item is measured with the paint of a freshly inflated tip row, plus 48dp of room,
        // and the widest wins, capped at screen width. For example, 300px of text at density 3
        // gives 300+144 = 444px. An empty list leaves the width at 0.
        int maxTextWidth = 0;
        TipAdapter customAdapter = new TipAdapter(items);
        //计算 tipPopup宽度
        for (int i = 0; i < items.size(); i++) {
            String text = items.get(i);
            View root = View.inflate(activity, R.layout.lib_transaction_item_tip_pop_window, null);
            TextView textView = (TextView) root.findViewById(R.id.content_tv);
            if (maxTextWidth < (int) (textView.getPaint().measureText(text) + AppUtil.DensityUtil.dip2px(activity, 48))) {
                maxTextWidth = (int) (textView.getPaint().measureText(text) + AppUtil.DensityUtil.dip2px(activity, 48));
            }
        }
        maxTextWidth = maxTextWidth > AppUtil.getScreenWidth(activity) ? AppUtil.getScreenWidth(activity) : maxTextWidth;
        tipPopup.setWidth(maxTextWidth);
        tipPopup.setAdapter(customAdapter);

        AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onClick(items.get(position));
            }
        };
        tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clears the shared reference, then scrolls back by the same amounts scrollAndShow
                // moved, posted so the reversal runs after the dismissal finishes.
                tipPopup = null;
                final RecyclerView recyclerView = findRecyclerViewAncestor(view);
                final NestedScrollView scrollView = findNestedScrollAncestor(view);
                if (recyclerView != null) {
                    if (AppUtil.getScreenHeight(activity) / 2 < anchorBottom) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.scrollBy(0, -((int) anchorBottom - AppUtil.getScreenHeight(activity) / 2));
                            }
                        }, 0);
                    }
                }else if(scrollView != null){
                    if (AppUtil.getScreenHeight(activity) * 0.45 < location[1]) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollBy(0, -(location[1] - (int)(AppUtil.getScreenHeight(activity) * 0.45)));
                            }
                        }, 0);
                    }
                }
            }
        });
        tipPopup.setOnItemClickListener(listItemClickListener);
        tipPopup.show();
        //移除 list 滑动条
        tipPopup.getListView().setVerticalScrollBarEnabled(false);
    }

    /**
     * Climbs parents and returns the nearest RecyclerView ancestor. It gives null when it reaches
     * a null parent or a parent that is not a View, such as the window root.
     */
    private static RecyclerView findRecyclerViewAncestor(View view) {
        while (!(view.getParent() instanceof RecyclerView) && view.getParent() != null) {
            if (view.getParent() instanceof View) {
                view = (View) view.getParent();
            } else {
                return null;
            }
        }
        return view.getParent() != null ? (RecyclerView) view.getParent() : null;
    }

    /**
     * Same walk as findRecyclerViewAncestor, but stops at the nearest NestedScrollView.
     */
    private static NestedScrollView findNestedScrollAncestor(View view) {
        while (!(view.getParent() instanceof NestedScrollView) && view.getParent() != null) {
            if (view.getParent() instanceof View) {
                view = (View) view.getParent();
            } else {
                return null;
            }
        }
        return view.getParent() != null ? (NestedScrollView) view.getParent() : null;
    }


    /**
     * Receives the suggestion string the user picked from the dropdown.
     */
    interface ItemSelectListener {
        void onClick(String value);
    }

    /**
     * Adapter over the suggestion strings. A null list becomes an empty one; a non-null list is
     * kept as the same reference, not copied. Item ids are simply positions.
     */
    public static class TipAdapter extends BaseAdapter {
        List<String> items = new ArrayList<>();

        public TipAdapter(List<String> items) {
            if (items != null) this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only when a
         * row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_item_tip_pop_window, parent, false);
                holder.contentText = (TextView) convertView.findViewById(R.id.content_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String item = items.get(position);
            holder.contentText.setText(item);
            return convertView;
        }

        static class ViewHolder {
            public TextView contentText;
        }
    }

    /**
     * 推荐信息缓存
     */
    private static GetBuyerRecommendInfoResp recommendCache;

    /**
     * Receives the recommendation response, from the cache or from the service.
     */
    private interface RecommendCallback {
        void onRecommendLoaded(GetBuyerRecommendInfoResp resp);
    }

    /**
     * 清除recommendCache
     */
    public static void clearRecommendCache() {
        recommendCache = null;
    }

    /**
     * Serves a cached response synchronously. Otherwise it asks the service and, on success,
     * caches the response and calls back. A null response is cached as null, which counts as
     * absent, so the next call asks again. On failure nothing is cached and the callback is never
     * called, so the next empty-field focus retries. A null callback skips the request entirely.
     */
    private static void fetchRecommendInfo(final Activity activity, final RecommendCallback callback) {
        if (callback == null) {
            return;
        }
        if (recommendCache != null) {
            callback.onRecommendLoaded(recommendCache);
            return;
        }

        GetBuyerRecommendInfoReq req = new GetBuyerRecommendInfoReq();
        ThorService.getBuyThorServer().getBuyerRecommendInfo(req, new ThorLifecycleCallback<GetBuyerRecommendInfoResp>(activity) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, GetBuyerRecommendInfoResp getBuyerRecommendInfoResp) {
                handleResponse(thorStatus, getBuyerRecommendInfoResp);
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {

            }

            // thorStatus is not inspected; any success delivery is cached and passed on.
            public void handleResponse(ThorStatus thorStatus, final GetBuyerRecommendInfoResp resp) {
                recommendCache = resp;
                callback.onRecommendLoaded(resp);
            }
        });
    }

    /**
     * Header row for a template; a null or empty name shows as blank text.
     */
    public static View createTemplateNameView(LinearLayout rootLayout, String templateName) {
        View view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.lib_transaction_custom_info_temp_name, null);
        TextView textView = (TextView) view.findViewById(R.id.template_name_tv);
        textView.setText(TextUtils.isEmpty(templateName) ? "" : templateName);
        return view;
    }

    /**
     * 判断文本是否会因为宽度不够而溢出
     */
    private static boolean isTextOverflowing(EditText editText) {
        // Compares the view's full width, padding included, with the width of the whole text.
        // Before layout the width is 0, so any non-empty text counts as overflowing.
        if (editText == null) {
            return false;
        }

        // 获取 EditText 的宽度
        int width = editText.getWidth();

        // 获取文本内容
        String text = editText.getText().toString();

        // 计算文本的宽度
        float textWidth = editText.getPaint().measureText(text);

        // 判断文本宽度是否超过 EditText 的宽度
        return width < textWidth;
    }

    /**
     * Assumes every character is equally wide: capacity is width times length over text width, in
     * integer maths. Example: 300px, 20 chars measuring 400px gives 15.
     */
    private static int getVisibleCharCount(EditText editText) {
        if (editText == null) {
            return 0;
        }

        // 获取 EditText 的宽度
        int width = editText.getWidth();

        // 获取文本内容
        String text = editText.getText().toString();

        // 计算文本的宽度
        float textWidth = editText.getPaint().measureText(text);
        int length = text.length();
        // 计算 EditText 可以显示的最大字符数
        return width * length / (int) textWidth;
    }

    /**
     * Labels longer than five characters get a line break after the fifth, so "ABCDEFG" becomes
     * "ABCDE\nFG"; null, empty and short labels are returned unchanged.
     */
    private static String insertLineBreak(String text) {
        if (TextUtils.isEmpty(text) || text.length() <= 5) {
            return text;
        }
        return text.substring(0,5) + "\n" +text.substring(5,text.length());
    }


}
