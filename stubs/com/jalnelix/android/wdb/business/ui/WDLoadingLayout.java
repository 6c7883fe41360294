// Stand-in for the host app's in-house loading layout (not available here): switches between a loading, an error (with retry button), an empty and the normal (content) state.
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnelix.android.lib.configmap.EmptyViewConfig;
import com.jalnelix.android.lib.protocol.thor.ThorException;

/**
 * Used over its siblings (the state panels cover them; the normal state hides the layout) or
 * around its own children (the normal state shows them with the panels hidden).
 */
public class WDLoadingLayout extends FrameLayout {
    private static final int NORMAL = 0;
    private static final int LOADING = 1;
    private static final int ERROR = 2;
    private static final int EMPTY = 3;

    private final LinearLayout loadingPanel;
    private final ErrorLayout errorLayout;
    private LoadingState state = new LoadingState(NORMAL);
    private OnRetryListener onRetryListener;
    private boolean parentInterceptClickEvent;

    public interface OnRetryListener {
        void onRetry(Object state);
    }

    /** A state to show: empty() with an icon and a text. */
    public static class LoadingState {
        private final int type;
        private int errorIconId;
        private String errorContent;

        private LoadingState(int type) {
            this.type = type;
        }

        public static LoadingState empty() {
            return new LoadingState(EMPTY);
        }

        public LoadingState setErrorIconId(int errorIconId) {
            this.errorIconId = errorIconId;
            return this;
        }

        public LoadingState setErrorContent(String errorContent) {
            this.errorContent = errorContent;
            return this;
        }
    }

    /** The error and empty panel: icon, text and the retry button. */
    public class ErrorLayout extends LinearLayout {
        private final ImageView iconView;
        private final TextView contentView;
        private final TextView buttonView;
        private OnClickListener retryOnClickListener;

        ErrorLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            iconView = new ImageView(context);
            addView(iconView, new LayoutParams(dp(100), dp(100)));
            contentView = new TextView(context);
            contentView.setTextColor(0xFF666666);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            contentView.setGravity(Gravity.CENTER);
            contentView.setPadding(dp(24), dp(12), dp(24), dp(12));
            addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            buttonView = new TextView(context);
            buttonView.setTextColor(0xFF333333);
            buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            buttonView.setGravity(Gravity.CENTER);
            buttonView.setPadding(dp(20), dp(6), dp(20), dp(6));
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(dp(16));
            frame.setStroke(dp(1), 0xFF999999);
            buttonView.setBackground(frame);
            buttonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryOnClickListener != null) {
                        retryOnClickListener.onClick(v);
                    }
                    if (onRetryListener != null) {
                        onRetryListener.onRetry(state);
                    }
                }
            });
            addView(buttonView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        public TextView getButtonView() {
            return buttonView;
        }

        public void setButtonVisibility(int visibility) {
            buttonView.setVisibility(visibility);
        }

        public void setRetryOnClickListener(OnClickListener listener) {
            this.retryOnClickListener = listener;
        }
    }

    public WDLoadingLayout(Context context) {
        this(context, null);
    }

    public WDLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        loadingPanel = new LinearLayout(context);
        loadingPanel.setOrientation(LinearLayout.VERTICAL);
        loadingPanel.setGravity(Gravity.CENTER);
        loadingPanel.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(36), dp(36)));
        TextView loadingText = new TextView(context);
        loadingText.setText("加载中…");
        loadingText.setTextColor(0xFF999999);
        loadingPanel.addView(loadingText);
        addView(loadingPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorLayout = new ErrorLayout(context);
        addView(errorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingPanel.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from the layout file were added after the panels; the panels go on top.
        bringChildToFront(loadingPanel);
        bringChildToFront(errorLayout);
    }

    /** When on, touches do not pass through while a state shows (none reach the content while loading). */
    public void setParentInterceptClickEvent(boolean intercept) {
        this.parentInterceptClickEvent = intercept;
    }

    public void showLoading() {
        apply(new LoadingState(LOADING));
    }

    public void showNormal() {
        apply(new LoadingState(NORMAL));
    }

    public boolean isLoading() {
        return state.type == LOADING;
    }

    /** A network error shows the network text; any other shows the error's description. */
    public void showError(ThorException e) {
        EmptyViewConfig config = EmptyViewConfig.getConfig();
        if (e != null && e.isNetworkError()) {
            showError(config.networkErrorText, WDErrorIcon.networkError, config.networkErrorButtonText);
        } else {
            showError(e == null ? null : e.getDescription(), WDErrorIcon.systemError, config.requestErrorButtonText);
        }
    }

    public void showError(String message) {
        showError(message, WDErrorIcon.systemError);
    }

    public void showError(String message, int iconId) {
        showError(message, iconId, EmptyViewConfig.getConfig().requestErrorButtonText);
    }

    private void showError(String message, int iconId, String buttonText) {
        String text = TextUtils.isEmpty(message) ? EmptyViewConfig.getConfig().requestErrorText : message;
        apply(new LoadingState(ERROR).setErrorIconId(iconId).setErrorContent(text));
        errorLayout.buttonView.setText(buttonText);
        errorLayout.setButtonVisibility(VISIBLE);
    }

    public void updateLoadingState(LoadingState loadingState) {
        apply(loadingState);
    }

    public ErrorLayout getErrorLayout() {
        return errorLayout;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.onRetryListener = listener;
    }

    private void apply(LoadingState newState) {
        state = newState;
        loadingPanel.setVisibility(newState.type == LOADING ? VISIBLE : GONE);
        boolean showPanel = newState.type == ERROR || newState.type == EMPTY;
        errorLayout.setVisibility(showPanel ? VISIBLE : GONE);
        if (showPanel) {
            errorLayout.iconView.setImageResource(newState.errorIconId);
            errorLayout.contentView.setText(newState.errorContent);
            errorLayout.setButtonVisibility(newState.type == ERROR ? VISIBLE : GONE);
        }
        setVisibility(newState.type == NORMAL && getChildCount() == 2 ? GONE : VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (parentInterceptClickEvent && state.type == LOADING) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (parentInterceptClickEvent && state.type != NORMAL) || super.onTouchEvent(event);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
