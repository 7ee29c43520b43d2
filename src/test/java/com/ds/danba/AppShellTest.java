/*
 * Checks the app's pass-through activities: the two WeChat callback activities and the push popup
 * activity. Each is built with Robolectric and inspected for whether it finishes, the result it
 * sets and the activity it starts.
 */
package com.ds.danba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.ds.danba.aliapi.AliPopupPushActivity;
import com.ds.danba.wxapi.WXEntryActivity;
import com.ds.danba.wxapi.WXPayEntryActivity;
import com.norrenia.payinntegration.activity.BaseWXPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    @Test
    public void weChatCallbacksFinishAndPayAnswersUnpaid() {
        // The same callback intent feeds both WeChat activities, and each must finish during
        // create.
        Intent callback = new Intent().putExtra("callback", "from WeChat");
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, callback).create().get().isFinishing());
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, callback).create().get();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        // The default of true makes a missing EXTRA_PAID fail the check, so the extra must be
        // present and false.
        assertFalse(shadowOf(pay).getResultIntent().getBooleanExtra(BaseWXPayActivity.EXTRA_PAID, true));
    }

    @Test
    public void pushPopupStartsTheLauncherOnlyWhenNoActivityOfTheAppRuns() {
        // Registers a MAIN/LAUNCHER activity in the app's package so that the popup has a launcher
        // to resolve.
        ComponentName launcher = new ComponentName("com.ds.danba", "com.ds.danba.TestLauncher");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, main);

        ActivityController<AliPopupPushActivity> cold = Robolectric.buildActivity(AliPopupPushActivity.class);
        // Before any activity of the app has been created, isAppAlive is false, so create starts
        // the launcher and finishes.
        assertFalse(cold.get().isAppAlive());
        Intent started = shadowOf(cold.create().get()).getNextStartedActivity();
        assertTrue(cold.get().isFinishing());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals("com.ds.danba", started.getComponent().getPackageName());
        cold.destroy();

        // A plain running Activity counts as the app being alive, so the warm popup starts nothing
        // and only finishes.
        ActivityController<Activity> running = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<AliPopupPushActivity> warm = Robolectric.buildActivity(AliPopupPushActivity.class);
        assertTrue(warm.get().isAppAlive());
        assertNull(shadowOf(warm.create().get()).getNextStartedActivity());
        assertTrue(warm.get().isFinishing());
        warm.destroy();
        running.destroy();
        // Once every activity is destroyed, a new popup sees the app as not alive again.
        assertFalse(new AliPopupPushActivity().isAppAlive());
    }
}
