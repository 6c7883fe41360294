/*
 * Quantity stepper for one cart SKU. The plus and minus icons change the amount by one, and the
 * text field takes typed input that is committed when it loses focus. Each change is checked
 * against minAmount and maxAmount, and the buttons' colours and click handlers are swapped to show
 * the limits. The new amount is reported to the OnAmountChangeListener. A later "sku_edit" message
 * for the matching itemId either confirms the amount or puts back confirmedAmount.
 */
package com.jalnelix.transaction.cart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.event.EditCardEvent;
import com.jalnelix.transaction.util.TransactionUtil;

import java.util.HashMap;

/**
 * sku 数量加减器
 */
public class SkuItemAmountAlterView extends LinearLayout implements View.OnClickListener {

    private VIcon addButton;
    private VIcon minusButton;
    private EditText amountEditText;
    /**
     * The amount the buttons step from: changeAmount adds to this field, not to the text, while
     * commitInput sets it from parsed text.
     */
    private int currentAmount;
    private int maxAmount;
    private int minAmount;
    /**
     * Last amount accepted by bind or by a successful sku_edit event; a failed event writes it
     * back to the field.
     */
    private int confirmedAmount;

    private String itemId;
    private String shopId;
    /**
     * Chooses which over-limit toast appears and, when autoCorrect is on, whether too large an
     * input drops to minAmount (true) or to maxAmount (false).
     */
    private boolean stockLimited;
    private OnAmountChangeListener callback;
    private boolean autoCorrect;
    private Context context;

    public SkuItemAmountAlterView (Context context) {
        this(context,null);
    }


    public SkuItemAmountAlterView (Context context, AttributeSet attrs) {
        super(context, attrs);
        // The registration call sits in finally, so it runs even if inflating the layout or
        // initViews throws.
        try {
            // Defaults until bind runs: no practical upper limit, a minimum of 1, and
            // stock-limited messages.
            maxAmount = Integer.MAX_VALUE;
            minAmount = 1;
            stockLimited = true;
            this.context = context;
            LayoutInflater.from(context).inflate(R.layout.lib_transaction_sku_item_count_alter, this, true);
            initViews();
        } finally {
            TransactionUtil.registerWhileAttached(this, this);
        }
    }

    private void initViews () {
        minusButton = findViewById(R.id.btn_minus);
        minusButton.setIconData("&#xe73e;");
        addButton = findViewById(R.id.btn_add);
        addButton.setIconData("&#xe736;");
        amountEditText = findViewById(R.id.txt_amount);
        Typeface typeface = AppUtil.getmPriceTypeface();
        amountEditText.setTypeface(typeface);
        // Both buttons start dark and wired to this view's onClick, before any limits are known.
        updateAddButton(true);
        updateMinusButton(true);

        // The focus listener is only installed when the context is an Activity, and commitInput is
        // only reached through that listener, so typed input is committed only in that case.
        if (context instanceof Activity) {
            final View rootView = ((Activity) (context)).getWindow().getDecorView().findViewById(android.R.id.content);
            final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Clearing focus here when the keyboard closes fires the focus listener below,
                    // which commits the typed amount. A layout pass with the keyboard shown sets
                    // the shared flag to true.
                    if (!TransactionUtil.isKeyboardShown(rootView, TransactionUtil.getWindowHeight((Activity) context)) && WdTransaction.getInstance().isSoftKeyboardShow()) {
                        //键盘 隐藏了
                        WdTransaction.getInstance().setSoftKeyboardShow(false);
                        amountEditText.clearFocus();
                    } else if (TransactionUtil.isKeyboardShown(rootView, TransactionUtil.getWindowHeight((Activity) context))) {
                        //键盘 出现了
                        WdTransaction.getInstance().setSoftKeyboardShow(true);
                    }
                }
            };
            // Keyboard watching is active only while the field has focus: the layout listener is
            // added on focus gain and removed on focus loss, right after the typed text is
            // committed.
            amountEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String commitText = amountEditText.getText().toString();
                        commitInput(commitText, autoCorrect);
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);

                    } else {
                        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                    }
                }
            });
        }

        // Tapping the field logs a "cart_input" event with the itemId, and adds shopId only when
        // it is non-empty.
        amountEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> args = new HashMap<>(2);
                args.put("itemId", itemId);
                //埋点添加shopId
                if(!TextUtils.isEmpty(shopId))
                    args.put("shopId",shopId);
                TransactionUtil.commitClickEvent("cart_input", args);
            }
        });
    }

    /**
     * Reads the field text rather than currentAmount. When the limits are consistent, empty or
     * out-of-range text returns 1 rather than minAmount: with min 2, max 10 and text "12" the
     * result is 1. If minAmount exceeds maxAmount, the range test is skipped and the parsed value
     * is returned.
     */
    public int getCurrentAmount () {
        String amount = amountEditText.getText().toString();
        int value = TransactionUtil.safeStrToInt(amount);
        if (TextUtils.isEmpty(amount) || (value < minAmount || value > maxAmount) && minAmount <= maxAmount) {
            return 1;
        }
        return TransactionUtil.safeStrToInt(amount);
    }

    /**
     * The amount is written before the limits are set, and updateButtonStates runs last so the
     * buttons reflect the new limits. A minimumLimit of 1 or less gives minimum 1; a minimumLimit
     * of 3 gives minimum 3.
     */
    public void bind (int currentAmount, int maxAmount, String itemId, boolean stockLimited, String shopId, int minimumLimit, boolean autoCorrect) {
        this.itemId = itemId;
        this.shopId = shopId;
        this.stockLimited = stockLimited;
        this.autoCorrect = autoCorrect;
        setCurrentAmount(currentAmount);
        // Records the incoming amount as the rollback target for a failed sku_edit event.
        this.confirmedAmount = currentAmount;
        setMaxAmount(maxAmount);
        if (minimumLimit <= 1) {
            setMinimumLimit(1);
        } else {
            setMinimumLimit(minimumLimit);
        }
        // Runs after the limits are set, so a bound amount of 5 with max 5 greys the add button at
        // once.
        updateButtonStates();
    }

    public void setShopId (String shopId){
        this.shopId = shopId;
    }

    public void setCurrentAmount (int amount) {
        this.currentAmount = amount;
        amountEditText.setText(String.valueOf(amount));
    }

    public void setMaxAmount (int maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinimumLimit (int minAmount) {
        this.minAmount = minAmount;
    }

    /**
     * Empty text leaves both buttons as they were. Otherwise minus is disabled at or below
     * minAmount and add at or above maxAmount: with min 1, max 5 and text "5", minus stays enabled
     * and add is disabled.
     */
    private void updateButtonStates () {
        if (TextUtils.isEmpty(amountEditText.getText())) {
            return;
        }
        if (TransactionUtil.safeStrToInt(amountEditText.getText().toString()) <= minAmount) {
            updateMinusButton(false);
        } else {
            updateMinusButton(true);
        }

        if (TransactionUtil.safeStrToInt(amountEditText.getText().toString()) >= maxAmount) {
            updateAddButton(false);
        } else {
            updateAddButton(true);
        }
    }

    /**
     * No clamping happens here. Stepping past a limit is prevented only because a disabled
     * button's listener shows a toast instead of calling back into this view. The callback gets
     * the new amount at once, before any sku_edit confirmation.
     */
    public void changeAmount (int delta) {
        setCurrentAmount(currentAmount + delta);
        updateButtonStates();
        if (callback != null) {
            callback.onAmountChanged(currentAmount);
        }
    }

    @Override
    public void onClick (View v) {
        // Every press that reaches this handler logs "trade_addsub" first, and then the view id
        // chooses the direction.
        HashMap<String, String> args = new HashMap<>();
        args.put("itemId", itemId);
        TransactionUtil.commitClickEvent("trade_addsub", args);

        int id = v.getId();
        if (id == R.id.btn_add) {
            changeAmount(1);
        } else if (id == R.id.btn_minus) {
            changeAmount(-1);
        }
    }

    public void setCallback (OnAmountChangeListener callback) {
        this.callback = callback;
    }

    /**
     * Disabling swaps the click listener instead of calling setEnabled, so a tap on a greyed
     * button still lands and explains the limit in a toast.
     */
    private void updateAddButton (boolean enable) {
        if (enable) {
            addButton.setColor(Color.parseColor("#666666"));
            addButton.setOnClickListener(this);
        } else {
            addButton.setColor(Color.parseColor("#C0C0C0"));
            addButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick (View v) {
                    TransactionUtil.showToast("不能购买更多了哦");
                }
            });
        }
    }

    private void updateMinusButton (boolean enable) {
        if (enable) {
            minusButton.setColor(Color.parseColor("#666666"));
            minusButton.setOnClickListener(this);
        } else {
            minusButton.setColor(Color.parseColor("#C0C0C0"));
            minusButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick (View v) {
                    // With a minimum above 1, the toast states that minimum; otherwise it shows
                    // the plain "cannot decrease" text.
                    if (minAmount > 1) {
                        TransactionUtil.showToast("该商品至少要购买" + SkuItemAmountAlterView.this.minAmount + "件");
                    } else {
                        TransactionUtil.showToast("商品不能再减少了哦");
                    }
                }
            });
        }
    }

    /**
     * Checks run in order: empty text, then below minAmount or inconsistent limits, then above
     * maxAmount, and finally a valid value that is accepted as typed. Each branch updates the
     * buttons and notifies the callback. Example with min 1 and max 5: "0" becomes 1; "8" becomes
     * 1 with autoCorrect and stockLimited, 5 with autoCorrect and not stockLimited, and 5 without
     * autoCorrect.
     */
    private void commitInput (String num, boolean autoCorrect) {
        if (TextUtils.isEmpty(num)) {
            TransactionUtil.showToast(String.format(context.getResources().getString(R.string.lib_transaction_item_num_least_one), String.valueOf(minAmount)));
            amountEditText.setText(String.valueOf(minAmount));
            currentAmount = minAmount;
            updateButtonStates();
            if (callback != null) {
                callback.onAmountChanged(currentAmount);
            }
            return;
        }
        if (TransactionUtil.safeStrToInt(num) < minAmount || minAmount > maxAmount) {
            TransactionUtil.showToast(String.format(context.getResources().getString(R.string.lib_transaction_item_num_least_one), String.valueOf(minAmount)));
            amountEditText.setText(String.valueOf(minAmount));
            currentAmount = minAmount;
            updateButtonStates();
            if (callback != null) {
                callback.onAmountChanged(currentAmount);
            }

            return;
        }

        Log.e("zxy", "num:" + num + ",max:" + maxAmount);

        if (TransactionUtil.safeStrToInt(num) > maxAmount) {
            if (autoCorrect) {
                if (stockLimited) {
                    TransactionUtil.showToast("你购买的商品库存有限");
                    amountEditText.setText(String.valueOf(minAmount));
                } else {
                    TransactionUtil.showToast("你购买的商品超过限购数量");
                    amountEditText.setText(String.valueOf(maxAmount));
                }
                if (stockLimited) {
                    currentAmount = minAmount;
                } else {
                    currentAmount = maxAmount;
                }
                updateButtonStates();
                if (callback != null) {
                    callback.onAmountChanged(currentAmount);
                }
            } else {
                if (stockLimited) {
                    TransactionUtil.showToast("你购买的商品库存有限");
                } else {
                    TransactionUtil.showToast("你购买的商品超过限购数量");
                }
                amountEditText.setText(String.valueOf(maxAmount));
                currentAmount = maxAmount;
                updateButtonStates();
                if (callback != null) {
                    callback.onAmountChanged(currentAmount);
                }
            }
        } else {
            currentAmount = TransactionUtil.safeStrToInt(num);
            updateButtonStates();
            if (callback != null) {
                callback.onAmountChanged(currentAmount);
            }
        }
    }

    /**
     * Uses View enabled state, which is separate from the colour and listener swap that
     * updateAddButton and updateMinusButton perform.
     */
    private void setButtonsEnabled (boolean enable) {
        addButton.setEnabled(enable);
        minusButton.setEnabled(enable);
    }

    @Override
    protected void onAttachedToWindow () {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow () {
        super.onDetachedFromWindow();
    }

    /**
     * Delivered on the main thread. Events for other items are ignored. On failure, the field
     * reverts to the last confirmed value. The callback is not notified
     * here.
     */
    @WDSubscribe(route = "sku_edit", thread = ThreadMode.MAIN)
    public void onCardEditResultEvent (WDMessage message) {
        // TextUtils.equals also counts two null ids as a match. Both buttons are re-enabled before
        // the amount is applied, and updateButtonStates then applies the limits to whichever
        // amount was kept.
        EditCardEvent event = (EditCardEvent) message.getValue();
        if (!TextUtils.equals(event.id, itemId)) {
            return;
        }
        setButtonsEnabled(true);
        if (event.success) {
            setCurrentAmount(event.newCount);
            confirmedAmount = event.newCount;
        } else {
            setCurrentAmount(confirmedAmount);
        }
        updateButtonStates();
    }

    /**
     * Called with the amount after each step, each committed input and each correction, but not
     * after sku_edit events.
     */
    public interface OnAmountChangeListener {
        void onAmountChanged (int newVal);
    }

}
