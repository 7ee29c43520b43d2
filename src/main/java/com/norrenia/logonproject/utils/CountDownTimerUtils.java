package com.norrenia.logonproject.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Shows the seconds left on the given TextView, which is not clickable until the count ends and
 * then gets its text back.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView mTextView;
    private final CharSequence mText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        // The text shown at construction is what onFinish restores, so build this after the button
        // has its final text.
        this.mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Rounds up, e.g. 59,001 ms left shows 60, so the last second shows 1, not 0.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mText);
        mTextView.setClickable(true);
    }
}
