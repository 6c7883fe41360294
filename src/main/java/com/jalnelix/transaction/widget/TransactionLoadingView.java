/*
 * Page-level status panel that switches between a looping Lottie loading animation, an error panel
 * and an empty-data panel, and records which one it shows in state. The error and empty methods
 * first call hideLoading, then show one panel and hide the other. Tapping the error panel calls
 * refreshIfSupported. When a refresh listener is set and refresh is enabled, that method returns
 * to loading and asks the listener to reload. The empty panel's action button appears only when a
 * NoDataGoListener was set before showNoData.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.jalnelix.android.lib.configmap.EmptyViewConfig;
import com.jalnelix.android.wdb.business.ui.WDErrorIcon;
import com.jalnelix.transaction.R;

/**
 * 页面级别请求数据/空数据/错误展现页面
 *
 */
public class TransactionLoadingView extends LinearLayout implements View.OnClickListener {
    private LinearLayout loadingParent;
    private LottieAnimationView lottieLoadingView;
    private LinearLayout errorParent;
    private TextView errorTxt;
    private LinearLayout noDataParent;
    private TextView noDataTxt;

    private TextView noDataGo;
    private RefreshListener refreshListener;
    private NoDataGoListener noDataGoListener;
    private boolean supportRefresh = false;
    // 0: loading hidden, 1: loading, 2: error, 3: no data
    private int state = 0;
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already returns
     * the context here, and the constructor can inflate with this inflater.
     */
    private LayoutInflater inflater = LayoutInflater.from(getContext());
    private Context context;

    private ImageView noDataImg;
    private ImageView errorImg;

    public TransactionLoadingView(Context context) {
        this(context, null);
    }

    public TransactionLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root attaches the layout and returns this view, so bindViews
        // searches this view's own children.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.lib_transaction_loading_view, this);
        bindViews(viewGroup);
    }

    private void bindViews(ViewGroup vg) {
        loadingParent = (LinearLayout) vg.findViewById(R.id.loadingParent);
        lottieLoadingView = vg.findViewById(R.id.lottie_loading_view);
        errorParent = (LinearLayout) vg.findViewById(R.id.errorParent);
        // The whole error panel is the retry target; its clicks go to onClick below.
        errorParent.setOnClickListener(this);
        errorImg =  (ImageView) vg.findViewById(R.id.errorImg);
        errorTxt = (TextView) vg.findViewById(R.id.errorTxt);
        noDataParent = (LinearLayout) vg.findViewById(R.id.noDataParent);
        noDataImg = (ImageView) vg.findViewById(R.id.noDataImg);
        noDataImg.setImageResource(WDErrorIcon.emptyShopCart);

        noDataTxt = (TextView) vg.findViewById(R.id.noDataTxt);
        noDataGo = (TextView) vg.findViewById(R.id.no_data_go);
        // The error text starts as the configured request-error text before any show call.
        errorTxt.setText(EmptyViewConfig.getConfig().requestErrorText);
    }

    // 加载loading
    public void showLoading() {
        state = 1;
        this.setVisibility(VISIBLE);
        loadingParent.setVisibility(VISIBLE);
        errorParent.setVisibility(GONE);
        noDataParent.setVisibility(GONE);
        // Loads the animation asset on each call and loops it until hideLoading cancels it.
        lottieLoadingView.setAnimation("loading.json");
        lottieLoadingView.setRepeatCount(LottieDrawable.INFINITE);
        lottieLoadingView.playAnimation();
    }

    //网络加载失败
    public void showRequestError() {
        showError(EmptyViewConfig.getConfig().requestErrorText);
    }


    // 网络加载失败
    public void showError(String errorMsg) {

        if (TextUtils.isEmpty(errorMsg)) {
            showErrorView(WDErrorIcon.systemError, EmptyViewConfig.getConfig().requestErrorText);
        } else {
            showErrorView(WDErrorIcon.systemError, errorMsg);
        }

    }

    public void showErrorView(int errImgResId, String txt) {
        // hideLoading sets state to 0 and stops the animation, so state has to be set after it;
        // swapping the two lines would leave state at 0.
        hideLoading();
        state = 2;
        errorParent.setVisibility(VISIBLE);
        errorImg.setImageResource(errImgResId);
        errorTxt.setText(txt);
        noDataParent.setVisibility(GONE);
    }

    public void hideLoading() {
        state = 0;
        // Keeps this view visible and hides only the loading panel; the error and empty panels
        // keep whatever visibility they had.
        this.setVisibility(VISIBLE);
        lottieLoadingView.cancelAnimation();
        loadingParent.setVisibility(GONE);
    }

    /**
     * 页面暂无数据
     *
     * @param no_data_res 用什么图标
     * @param tip         显示什么文字提示
     */
    public void showNoData(int no_data_res, String tip) {
        hideLoading();
        state = 3;
        errorParent.setVisibility(GONE);
        noDataParent.setVisibility(VISIBLE);
        // -1 hides the image; any other value is used as a drawable resource id.
        if(no_data_res == -1){
            noDataImg.setVisibility(GONE);
        }else{
            noDataImg.setImageResource(no_data_res);
        }
        if (TextUtils.isEmpty(tip)) {
            // A null or empty tip falls back to the string resource text.
            noDataTxt.setText(context.getResources().getText(R.string.lib_transaction_shopping_cart_empty));
        } else {
            noDataTxt.setText(tip);
        }

        // The listener is read during this call; setting it later shows no button until showNoData
        // runs again.
        if (noDataGoListener != null) {
            noDataGo.setVisibility(VISIBLE);
            noDataGo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    noDataGoListener.onNoDataGo();
                }
            });
        } else {
            noDataGo.setVisibility(GONE);
        }
    }

    /**
     * 刷新监听器
     *
     * @param listener 监听器
     */
    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setNoDataGoListener(NoDataGoListener noDataGoListener) {
        this.noDataGoListener = noDataGoListener;
    }

    public void setSupportRefresh(boolean supported) {
        this.supportRefresh = supported;
    }

    /**
     * 刷新
     */
    public void refreshIfSupported() {
        // Both a listener and supportRefresh are required, otherwise error taps do nothing.
        // Loading is shown before the callback, so the listener can replace it with the result.
        if (refreshListener != null && supportRefresh) {
            showLoading();
            refreshListener.onRefresh();
        }
    }

    /**
     * 刷新监听器
     */
    public interface RefreshListener {
        void onRefresh();
    }

    public interface NoDataGoListener {
        void onNoDataGo();
    }

    @Override
    public void onClick(View v) {
        refreshIfSupported();
    }

    /**
     * Returns one of the four values listed on the field.
     */
    public int getState() {
        return state;
    }
}
