/*
 * Lets any fragment be shown as a screen of its own: callers pass the fragment's class name and a
 * Bundle through start or newIntent, and onCreate instantiates that class through the fragment
 * factory and places it over the whole content area. The long overload wraps a single value under
 * KEY_FRAGMENT_PARAM, which the fragment reads from its arguments.
 */
package com.norrenia.core.common.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Generic screen that hosts the fragment named by its class name, with the given arguments. A
 * result the fragment sets on this activity goes back to whoever started it for a result.
 */
public class DefaultFragmentActivity extends AppCompatActivity {
    public static final String KEY_FRAGMENT_NAME = "com.norrenia.lzcms.liveroom.DefaultFragmentActivity_fragment_name";
    public static final String KEY_FRAGMENT_ARGS = "com.norrenia.lzcms.liveroom.DefaultFragmentActivity_fragment_args";
    public static final String KEY_FRAGMENT_PARAM = "com.norrenia.lzcms.liveroom.DefaultFragmentActivity_fragment_PRRAM";

    public static void start(Context context, String fragmentClass, long param) {
        Bundle args = new Bundle();
        args.putLong(KEY_FRAGMENT_PARAM, param);
        start(context, fragmentClass, args);
    }

    public static void start(Context context, String fragmentClass, Bundle args) {
        context.startActivity(newIntent(context, fragmentClass, args));
    }

    public static Intent newIntent(Context context, String fragmentClass, Bundle args) {
        Intent intent = new Intent(context, DefaultFragmentActivity.class);
        intent.putExtra(KEY_FRAGMENT_NAME, fragmentClass);
        intent.putExtra(KEY_FRAGMENT_ARGS, args);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires NEW_TASK or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(KEY_FRAGMENT_NAME));
            fragment.setArguments(getIntent().getBundleExtra(KEY_FRAGMENT_ARGS));
            // commitNow adds the fragment synchronously, so it exists before onCreate returns.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        }
    }
}
