/*
 * Exercises AndroidUtil's layout scaling, dp conversion and main-thread posting,
 * ThreadDispatchUtil's immediate, delayed, async and serial dispatch, and SecretUtils' ciphers.
 * Tests of the main looper drive Robolectric's paused looper with idle() and idleFor(), while
 * tests that use other threads wait on latches with timeouts. DES output is checked against an
 * independent javax.crypto decrypt rather than a SecretUtils decrypt.
 */
package com.norrenia.core.common.Util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.InvalidKeyException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {
    /**
     * Application context shared by every test in this class.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void autoFitScalesSizesMarginsPaddingAndTextByDeviceToDesignRatio() {
        AndroidUtil.init(ctx);
        DisplayMetrics m = ctx.getResources().getDisplayMetrics();
        LinearLayout root = new LinearLayout(ctx);
        ViewGroup.MarginLayoutParams rootParams = new ViewGroup.MarginLayoutParams(200, 100);
        rootParams.setMargins(10, 20, 30, 40);
        root.setLayoutParams(rootParams);
        root.setPadding(8, 8, 8, 8);
        TextView text = new TextView(ctx);
        // Set in pixels, so the expected 20 is the 40 halved with no density conversion in
        // between.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        root.addView(text, new LinearLayout.LayoutParams(100, 50));
        TextView wide = new TextView(ctx);
        root.addView(wide, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // a design twice the device in both directions halves everything
        AndroidUtil.autoFit(root, m.widthPixels * 2, m.heightPixels * 2);

        // Worked through with ratio 0.5: 200 by 100 becomes 100 by 50, margins 10, 20, 30, 40
        // become 5, 10, 15, 20, padding 8 becomes 4, and the child's 100 by 50 becomes 50 by 25.
        assertEquals(100, rootParams.width);
        assertEquals(50, rootParams.height);
        assertEquals(5, rootParams.leftMargin);
        assertEquals(10, rootParams.topMargin);
        assertEquals(15, rootParams.rightMargin);
        assertEquals(20, rootParams.bottomMargin);
        assertEquals(4, root.getPaddingLeft());
        assertEquals(4, root.getPaddingBottom());
        assertEquals(50, text.getLayoutParams().width);
        assertEquals(25, text.getLayoutParams().height);
        assertEquals(20f, text.getTextSize(), 0.01f);
        // match-parent and wrap-content are kept as they are
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, wide.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, wide.getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dp2pxUsesTheScreenDensity() {
        assertEquals(20, AndroidUtil.dp2px(ctx, 10));
    }

    @Test
    public void runOnUIThreadPostsToTheMainLooperWithAndWithoutDelay() {
        AtomicBoolean now = new AtomicBoolean(), later = new AtomicBoolean();
        AndroidUtil.runOnUIThread(() -> now.set(true));
        AndroidUtil.runOnUIThread(() -> later.set(true), 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(now.get());
        assertFalse(later.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(later.get());
    }

    @Test
    public void dispatchToMainRunsAtOnceOnTheMainThreadAndPostsFromAnother() throws Exception {
        AtomicBoolean onMain = new AtomicBoolean(), fromWorker = new AtomicBoolean();
        ThreadDispatchUtil.dispatch_to_main(() -> onMain.set(true));
        assertTrue(onMain.get());
        Thread worker = new Thread(() -> ThreadDispatchUtil.dispatch_to_main(
                () -> fromWorker.set(Looper.myLooper() == Looper.getMainLooper())));
        worker.start();
        worker.join();
        assertFalse(fromWorker.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fromWorker.get());
    }

    @Test
    public void delayedDispatchWaitsMillisecondsAndABackgroundCallerGoesOn() throws Exception {
        CountDownLatch scheduled = new CountDownLatch(1);
        ThreadDispatchUtil.dispatch_synqueue_after(500, scheduled::countDown, true, 0);
        assertFalse(scheduled.await(100, TimeUnit.MILLISECONDS));
        assertTrue(scheduled.await(5, TimeUnit.SECONDS));

        CountDownLatch ran = new CountDownLatch(2);
        Thread worker = new Thread(() -> {
            ThreadDispatchUtil.dispatch_after(ran::countDown, 10);
            ThreadDispatchUtil.dispatch_after(ran::countDown, 10);
        });
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        assertEquals(0, ran.getCount());
    }

    @Test
    public void asyncAndSerialQueuesRunTheirWorkAndTheSerialOneInOrder() throws Exception {
        CountDownLatch done = new CountDownLatch(4);
        List<Integer> order = new CopyOnWriteArrayList<>();
        ThreadDispatchUtil.dispatch_to_asynqueue(done::countDown);
        for (int i = 0; i < 3; i++) {
            final int n = i;
            ThreadDispatchUtil.dispatch_to_synqueue(() -> {
                order.add(n);
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(0, 1, 2), order);
    }

    @Test
    public void tripleDesRoundTrip() throws Exception {
        byte[] key = "0123456789abcdefghijklmn".getBytes("UTF-8");
        String secret = SecretUtils.encrypt3DES("丹巴 news".getBytes("UTF-8"), key);
        assertNotEquals("丹巴 news", secret);
        assertEquals("丹巴 news", SecretUtils.decrypt3DES(secret, key));
    }

    @Test
    public void desEncryptsWithTheDefaultOrAGivenKeyAndAShortKeyFails() throws Exception {
        assertEquals("hello", desDecrypt(SecretUtils.encrypt("hello"), "KEY_HERE"));
        assertEquals("hello", desDecrypt(SecretUtils.encrypt("hello", "another-key"), "another-key"));
        assertThrows(InvalidKeyException.class, () -> SecretUtils.encrypt("hello", "short"));
    }

    /**
     * Plain "DES" gets the provider's default mode and padding, ECB with PKCS5 on the standard
     * JCE. The input is Base64 in Android's DEFAULT flavour, and the decrypted bytes are read as
     * UTF-8.
     */
    private static String desDecrypt(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
    }
}
