/*
 * Shows a bold prefix, a plain suffix and a red remaining time that counts down to an end time
 * given in epoch seconds, refreshed every 100 ms. startCountDown stores the end time and labels
 * and starts a TextCountDownTimer. Each tick recomputes the remaining time from the wall clock
 * rather than from the timer's own count. Detaching cancels the timer, and reattaching restarts it
 * from the stored end time. setLabels writes a static label with no time.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalnelix.android.wdb.business.common.span.WdStyleSpan;

import java.lang.ref.WeakReference;

/**
 * describe:
 * 倒计时文本：加粗前缀、后缀和高亮的剩余时间
 */

public class TransactionCountDownTextView extends AppCompatTextView {

    /**
     * End time in seconds since the epoch; it is multiplied by 1000 wherever it is compared with
     * System.currentTimeMillis.
     */
    private long endTimeSeconds;
    /**
     * Non-null means a countdown was started and has not finished. onDetachedFromWindow cancels it
     * but keeps the reference, so onAttachedToWindow knows to restart.
     */
    private CountDownTimer countDownTimer;
    private String prefixText;
    private String suffixText;

    public TransactionCountDownTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    class TextCountDownTimer extends CountDownTimer {

        private WeakReference<TransactionCountDownTextView> viewRef;

        public TextCountDownTimer(long millisInFuture, long countDownInterval, TransactionCountDownTextView view) {
            super(millisInFuture, countDownInterval);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (viewRef != null && viewRef.get() != null) {
                // Uses the stored end time instead of millisUntilFinished, so the text follows the
                // real clock. The 100 ms added before display turns 2420 ms left into 2520, which
                // shows 2.5 instead of 2.4.
                long left = endTimeSeconds * 1000 - System.currentTimeMillis();
                viewRef.get().setRemainingTime(left + 100);
            }
        }

        @Override
        public void onFinish() {
            // Clearing the field here keeps onAttachedToWindow from restarting a finished
            // countdown.
            countDownTimer = null;
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().setRemainingTime(0);
            }
        }
    }

    /**
     * A running timer is cancelled first, so repeated calls never leave two timers writing the
     * text. An end time at or before now shows 0.0 seconds and starts nothing; an end time 100 s
     * ahead starts a 100000 ms timer.
     */
    public void startCountDown(String leftAlias, String rightAlias, long endTimes) {
        endTimeSeconds = endTimes;
        prefixText = leftAlias + "  ";
        suffixText = rightAlias + " ";
        long timeLeft = endTimes * 1000 - System.currentTimeMillis();
        setVisibility(VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (timeLeft <= 0) {
            setRemainingTime(0);
        } else {
            setRemainingTime(timeLeft);
            countDownTimer = new TextCountDownTimer(timeLeft, 100, this).start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if a timer was running at detach time; if the end time passed in the
        // meantime, it clears the timer and shows zero.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            long timeLeft = endTimeSeconds * 1000 - System.currentTimeMillis();
            if (timeLeft > 0) {
                setRemainingTime(timeLeft);
                countDownTimer = new TextCountDownTimer(timeLeft, 100, this).start();
            } else {
                countDownTimer = null;
                setRemainingTime(0);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Sets the prefix and suffix that later countdown updates reuse; action is appended in red and
     * left out when empty.
     */
    public void setLabels(String leftAlias, String rightAlias, String action) {
        prefixText = leftAlias + "  ";
        suffixText = rightAlias + " ";

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(prefixText);
        spannableStringBuilder.setSpan(new WdStyleSpan(Typeface.BOLD), spannableStringBuilder.length() - prefixText.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(suffixText);
        if (!TextUtils.isEmpty(action)) {
            spannableStringBuilder.append(action);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFFF2263F), spannableStringBuilder.length() - action.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannableStringBuilder);
    }

    private void setRemainingTime(long millisUntilFinished) {

        // Example: 90061500 ms gives 1 day, 1 hour, 1 minute and 1 + 0.5 seconds, shown as
        // 1天1小时1分钟1.5秒. Seconds are whole seconds mod 60 plus the millisecond fraction, formatted
        // to one decimal.
        double second = (millisUntilFinished / 1000) % 60;
        double milliSecond = (millisUntilFinished % 1000) / 1000.0;
        second += milliSecond;
        long minute = (millisUntilFinished / (1000 * 60)) % 60;
        long hour = (millisUntilFinished / (1000 * 60 * 60)) % 24;
        long day = (millisUntilFinished / (1000 * 60 * 60)) / 24;

        String remainTime = String.format("%.1f", second);
        String remainMin = String.valueOf(minute);
        String remainHour = String.valueOf(hour);
        String remainDay = String.valueOf(day);
        StringBuilder textBuilder = new StringBuilder();
        // Day, hour and minute parts appear only when non-zero, while seconds always appear, so 0
        // ms shows 0.0秒.
        if (!"0".equals(remainDay)) {
            textBuilder.append(remainDay).append("天");
        }
        if (!"0".equals(remainHour)) {
            textBuilder.append(remainHour).append("小时");
        }
        if (!"0".equals(remainMin)) {
            textBuilder.append(remainMin).append("分钟");
        }
        textBuilder.append(remainTime).append("秒");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(prefixText);
        spannableStringBuilder.setSpan(new WdStyleSpan(Typeface.BOLD), spannableStringBuilder.length() - prefixText.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(suffixText);
        spannableStringBuilder.append(textBuilder);
        // The red span covers only the time text, located by its length from the end.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFFF2263F), spannableStringBuilder.length() - textBuilder.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableStringBuilder);
    }
}
