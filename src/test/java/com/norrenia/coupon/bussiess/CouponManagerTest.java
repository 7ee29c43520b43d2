/*
 * Drives CouponManager against the shared StubServer through an IScannerView that records each
 * callback as a string in events. next() idles the main looper until an event exists and removes
 * the oldest, so assertions read answers in the order they arrived. The selected merchant is
 * static on CouponManager, so setUp selects merchant 1 again before every test, undoing what an
 * earlier test changed.
 */
package com.norrenia.coupon.bussiess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrenia.core.AppApiManager;
import com.norrenia.core.IAppApi;
import com.norrenia.coupon.model.CodeModel;
import com.norrenia.coupon.model.MerchantEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays the scanner screen: it hands in an IScannerView and selects the merchant. */
@RunWith(RobolectricTestRunner.class)
public class CouponManagerTest {
    private final List<String> events = new ArrayList<>();
    private final IScannerView view = new IScannerView() {
        @Override
        public void showError(String msg) {
            events.add("error " + msg);
        }

        @Override
        public void getCodeInfoSuccess(CodeModel codeModel) {
            // Gson turns the CodeModel into JSON so its fields can be read by their serialized
            // names, giving one line of code, title, amount, expiry date and used flag.
            JsonObject c = new Gson().toJsonTree(codeModel).getAsJsonObject();
            events.add("info " + c.get("code").getAsString() + " " + c.get("title").getAsString() + " "
                    + c.get("amount").getAsInt() + " " + c.get("expire_date").getAsString() + " " + c.get("used").getAsBoolean());
        }

        @Override
        public void useCodeSuccess() {
            events.add("used");
        }
    };
    private CouponManager manager;

    @Before
    public void setUp() throws Exception {
        stubserver.StubServer.shared();
        manager = new CouponManager(view);
        selectMerchant(1);
    }

    private static void selectMerchant(int id) {
        CouponManager.setSelectedMerchant(new Gson().fromJson("{\"id\":" + id + "}", MerchantEntity.class));
    }

    /**
     * Waits up to 500 rounds of 10 ms each, idling the main looper every round. It returns null on
     * timeout so the assertEquals fails with a readable value.
     */
    private String next() throws InterruptedException {
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events.isEmpty() ? null : events.remove(0);
    }

    @Test
    public void checksACodeOfTheSelectedMerchant() throws Exception {
        // Each answer is awaited before the next call, so a success and two different errors map
        // one-to-one onto the three codes.
        manager.checkCouponCode("DB1001");
        assertEquals("info DB1001 门票立减20元 20 2030-12-31 false", next());
        manager.checkCouponCode("NOPE");
        assertEquals("error 优惠券不存在", next());
        manager.checkCouponCode("DB2001");
        assertEquals("error 该优惠券不属于本商户", next());
    }

    @Test
    public void usesACodeOnlyOnce() throws Exception {
        // After a successful use, both a second use and a check of the same code report the same
        // error.
        manager.useCouponCode("DB1002");
        assertEquals("used", next());
        manager.useCouponCode("DB1002");
        assertEquals("error 优惠券已使用", next());
        manager.checkCouponCode("DB1002");
        assertEquals("error 优惠券已使用", next());
    }

    @Test
    public void sendsNothingWithoutMerchantOrNetwork() throws Exception {
        // With no merchant selected, the first two calls add no event: the next event is the
        // answer to the check made after merchant 1 is selected again.
        CouponManager.setSelectedMerchant(null);
        manager.useCouponCode("DB1003");
        manager.checkCouponCode("DB1003");
        selectMerchant(1);
        manager.checkCouponCode("DB1003");
        assertEquals("info DB1003 门票立减5元 5 2030-12-31 false", next());

        IAppApi appApi = AppApiManager.getInstance().getAppApi();
        // Port 1 on localhost refuses the connection, and the manager reports it with the same
        // message as no network. The manager is built while the replaced API is set, and the old
        // API is restored before waiting so the following calls use the real server again.
        AppApiManager.getInstance().setAppApi(() -> "http://localhost:1");
        new CouponManager(view).checkCouponCode("DB1003");
        AppApiManager.getInstance().setAppApi(appApi);
        assertEquals("error 暂无可用网络", next());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network gives two events in call order, one for the check and one for the
        // use.
        shadowOf(cm).setActiveNetworkInfo(null);
        manager.checkCouponCode("DB1003");
        manager.useCouponCode("DB1003");
        assertEquals("error 暂无可用网络", next());
        assertEquals("error 暂无可用网络", next());
    }
}
