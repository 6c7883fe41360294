/*
 * A quantity stepper row with a minus button, a numeric text field and a plus button, kept between
 * minimumLimit and maxAmount. In cart mode (fromFlag 100) a change is not applied on the spot:
 * applyAmountDelta disables both buttons and hands the proposed count to the callback. The field
 * is then settled when an "sku_edit" or "order_confirm_sku_edit" message reaches the subscriber
 * methods, which enable the buttons again. In other modes the amount is stored at once, the
 * buttons are restyled and the callback gets the new value. Typed text is committed when the field
 * loses focus, and closing the soft keyboard forces that. bind supplies the ids and bounds that
 * the subscribers and the clamping read.
 */
package com.jalnelix.transaction.cart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.event.EditCardEvent;
import com.jalnelix.transaction.event.EditOrderConfirmCardEvent;
import com.jalnelix.transaction.util.TransactionUtil;

import java.util.HashMap;

/**
 * Inflates lib_transaction_item_count_alter into itself and serves as the click listener for
 * buttons in their active state. Greyed buttons get separate listeners that only show a toast.
 */
public class ItemAmountAlterView extends LinearLayout implements View.OnClickListener {
    private ImageButton minusButton;
    private ImageButton addButton;
    private EditText amountInput;
    private Context context;
    //100: cart (cart_* events), other values: trade (trade_* events)
    private int fromFlag = 100;
    private OnAmountChangedListener callback;
    private String itemId;
    private String skuId;
    private boolean stockLimited = true;  //true 库存不足，false 超过限购
    /**
     * Only the value 1 changes behaviour, in validateAndCommitInput.
     */
    private int hideStock = 0;
    private String source;
    private String shopId;
    //显示按钮样式
    private int showType;

    /**
     * Last committed amount, and the base for every delta. In cart mode it changes only through
     * setCurrentAmount, from bind or a result message, so typed or tapped values stay pending
     * until a message confirms them.
     */
    private int currentAmount;
    /**
     * Starts at Integer.MAX_VALUE, so the add button stays active until bind sets a real bound.
     */
    private int maxAmount = Integer.MAX_VALUE;
    private int minimumLimit = 1;

    public ItemAmountAlterView(Context context) {
        this(context, null);
    }

    /**
     * Must run after inflation because it looks up the child views. When the context is not an
     * Activity, no focus listener is installed, and this view does not validate or report typed
     * text.
     */
    private void initViews() {
        minusButton = (ImageButton) this.findViewById(R.id.btn_minus);
        addButton = (ImageButton) this.findViewById(R.id.btn_add);
        amountInput = (EditText) this.findViewById(R.id.txt_amount);
        Typeface typeface = AppUtil.getmPriceTypeface();
        amountInput.setTypeface(typeface);

        //default show +
        updateAddButton(true);
        //default show -
        updateMinusButton(true);

        // The layout listener is added only while the field has focus, so keyboard checks run only
        // during editing.
        if (context instanceof Activity) {
            final View contentView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The flag is set when the keyboard is seen open. It is cleared, and focus
                    // dropped, only when the keyboard is now hidden after having been shown.
                    // Dropping focus makes onFocusChange commit the typed amount, so closing the
                    // keyboard acts as confirming the input.
                    if (TransactionUtil.isKeyboardShown(contentView, TransactionUtil.getWindowHeight((Activity) context))) {
                        WdTransaction.getInstance().setSoftKeyboardShow(true);
                    } else if (WdTransaction.getInstance().isSoftKeyboardShow()) {
                        WdTransaction.getInstance().setSoftKeyboardShow(false);
                        amountInput.clearFocus();
                    }
                }
            };

            amountInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String s = amountInput.getText().toString();
                        validateAndCommitInput(s, hideStock);

                        // The same listener instance that was added on focus gain is removed here,
                        // so the checks stop once editing ends.
                        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                    } else {
                        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                    }
                }
            });
        }

        // Tapping the field logs a cart_input event whatever fromFlag is.
        amountInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> mp = new HashMap<>(2);
                mp.put("itemId", itemId);
                if (!TextUtils.isEmpty(shopId)) {
                    mp.put("shopId", shopId);
                }
                TransactionUtil.commitClickEvent("cart_input", mp);
            }
        });
    }

    /**
     * @param currentAmount 需要显示的数量
     * @param maxAmount 需要显示的最大数量，如果是超过限购，maxAmount为限购数量（包括已经购买的，所以要点到最大数量提示文案不同），如果是库存不足，maxAmount为库存数量
     * @param itemId 商品id
     * @param stockLimited 最大数量限制的类型
     * @param source 数据源
     */
    public void bind(int currentAmount, int maxAmount, String itemId, boolean stockLimited, String source, int minLimitNum, int hideStock, String skuIdCart) {
        this.itemId = itemId;
        this.skuId = skuIdCart;
        this.stockLimited = stockLimited;
        this.hideStock = hideStock;
        this.source = source;

        setCurrentAmount(currentAmount);
        setMaxAmount(maxAmount);
        setMinimumLimit(minLimitNum);
        updateButtonStates();
    }

    /**
     * 设置店铺id
     * @param shopId
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Also picks the analytics event name that onClick logs.
     */
    public void setFromFlag(int fromFlag) {
        this.fromFlag = fromFlag;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached row no longer hears the result it waits for, so its buttons are enabled again.
        setButtonsEnabled(true);
    }

    /**
     * Writes both the field and the text but does not restyle the buttons, so callers follow it
     * with updateButtonStates.
     */
    public void setCurrentAmount(int currentAmount) {
        this.currentAmount = currentAmount;
        amountInput.setText(String.valueOf(currentAmount));
    }

    public interface OnAmountChangedListener {
        void onAmountChanged(int newAmount);
    }

    /**
     * The registration call sits in finally, so it runs even when inflating or initViews throws.
     */
    public ItemAmountAlterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            this.context = context;

            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.lib_transaction_item_count_alter, this, true);
            initViews();
        } finally {
            TransactionUtil.registerWhileAttached(this, this);
        }
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map;
        if (fromFlag == 100) {
            map = new HashMap<>(2);
            map.put("itemId", itemId);
            if (!TextUtils.isEmpty(shopId)) {
                map.put("shopId", shopId);
            }
            TransactionUtil.commitClickEvent("cart_addsub", map);
        } else {
            map = new HashMap<>();
            map.put("itemId", itemId);
            TransactionUtil.commitClickEvent("trade_addsub", map);
        }

        int id = v.getId();
        if (id == R.id.btn_add) {
            changeAmount(1);
        } else if (id == R.id.btn_minus) {
            changeAmount(-1);
        }
    }


    @WDSubscribe(route = "sku_edit", thread = ThreadMode.MAIN)
    public void onCardEditResultEvent(WDMessage message) {
        EditCardEvent editEvent = (EditCardEvent) message.getValue();
        if (!TextUtils.equals(editEvent.id, itemId)) {
            return;
        }
        setButtonsEnabled(true);
        if (editEvent.success) {
            setCurrentAmount(editEvent.newCount);
        } else {
            setCurrentAmount(currentAmount);
        }
        updateButtonStates();
    }

    @WDSubscribe(route = "order_confirm_sku_edit", thread = ThreadMode.MAIN)
    public void onOrderConfirmCardEditResultEvent(WDMessage message) {
        EditOrderConfirmCardEvent editEvent = (EditOrderConfirmCardEvent) message.getValue();
        if (editEvent.success) {
            return ;
        }

        if (!TextUtils.equals(editEvent.itemId, itemId)) {
            return ;
        }

        if (!(TextUtils.isEmpty(editEvent.skuId) || TextUtils.isEmpty(skuId))) {
            if (!TextUtils.equals(editEvent.skuId, skuId)) {
                return ;
            }
        }

        setButtonsEnabled(true);
        setCurrentAmount(editEvent.newCount);
        updateButtonStates();
    }

    /**
     * Reads the displayed text, not currentAmount, so it styles what the user sees; empty text
     * leaves both buttons as they are. For example, with minimumLimit 1 and maxAmount 5, text "5"
     * gives an active minus and a grey plus. If minimumLimit is above maxAmount, both turn grey.
     */
    private void updateButtonStates() {
        if (TextUtils.isEmpty(amountInput.getText())) {
            return ;
        }
        int num = TransactionUtil.safeStrToInt(amountInput.getText().toString());
        if (num <= minimumLimit) {
            updateMinusButton(false);
        } else {
            updateMinusButton(true);
        }

        if (num >= maxAmount) {
            updateAddButton(false);
        } else {
            updateAddButton(true);
        }
    }

    /**
     * The grey state swaps the listener instead of disabling the button, so taps still arrive and
     * show a toast whose wording depends on whether minimumLimit is above 1. The grey drawable is
     * the same for every showType.
     */
    private void updateMinusButton(boolean available) {
        if (available) {
            if (showType == 200) {
                minusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lib_transaction_minus_normal_2corners));
            } else {
                minusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lib_transaction_minus_normal));
            }
            minusButton.setOnClickListener(ItemAmountAlterView.this);
        } else {
            minusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lib_transaction_minus_grey));
            minusButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (minimumLimit > 1) {
                        TransactionUtil.showToast("该商品至少要购买"+minimumLimit+"件");
                    } else {
                        TransactionUtil.showToast("商品不能再减少了哦");
                    }

                }
            });
        }
    }

    /**
     * Mirrors updateMinusButton: the active drawable follows showType, and the grey state shows a
     * fixed toast instead of changing the amount.
     */
    private void updateAddButton(boolean available) {
        if (available) {
            if (showType == 200) {
                addButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lib_transaction_add_normal_2corners));
            } else {
                addButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lib_transaction_add_normal));
            }
            addButton.setOnClickListener(ItemAmountAlterView.this);
        } else {
            addButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lib_transaction_add_grey));
            addButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransactionUtil.showToast("不能购买更多了哦");
                }
            });
        }
    }

    /**
     * Bounds are not checked here; the buttons reach this only while updateButtonStates keeps them
     * active.
     */
    public void changeAmount(int delta) {
        if (fromFlag == 100) {
            applyAmountDelta(delta);
        } else {
            setCurrentAmount(currentAmount + delta);
            updateButtonStates();
            if (callback != null) {
                callback.onAmountChanged(currentAmount);
            }
        }

    }

    /**
     * The callback gets the proposed absolute count, not the delta: currentAmount 2 with delta -1
     * reports 1. The buttons stay disabled until a matching result message or a detach enables
     * them, even when no callback is set.
     */
    private void applyAmountDelta(int delta) {
        int newCount = currentAmount + delta;
        setButtonsEnabled(false);
        if (callback != null) {
            callback.onAmountChanged(newCount);
        }
    }

    private void setButtonsEnabled(boolean enable) {
        addButton.setEnabled(enable);
        minusButton.setEnabled(enable);
    }

    /**
     * The && binds tighter than ||, so empty text always gives 1. Out-of-range text gives 1 unless
     * minimumLimit exceeds maxAmount, in which case the parsed value is returned. For example,
     * with min 1 and max 10, "12" gives 1; with min 5 and max 3, "12" gives 12.
     */
    public int getCurrentAmount() {
        String s = amountInput.getText().toString();
        int input = TransactionUtil.safeStrToInt(s);
        if (TextUtils.isEmpty(s) || (input < minimumLimit || input > maxAmount)
                && !(minimumLimit > maxAmount)) {
            return 1;
        }
        return input;
    }

    public void setMaxAmount(int maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinimumLimit(int minimumLimit) {
        this.minimumLimit = minimumLimit;
    }

    public void setCallback(OnAmountChangedListener callback) {
        this.callback = callback;
    }

    /**
     * Sorts the input into three cases: empty, below the minimum, or minimumLimit above maxAmount
     * resets to minimumLimit; above maxAmount is clamped or reset; anything else is taken as
     * typed. Each case writes the target into the text field, then either sends it through
     * applyAmountDelta in cart mode or stores it and notifies the callback.
     */
    private void validateAndCommitInput(String input, int hideStock) {
        if (TextUtils.isEmpty(input)
                || TransactionUtil.safeStrToInt(input) < minimumLimit || minimumLimit > maxAmount) {
            // The resource string is a format with one slot that receives minimumLimit.
            TransactionUtil.showToast(String.format(context.getResources().getString(R.string.lib_transaction_item_num_least_one), String.valueOf(minimumLimit)));
            amountInput.setText(String.valueOf(minimumLimit));
            int delta = minimumLimit - currentAmount;
            if (fromFlag == 100) {
                applyAmountDelta(delta);
            } else {
                currentAmount = minimumLimit;
                updateButtonStates();
                if (callback != null) {
                    callback.onAmountChanged(currentAmount);
                }
            }
            return;
        }
        // Logged for every input that passed the lower-bound check.
        Log.e("ItemAmountAlterView", "num:" + input + ",max:" + maxAmount);
        if (TransactionUtil.safeStrToInt(input) > maxAmount) {
            // With hideStock 1, a stock shortage resets the amount to minimumLimit rather than
            // clamping it. A purchase-limit overflow clamps it to maxAmount.
            if (hideStock == 1) {
                if (stockLimited) {
                    TransactionUtil.showToast("你购买的商品库存有限");
                    amountInput.setText(String.valueOf(minimumLimit));
                    int delta = minimumLimit - currentAmount;
                    if (fromFlag == 100) {
                        applyAmountDelta(delta);
                    } else {
                        currentAmount = minimumLimit;
                        updateButtonStates();
                        if (callback != null) {
                            callback.onAmountChanged(currentAmount);
                        }
                    }
                } else {
                    TransactionUtil.showToast("你购买的商品超过限购数量");
                    amountInput.setText(String.valueOf(maxAmount));
                    int delta = maxAmount - currentAmount;
                    if (fromFlag == 100) {
                        applyAmountDelta(delta);
                    } else
                    {
                        currentAmount = maxAmount;
                        updateButtonStates();
                        if (callback != null) {
                            callback.onAmountChanged(currentAmount);
                        }
                    }
                }
            } else {
                // Without hideStock 1, both reasons clamp to maxAmount and differ only in the
                // toast. For example, with currentAmount 2, maxAmount 5 and typed "8", the text
                // becomes "5", the delta is 3, and cart mode reports 5.
                if (stockLimited) {
                    TransactionUtil.showToast("你购买的商品库存有限");
                } else {
                    TransactionUtil.showToast("你购买的商品超过限购数量");
                }
                amountInput.setText(String.valueOf(maxAmount));
                int delta = maxAmount - currentAmount;
                if (fromFlag == 100) {
                    applyAmountDelta(delta);
                } else
                {
                    currentAmount = maxAmount;
                    updateButtonStates();
                    if (callback != null) {
                        callback.onAmountChanged(currentAmount);
                    }
                }
            }

            return;
        }
        // In range: with currentAmount 4 and typed "2", the delta is -2 and cart mode reports 2 to
        // the callback.
        int delta = TransactionUtil.safeStrToInt(input) - currentAmount;
        if (fromFlag == 100) {
            applyAmountDelta(delta);
        } else {
            currentAmount = TransactionUtil.safeStrToInt(input);
            updateButtonStates();
            if (callback != null) {
                callback.onAmountChanged(currentAmount);
            }
        }
    }

    /**
     * Sets base drawables right away. Calling it after bind replaces the active or grey look
     * chosen by updateButtonStates until the next update, while the click listeners stay as they
     * were. The value 200 also picks the active drawables that the update methods use later.
     */
    public void setShowType(int showType) {
        this.showType = showType;
        if (this.showType == 200) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.lib_transaction_minus_2corners);
            minusButton.setBackgroundDrawable(drawable);
            drawable = context.getResources().getDrawable(R.drawable.lib_transaction_add_2corners);
            addButton.setBackgroundDrawable(drawable);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.lib_transaction_minus);
            minusButton.setBackgroundDrawable(drawable);
            drawable = context.getResources().getDrawable(R.drawable.lib_transaction_add);
            addButton.setBackgroundDrawable(drawable);
        }
    }
}
