/*
 * Checks SuccessDialog's countdown on its button and its two ways of closing, advancing the paused
 * main looper's clock with idleFor. The label reads 3 right after show and reaches 0 after three
 * seconds. The dialog closes one second later. A button click closes it at once.
 */
package com.norrenia.coupon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import com.norrenia.coupon.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuccessDialogTest {
    /**
     * The last idle after the click leaves the label at 3, showing the countdown started by the
     * second show does not keep ticking once the click has closed the dialog.
     */
    @Test
    public void countsDownAndClosesAfterFourSecondsOrAtOnceOnTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuccessDialog dialog = new SuccessDialog(activity);
        Button button = dialog.findViewById(R.id.button_know);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("知道了（3)", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("知道了（0)", button.getText().toString());
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());

        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("知道了（3)", button.getText().toString());
    }
}
