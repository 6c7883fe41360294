/*
 * Static helpers for the transaction module: safe number parsing, price and points arithmetic on
 * strings, keyboard and screen measurement, toasts and dialogs, and tracking events through WDUT.
 * They also look up the app type, channel and environment and flatten cart responses into id
 * strings. Most helpers reach the app through the WdTransaction singleton's context, so it must be
 * set up before they run. Shared mutable state is limited to two click-throttle timestamps,
 * guarded by synchronized methods, and a cached InputMethodManager.
 */
package com.jalnelix.transaction.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvolin.env.EnvController;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendExposedUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.cart.model.KeyValue2;
import com.jalnelix.transaction.vap.buy.model.ItemInfo;
import com.jalnelix.transaction.vap.cart.model.ItemCartModel2;
import com.jalnelix.transaction.vap.cart.model.QueryCartProxyRespDTO2;
import com.jalnelix.transaction.vap.cart.model.ShopItemModel2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionUtil {
    /**
     * Filled on first use by getImm from the application context.
     */
    private static InputMethodManager mImm;

    /**
     * Returns its argument unchanged, so a caller can check and assign in one expression. A null
     * throws a NullPointerException with no message.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * String 转 int 的安全处理，避免入参为空指针导致的崩溃
     *
     * @param strNum
     * @return int
     */
    public static int safeStrToInt(String strNum) {
        // A null, empty, non-numeric or out-of-range string lands in the catch and gives 0. A
        // result of 0 therefore cannot tell a parsed zero from a failure.
        int result;
        try {
            result = Integer.parseInt(strNum);
        } catch (Exception exp) {
            if (WdTransaction.getInstance().isDebug())
                Log.e("TransactionUtil", exp.getMessage());
            result = 0;
        }
        return result;
    }

    /**
     * String 转 long 的安全处理，避免入参为空指针导致的崩溃
     *
     * @param strNum
     * @return long
     */
    public static long safeStrToLong(String strNum) {
        // Same rule as safeStrToInt, but for long: any parse failure gives 0.
        long result;
        try {
            result = Long.parseLong(strNum);
        } catch (Exception exp) {
            if (WdTransaction.getInstance().isDebug())
                Log.e("TransactionUtil", exp.getMessage());
            result = 0;
        }
        return result;
    }

    /**
     * 判断 TextView 最后一行是否被省略
     */
    public static boolean ellipsizeOrNot(TextView textView) {
        // The layout is null until the view has been laid out, and then the method reports false.
        // Only the last line's ellipsis count is checked.
        Layout layout = textView.getLayout();
        boolean ellipsized = false;
        if (layout != null) {
            int lineCount = layout.getLineCount();
            if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                ellipsized = true;
            }
        }
        return ellipsized;
    }

    /**
     * String 转 double 的安全处理，避免入参为空指针导致的崩溃
     *
     * @param strNum
     * @return double
     */
    public static double safeStrToDouble(String strNum) {
        // Any parse failure gives 0.0. Double.parseDouble also accepts forms such as "1e3", which
        // gives 1000.0.
        double result;
        try {
            result = Double.parseDouble(strNum);
        } catch (Exception exp) {
            if (WdTransaction.getInstance().isDebug())
                Log.e("TransactionUtil", exp.getMessage());
            result = 0.0;
        }
        return result;
    }

    public static String doublePrecision(String priceStr) {
        return PriceUtil.getPriceString(priceStr);
    }

    public static void showToast(String text) {
        ToastManager.appDefaultToast(WdTransaction.getInstance().getContext(), text);
    }

    public static void showToastWithImg(String text, int img) {

        // Inflated with a null parent, so the layout's own root attributes set its size inside the
        // toast.
        View toastRoot = LayoutInflater.from(WdTransaction.getInstance().getContext()).inflate(R.layout.lib_transaction_toast_layout, null);
        TextView tv = (TextView) toastRoot.findViewById(R.id.wording);
        tv.setText(text);
        Drawable drawable = WdTransaction.getInstance().getContext().getResources().getDrawable(img);
        // A compound drawable needs bounds before it draws, so it gets its minimum size here and
        // is then placed above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
        // Shown for 2000 milliseconds, centered, and pushed 50 dp down using DensityUtil.
        ToastManager.showCustomView(WdTransaction.getInstance().getContext(), toastRoot, 2000, Gravity.CENTER,
                0, TransactionUtil.DensityUtil.dipToPx(50));
    }

    public static boolean canChildScrollUp(View view) {
        // Below API 14 a list view is checked by hand. It can scroll up if a later item is first
        // on screen or if the first child's top sits above the top padding. Other views there also
        // count any positive scrollY.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(view, -1);
        }
    }

    public static void commitClickEvent(String pageName, Map<String, String> params) {
        WDUT.commitClickEvent(pageName, params);
    }

    public static void commitClickEvent(String pageName) {
        WDUT.commitClickEvent(pageName);
    }

    /**
     * Forwards the builder unchanged, so the event id and page are whatever the caller set on it.
     */
    public static void commitClickEvent(TraceInfo.TraceBuilder traceInfoBuilder) {
        WDUT.commitEvent(traceInfoBuilder);
    }

    public static void commitMajorError(String type, String errCode, String errDetail) {
        Map<String, String> errorParams = new HashMap<>();
        errorParams.put("error", errCode);
        errorParams.put("params", errDetail);
        errorParams.put("sdk_v", "7.1.3.0");

        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder();
        // Errors go out as event 2001 on page "WDTransaction". The type is arg1, and the code and
        // detail travel in the args map.
        builder.setEventId(2001).setPage("WDTransaction").setArg1(type).setArgs(errorParams);
        WDUT.commitEvent(builder);
    }

    public static void commitPageEvent(String currentPage, String arg1, String arg2, HashMap<String, String> params) {
        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder();
        // Uses the same event id 2001 as commitMajorError, but with the caller's page and both
        // arg1 and arg2.
        builder.setEventId(2001).setPage(currentPage).setArg1(arg1).setArg2(arg2).setArgs(params);
        WDUT.commitEvent(builder);
    }

    /**
     * wdb 日志上报方式
     */
    @Deprecated
    public static void commitSpoor(String spoor, String adsk, String clientKey, String tab, int index, int cardType, String clusterId) {
        // cardType is passed on as its decimal string.
        RecommendExposedUtil.commitGuessLike(spoor, adsk, clientKey, tab, index, cardType + "", clusterId);
    }

    /**
     * group 日志上报方式
     */
    public static void commitGroupSpoor(String programId, String scheduleId, String region, String items,
                                        int spoorId, String clusterId) {
        // The empty page makes the other overload keep the page that spoorTraceBuilderFactory set.
        commitGroupSpoor(programId, scheduleId, region, items, spoorId, clusterId, "");
    }

    public static void commitGroupSpoor(String programId, String scheduleId, String region, String items,
                                        int spoorId, String clusterId, String currentPage) {
        // The builder already carries WDUT's current page, and a non-empty currentPage replaces
        // it. cardType is always 0 on this path.
        if (TextUtils.isEmpty(currentPage)) {
            WDUT.commitEvent(spoorTraceBuilderFactory(programId, scheduleId, region, items, spoorId, clusterId, 0));
        } else {
            WDUT.commitEvent(spoorTraceBuilderFactory(programId, scheduleId, region, items, spoorId, clusterId, 0).setPage(currentPage));
        }
    }

    public static TraceInfo.TraceBuilder spoorTraceBuilderFactory(String programId, String scheduleId, String region, String items,
                                                                  int spoorId, String clusterId, int cardType) {
        // Exposure events use WD_UT_ITEM_EXPOSURE_EVENT_ID. spoor, cardType and index are always put, even when null.
        // The other keys are left out when they are empty.
        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder().setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
        HashMap<String, String> params = new HashMap<>();
        params.put("spoor", programId);
        if (!TextUtils.isEmpty(scheduleId))
            params.put("adsk", scheduleId);
        if (!TextUtils.isEmpty(region))
            params.put("shopId", region);
        if (!TextUtils.isEmpty(items))
            params.put("itemId", items);
        if (!TextUtils.isEmpty(clusterId))
            params.put("clusterName", clusterId);
        params.put("cardType", cardType + "");
        params.put("index", String.valueOf(spoorId));
        builder.setArgs(params);
        builder.setPage(WDUT.getCurPage());
        return builder;
    }

    /**
     * Time in milliseconds of the last click that isFastClick let through, shared by all callers.
     */
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A click within 500 ms of the last accepted one counts as fast and does not move the
        // timestamp, so a burst is measured from its first click. Example: after a click accepted
        // at 1000, a call at 1300 gives true and a call at 1600 gives false.
        if (time - lastClickTime < 500L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private static long lastConfirmOrderClickTime;

    /**
     * Works like isFastClick but keeps its own timestamp and uses a delay chosen by the caller.
     * Order confirmation clicks therefore do not throttle other clicks, and other clicks do not
     * throttle them.
     */
    public synchronized static boolean isConformOrderFastClick(long clickDelay) {
        long time = System.currentTimeMillis();
        if (time - lastConfirmOrderClickTime < clickDelay) {
            return true;
        }
        lastConfirmOrderClickTime = time;
        return false;
    }

    /**
     * Registers the subscriber with the messager now, and afterwards keeps it registered only while
     * the view is attached to a window: it leaves on detach and comes back on the next attach.
     */
    public static void registerWhileAttached(View view, final Object subscriber) {
        WDMessager.getInstance().register(subscriber);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Starts as true because the subscriber was registered just above. The flag stops an
            // attach right after this call from registering it twice, and a repeated detach from
            // unregistering it twice.
            private boolean registered = true;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!registered) {
                    WDMessager.getInstance().register(subscriber);
                    registered = true;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (registered) {
                    WDMessager.getInstance().unregister(subscriber);
                    registered = false;
                }
            }
        });
    }

    public static LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(WdTransaction.getInstance().getContext());
    }

    public static class DensityUtil {
        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px
         *
         * @param dpValue
         * @return
         */
        public static int dipToPx(float dpValue) {
            final float scale = WdTransaction.getInstance().getContext().getResources().getDisplayMetrics().density;
            // Adding 0.5 before the cast rounds to the nearest pixel. For example, 15 dp at
            // density 1.5 is 22.5, which becomes 23.
            return (int) (dpValue * scale + 0.5f);
        }
    }

    /**
     * 由navHost获取appType
     */
    public static int getAppType() {
        String appNavHost = WdTransaction.getInstance().getNavHost();
        int appType = 0;
        // With no nav host the type is 1. A host not listed below keeps the starting value 0.
        if (appNavHost == null)
            return 1;
        switch (appNavHost) {
            case "kd":
                appType = 0;
                break;
            case "wdb":
                appType = 1;
                break;
            case "bj":
                appType = 2;
                break;
            case "dg":
                appType = 3;
                break;
        }
        return appType;
    }

    /**
     * 由appType转换为对应接口的channel
     */
    public static String getAppChannel() {
        // getAppType only returns 0 to 3, so every channel comes from one of the four explicit
        // cases.
        int app_type = TransactionUtil.getAppType();
        String channel;
        switch (app_type) {
            case 0: {
                channel = "fenvolin";
                break;
            }
            case 1: {
                channel = "maijiaban";
                break;
            }
            case 2: {
                channel = "banjia";
                break;
            }
            case 3: {
                channel = "quanqiugou";
                break;
            }
            // Any type other than 1 to 3 falls back to the "fenvolin" channel.
            default: {
                channel = "fenvolin";
                break;
            }
        }
        return channel;
    }

    /**
     * 获取接口环境
     */
    public static String getAppEnv() {
        EnvController.Env env = EnvController.getInstance().getCurrentEnv();
        String appEnv;
        // An environment other than online, pre and daily also reports "online", so the H5 URLs
        // use their online templates.
        if (env.equals(EnvController.Env.OnLine)) {
            appEnv = "online";
        } else if (env.equals(EnvController.Env.Pre)) {
            appEnv = "pre";
        } else if (env.equals(EnvController.Env.Daily)) {
            appEnv = "daily";
        } else {
            appEnv = "online";
        }
        return appEnv;
    }

    /**
     * 通过屏幕高度-window可见区域高度>100dp 判断软键盘显示
     */
    public static boolean isKeyboardShown(View rootView, int windowHeight) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();

        // r.bottom is the lowest visible pixel of the window, and it moves up when the keyboard
        // covers the bottom. Example: a 1920 window at density 2 with bottom 1100 gives a
        // difference of 820. That is above the 200 px threshold, so the keyboard counts as shown.
        int heightDiff = windowHeight - r.bottom;
        return heightDiff > 100 * dm.density;
    }

    /**
     * 获取当前屏幕高度
     */
    public static int getWindowHeight(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 获取当前屏幕宽度
     */
    public static int getWindowWidth(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 分转元，非整数输入返回 "0.00"
     */
    public static String centToYuan(String pricePayerCent) {
        String result = "0.00";
        // The pattern accepts only an optional minus sign followed by digits, so "12.5", "" and
        // null all give "0.00".
        if (!TextUtils.isEmpty(pricePayerCent) && pricePayerCent.matches("\\-?[0-9]+")) {
            BigDecimal cent = BigDecimal.valueOf(Long.valueOf(pricePayerCent));
            final BigDecimal temp = new BigDecimal(100);
            // Dividing by 100 always ends exactly, so divide needs no rounding mode. The result
            // keeps only the scale it needs: "150" gives "1.5" and "100" gives "1", not "1.50" or
            // "1.00". A digit string too long for a long makes Long.valueOf throw.
            result = cent.divide(temp).toString();
        }
        return result;
    }

    public static InputMethodManager getImm() {
        // Created lazily from the application context and reused on every later call.
        if (null == mImm) {
            mImm = (InputMethodManager) WdTransaction.getInstance().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return mImm;
    }

    public static void hideSoftKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so the method
        // returns early.
        if (null == activity.getCurrentFocus())
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 如果在编辑 EditText 以外的区域点击就隐藏软键盘
     *
     * @param v 当前焦点 View
     * @param event event
     * @return true 表示隐藏键盘,false 表示不隐藏键盘
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // The bounds are the field's position in its window plus its size. A touch exactly on
            // an edge counts as outside and hides the keyboard.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * 组装总价
     */
    public static String getNewCartPrice(String originPriceTotal, String currentPrice, int num) {
        double originTmp = safeStrToDouble(originPriceTotal);
        double currentTmp = safeStrToDouble(currentPrice);
        // Example: total "10", price "2.5" and num 2 give 15.0, returned as "15.0". Inputs that
        // cannot be parsed count as 0.
        double newPriceTotal = originTmp + num * currentTmp;
        return String.valueOf(newPriceTotal);
    }

    /**
     * 组装总价-Key-Values
     */
    public static KeyValue2 getCartPrice(String payType, KeyValue2 totals, String originPlatformPrice,
                                        String unitPrice, String unitPoints, int num) {
        // This updates totals in place and returns the same object. key holds the price total
        // and value holds the points total. originPlatformPrice is not read.
        double key = TransactionUtil.safeStrToDouble(totals.getKey());
        int value = TransactionUtil.safeStrToInt(totals.getValue());
        double newKey;
        int newValue;
        // Only payType "2" also changes the points. For example, key "20", value "3", unit price
        // "5", unitPoints "2" and num 1 give key "25.0" and value "5". For any other payType only
        // the key moves.
        if (!TextUtils.isEmpty(payType) && "2".equals(payType)) {
            newKey = key + (num * TransactionUtil.safeStrToDouble(unitPrice));
            newValue = value + (num * TransactionUtil.safeStrToInt(unitPoints));
        } else {
            newKey = key + (num * TransactionUtil.safeStrToDouble(unitPrice));
            newValue = value;
        }
        totals.setKey(String.valueOf(newKey));
        totals.setValue(String.valueOf(newValue));
        return totals;
    }

    /**
     * 组装节省
     */
    public static String getNewCartSavePrice(String saveEarning, String originPrice, String currentPrice, int num) {
        double originTmp = safeStrToDouble(originPrice);
        double currentTmp = safeStrToDouble(currentPrice);
        // Adds num times (currentPrice minus originPrice) to the running amount. Example:
        // saveEarning "1", originPrice "8", currentPrice "10" and num 2 give 1 + 2 × 2 = 5.0.
        double newSavePrice = safeStrToDouble(saveEarning) + num * (currentTmp - originTmp);
        return String.valueOf(newSavePrice);
    }

    public static int getMinCount(String beforeStr, String afterStr) {
        // An empty string counts as Integer.MAX_VALUE, so the other value wins, and two empty
        // strings return Integer.MAX_VALUE. Non-numeric text throws NumberFormatException here,
        // unlike safeStrToInt.
        int before = !TextUtils.isEmpty(beforeStr) ? Integer.parseInt(beforeStr) : Integer.MAX_VALUE;
        int after = !TextUtils.isEmpty(afterStr) ? Integer.parseInt(afterStr) : Integer.MAX_VALUE;
        return Math.min(before, after);
    }

    public static boolean isFirstMin(String firstStr, String afterStr) {
        // Empty strings count as Integer.MAX_VALUE here too. Two empty strings or two equal values
        // give false, and "3" against an empty string gives true.
        int first = !TextUtils.isEmpty(firstStr) ? Integer.parseInt(firstStr) : Integer.MAX_VALUE;
        int after = !TextUtils.isEmpty(afterStr) ? Integer.parseInt(afterStr) : Integer.MAX_VALUE;
        return first < after;
    }

    public static String itemListToStr(List<ItemInfo> itemList) {
        if (itemList == null || itemList.size() == 0)
            return "";

        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < itemList.size(); i++) {
            ItemInfo itemInfo = itemList.get(i);

            // Each item becomes itemId_quantity_skuId, and items are joined by commas, for example
            // "11_2_5,12_1_7".
            buffer.append(itemInfo.getItemId());
            buffer.append("_");
            buffer.append(itemInfo.getQuantity());
            buffer.append("_");
            buffer.append(itemInfo.getItemSkuId());

            if (i != itemList.size() - 1)
                buffer.append(",");
        }
        return buffer.toString();
    }

    public static byte[] convertStreamToByte(final InputStream is) {
        ByteArrayOutputStream out = null;
        if (is == null)
            return null;
        try {
            out = new ByteArrayOutputStream();
            // Reads 2048-byte chunks until the end of the stream. Any read failure returns null.
            // Only the output buffer is closed here, so the caller still owns the input stream and
            // must close it.
            byte[] buffer = new byte[2048];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (final Exception e) {

        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (final Exception e) {
            }
        }
        return null;
    }

    public static boolean isEmpty(String[] strArray) {
        return strArray == null || strArray.length == 0;
    }

    public static boolean isEmpty(SimpleArrayMap strArray) {
        return strArray == null || strArray.size() == 0;
    }

    public static CharSequence trimTrailingWhitespace(CharSequence source) {

        if (source == null)
            return "";

        int i = source.length();

        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        return source.subSequence(0, i + 1);
    }

    public static String getFormatCardNum(Long cardNum) {
        // Null or values below 1 give an empty string, 1 to 99 give the number itself, and
        // anything larger is capped as "99+".
        if (cardNum == null || cardNum < 1) {
            return "";
        } else {
            if (cardNum > 99) {
                return "99+";
            } else {
                return String.valueOf(cardNum);
            }
        }
    }

    /**
     * 关闭输入法软键盘
     *
     * @param context
     */
    public static void closeSoftInput(Context context, View v) {
        if (v == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED, which is the
        // flag openSoftInput uses.
        imm.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 点击，弹出输入法软键盘
     *
     * @param context
     */
    public static void openSoftInput(Context context, View v) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.isActive(v);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 切换输入法软键盘的显示状态
     *
     * @param context
     */
    public static void toggleSoftInput(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The toggle shows the keyboard if it is hidden and hides it if it is shown.
        // HIDE_NOT_ALWAYS governs the hide side.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean isUrl(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return false;
        } else {
            String tempPath = imgPath.toLowerCase();
            if (tempPath.startsWith("http://") || tempPath.startsWith("https://")) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        Resources res = context.getResources();
        // The status bar height is looked up by name among the platform's dimension resources. If
        // that resource is missing, the height stays 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * dialog防重复弹出
     *
     * @param dialogFragment
     */
    public static void showDialog(DialogFragment dialogFragment, Context context) {
        if (context == null)
            return;
        if (!dialogFragment.isAdded()) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            // The tag is the dialog's Class.toString value, so this method adds at most one dialog
            // of each class at a time, even from separate instances. The context must be a
            // FragmentActivity. commitAllowingStateLoss lets the add go through after the activity
            // has saved its state, but the dialog is then lost on restore.
            if (fm.findFragmentByTag(dialogFragment.getClass().toString()) == null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(dialogFragment, dialogFragment.getClass().toString());
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 沿 view 的上下文链查找所在的 Activity，找不到时返回 null
     */
    public static Context getContextFromView(View view) {
        Context context = view.getContext();
        // Wrappers are unwrapped through getBaseContext until an Activity appears. A chain that
        // ends in a context that is not a wrapper returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 由vap返回的数据，获取最近十件商品的ItemID数据
     */
    public static String getRecentTenItemsInfo(QueryCartProxyRespDTO2 data) {
        if (data == null)
            return null;
        StringBuilder result = new StringBuilder();
        List<ItemCartModel2> list = new ArrayList<>();
        // Collects every non-null item from every partition of every shop. Shops without
        // partitions and partitions with null or empty item lists are skipped.
        if (null != data.shops && data.shops.size() > 0) {
            for (int i = 0; i < data.shops.size(); i++) {
                ShopItemModel2 shopItemModel = data.shops.get(i);
                if (null != shopItemModel && null != shopItemModel.partitions && shopItemModel.partitions.size() > 0) {
                    for (int index = 0; index < shopItemModel.partitions.size(); index++) {
                        List<ItemCartModel2> modelList = shopItemModel.partitions.get(index).itemList;
                        if (null != modelList && modelList.size() > 0) {
                            for (int j = 0; j < modelList.size(); j++) {
                                ItemCartModel2 itemCartModel = modelList.get(j);
                                if (null != itemCartModel) {
                                    list.add(itemCartModel);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The order comes from ItemCartModel2's own compareTo, and the first ten items after
        // sorting are joined by underscores. Null data returns null, while a response without
        // items returns an empty string.
        Collections.sort(list);
        if (list.size() > 0) {
            int j = 0;
            for (int i = 0; i < list.size(); i++) {
                ItemCartModel2 itemCartModel = list.get(i);
                if (null != itemCartModel) {
                    if (TextUtils.isEmpty(result)) {
                        result.append(itemCartModel.itemId);
                    } else {
                        result.append("_");
                        result.append(itemCartModel.itemId);
                    }
                    j++;
                    if (j >= 10) {
                        break;
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * 由vap返回的数据，获取最近十件商品的SKU数据
     */
    public static String getRecentTenSkusInfo(QueryCartProxyRespDTO2 data) {
        if (data == null)
            return null;
        StringBuilder result = new StringBuilder();
        List<ItemCartModel2> list = new ArrayList<>();
        if (null != data.shops && data.shops.size() > 0) {
            for (int i = 0; i < data.shops.size(); i++) {
                ShopItemModel2 shopItemModel = data.shops.get(i);
                if (null != shopItemModel && null != shopItemModel.partitions && shopItemModel.partitions.size() > 0) {
                    for (int index = 0; index < shopItemModel.partitions.size(); index++) {
                        List<ItemCartModel2> modelList = shopItemModel.partitions.get(index).itemList;
                        if (null != modelList && modelList.size() > 0) {
                            for (int j = 0; j < modelList.size(); j++) {
                                ItemCartModel2 itemCartModel = modelList.get(j);
                                if (null != itemCartModel) {
                                    list.add(itemCartModel);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Same flattening, ordering and limit of ten as getRecentTenItemsInfo, but it joins the
        // skuId instead, for example "s1_s2" for two items.
        Collections.sort(list);
        if (list.size() > 0) {
            int j = 0;
            for (int i = 0; i < list.size(); i++) {
                ItemCartModel2 itemCartModel = list.get(i);
                if (null != itemCartModel) {
                    if (TextUtils.isEmpty(result)) {
                        result.append(itemCartModel.skuId);
                    } else {
                        result.append("_");
                        result.append(itemCartModel.skuId);
                    }
                    j++;
                    if (j >= 10) {
                        break;
                    }
                }
            }
        }
        return result.toString();
    }
}
