package com.norrenia.payinntegration.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the payment library's WeChat pay callback screen (the real one wraps the WeChat
 * SDK): it takes the pay callback, answers unpaid (RESULT_CANCELED, {@link #EXTRA_PAID} false) and
 * finishes.
 */
public class BaseWXPayActivity extends Activity {
    public static final String EXTRA_PAID = "com.norrenia.payinntegration.paid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_PAID, false));
        finish();
    }
}
