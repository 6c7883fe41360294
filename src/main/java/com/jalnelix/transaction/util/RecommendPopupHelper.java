/*
 * Shows a modal dropdown of tip strings under an anchor view, sized to the widest string, and
 * reports item clicks by position. It also fetches buyer recommendation info through ThorService.
 * The first successful response is kept in a static field, and later calls are served from it
 * without a request. Both parts keep static state, so they are shared by every caller in the
 * process.
 */
package com.jalnelix.transaction.util;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.order.OrderCustomInfoHelper;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.GetBuyerRecommendInfoReq;
import com.jalnelix.transaction.vap.buy.model.GetBuyerRecommendInfoResp;

import java.lang.reflect.Field;
import java.util.List;

public class RecommendPopupHelper {

    /**
     * Holds the popup from the latest showTipPopup call. Each call replaces it, and it is cleared
     * when its anchor is detached from the window.
     */
    static ListPopupWindow popupWindow;

    /**
     * Stays null until a request succeeds, so a failed load leaves the next call to request again.
     */
    private static GetBuyerRecommendInfoResp recommendInfo;

    public static ListPopupWindow showTipPopup(final View anchor, Activity activity,
                                               List<String> data,
                                               final ItemClickCallback callback,
                                               PopupWindow.OnDismissListener dismissListener) {
        int[] position = new int[2];
        anchor.getLocationOnScreen(position);
        popupWindow = new ListPopupWindow(activity);
        // Held in a final local so the detach listener clears the static field only if it still
        // holds this popup, not one shown later.
        final ListPopupWindow shownPopup = popupWindow;
        anchor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removes itself so the cleanup runs at most once per call.
                v.removeOnAttachStateChangeListener(this);
                if (popupWindow == shownPopup) {
                    popupWindow = null;
                }
            }
        });
        popupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setAnchorView(anchor);
        // Offsets are raw pixels, moving the popup 40 px left and up from the anchor.
        popupWindow.setHorizontalOffset(-40);
        popupWindow.setVerticalOffset(-40);
        popupWindow.setDropDownGravity(Gravity.LEFT);
        popupWindow.setListSelector(activity.getResources().getDrawable(android.R.color.transparent));
        popupWindow.setModal(true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lib_transaction_pop_window_bg_right));
        popupWindow.setAnimationStyle(R.style.lib_transaction_popup_menu_anim);

        // 通过反射取内部 PopupWindow，关闭焦点、阴影与动画
        Class<?> listPopupWindow = popupWindow.getClass();
        try {
            Field mPopup = null;
            // getDeclaredField only searches the runtime class of the popup. If that class
            // declares no "mPopup", the exception is logged and the inner window keeps its focus,
            // elevation and animation. The changes are made only on API 21 and up.
            mPopup = listPopupWindow.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            PopupWindow popupObject = (PopupWindow) mPopup.get(popupWindow);
            if (popupObject != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupObject.setFocusable(false);
                popupObject.setElevation(0);
                popupObject.setAnimationStyle(0);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        OrderCustomInfoHelper.TipAdapter adapter = new OrderCustomInfoHelper.TipAdapter(data);

        // 按最长的文本计算弹窗宽度，不超过屏幕宽度
        int w = 0;
        TextView textView;
        View popView;
        // Each string is measured with the text paint of a freshly inflated item layout, plus 48
        // dp, and the largest result is kept. Example: a 200 px string at density 2 gives 200 + 96
        // = 296. Empty data leaves the width at 0.
        for (String str : data) {
            popView = View.inflate(activity, R.layout.lib_transaction_item_tip_pop_window, null);
            textView = popView.findViewById(R.id.content_tv);
            if (w > (int) (textView.getPaint().measureText(str) + AppUtil.DensityUtil.dip2px(activity, 48))) {

            } else {
                w = (int) (textView.getPaint().measureText(str) + AppUtil.DensityUtil.dip2px(activity, 48));
            }
        }
        // Caps the width at the screen width so a long tip cannot make the popup wider than the
        // screen.
        if (w > AppUtil.getScreenWidth(activity)) {
            w = AppUtil.getScreenWidth(activity);
        }
        popupWindow.setWidth(w);
        popupWindow.setAdapter(adapter);

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    callback.onClick(position);
                }
            }
        };
        popupWindow.setOnDismissListener(dismissListener);
        popupWindow.setOnItemClickListener(listener);
        // Any exception from show() is ignored, and the popup is still returned.
        try {
            popupWindow.show();
        } catch (Exception e) {
        }
        popupWindow.getListView().setVerticalScrollBarEnabled(false);
        return popupWindow;
    }

    /**
     * Nothing happens for a null callback. A cached response is delivered at once, on the calling
     * thread. Otherwise the callback fires only on success; on failure it is never called.
     */
    public static void loadRecommendInfo(Activity activity, RecommendCallback callback) {
        if (callback == null) {
            return;
        }
        if (recommendInfo != null) {
            callback.onLoaded(recommendInfo);
            return;
        }
        GetBuyerRecommendInfoReq req = new GetBuyerRecommendInfoReq();
        ThorService.getBuyThorServer().getBuyerRecommendInfo(req, new ThorLifecycleCallback<GetBuyerRecommendInfoResp>(activity) {
            @Override
            public void onFailureWithLifecycle(ThorException thorException) {

            }

            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, GetBuyerRecommendInfoResp result) {
                handleResponse(thorStatus, result);
            }

            public void handleResponse(ThorStatus thorStatus, GetBuyerRecommendInfoResp response) {
                // The result is cached as received, before the callback runs.
                recommendInfo = response;
                callback.onLoaded(response);
            }
        });
    }

    public interface RecommendCallback {
        void onLoaded(GetBuyerRecommendInfoResp recommendInfoResp);
    }

    /**
     * position is the index of the clicked string in the data list passed to showTipPopup.
     */
    public interface ItemClickCallback {
        void onClick(int position);
    }

}
