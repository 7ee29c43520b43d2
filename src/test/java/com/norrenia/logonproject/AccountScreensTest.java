/*
 * Exercises the account screens, each hosted in DefaultFragmentActivity through screen(), against
 * the shared StubServer over real HTTP. signIn puts an account into CoreApp before a screen opens,
 * and serverAccount reads the stored account back so a test can check what reached the server.
 * click() idles the main looper after each tap, but server answers arrive later, so tests wait
 * with await() or awaitToast(). awaitToast resets ShadowToast so a later wait cannot match a stale
 * toast, and sendCode takes the verification code from what the server prints to System.out.
 */
package com.norrenia.logonproject;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.norrenia.core.CoreApp;
import com.norrenia.core.common.act.DefaultFragmentActivity;
import com.norrenia.core.common.model.Account;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.logonproject.dzfragment.AddPhoneFragment;
import com.norrenia.logonproject.dzfragment.ChangeMainInfoFragment;
import com.norrenia.logonproject.dzfragment.ChangePhoneFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Runs before each test so the server is up before any screen sends a request.
     */
    @Before
    public void startServer() throws Exception {
        StubServer.shared();
    }

    @Test
    public void bindPhoneChecksInputsCountsDownAndBindsWithTheSentCode() throws Exception {
        signIn("tok-binder", "binder", "");
        Activity a = open(AddPhoneFragment.class);
        click(a, R.id.verity_comfirm_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.pa_v_telpe_edt, "13900000001");
        click(a, R.id.verity_comfirm_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.pa_v_telpe_edt, "1390000000");
        click(a, R.id.verity_retry_btn);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text(a, R.id.verity_retry_btn));

        type(a, R.id.pa_v_telpe_edt, "13900000001");
        String code = sendCode(a);
        TextView retry = a.findViewById(R.id.verity_retry_btn);
        assertEquals("60秒后重新获取", retry.getText().toString());
        assertFalse(retry.isClickable());
        // 61 seconds is one second past the countdown, enough for the label and the clickability
        // to be restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", retry.getText().toString());
        assertTrue(retry.isClickable());

        // Prefixing 0 gives seven characters, which can never match the six-digit code that was
        // sent.
        type(a, R.id.verfy_number_edt, "0" + code);
        click(a, R.id.verity_comfirm_btn);
        awaitToast("验证码错误");
        assertFalse(a.isFinishing());
        type(a, R.id.verfy_number_edt, code);
        click(a, R.id.verity_comfirm_btn);
        await(a::isFinishing);
        assertResult(a, 12, "veritelphone", "13900000001");
    }

    @Test
    public void bindingAPhoneOfAnotherAccountMergesOnConfirmAndSavesTheMergedAccount() throws Exception {
        signIn("tok-guest", "guest", "");
        FragmentActivity a = open(AddPhoneFragment.class);
        type(a, R.id.pa_v_telpe_edt, "13800000003");
        type(a, R.id.verfy_number_edt, sendCode(a));
        click(a, R.id.verity_comfirm_btn);
        View dialog = dialogView(a);
        assertTrue(text(dialog, R.id.tv_add_phone_hint).contains("50012"));
        assertFalse(a.isFinishing());

        dialog.findViewById(R.id.ada_phone_y).performClick();
        await(a::isFinishing);
        assertResult(a, 12, "veritelphone", "13800000003");
        // After the in-memory account is cleared, getCurrentAccount returns the merged owner
        // account, showing that the merged account was saved and not only held in memory.
        CoreApp.getInstance().setCurrentAccount(null);
        Account saved = CoreApp.getInstance().getCurrentAccount();
        assertEquals("tok-owner", saved.getToken());
        assertEquals("owner", saved.getUser().getNickname());
    }

    @Test
    public void aShownDialogComesBackWithItsTextWhenTheScreenTurns() throws Exception {
        signIn("tok-binder", "binder", "");
        ActivityController<DefaultFragmentActivity> bind = screen(AddPhoneFragment.class);
        type(bind.get(), R.id.pa_v_telpe_edt, "13800000003");
        type(bind.get(), R.id.verfy_number_edt, sendCode(bind.get()));
        click(bind.get(), R.id.verity_comfirm_btn);
        String hint = text(dialogView(bind.get()), R.id.tv_add_phone_hint);
        // recreate() destroys and rebuilds the activity, so dialogView finds the restored
        // DialogFragment and its hint must match the one captured before.
        bind.recreate();
        assertEquals(hint, text(dialogView(bind.get()), R.id.tv_add_phone_hint));

        ActivityController<DefaultFragmentActivity> info = screen(ChangeMainInfoFragment.class);
        click(info.get(), R.id.person_name_layout);
        info.recreate();
        assertEquals("请输入昵称", text(dialogView(info.get()), R.id.tv_title));
    }

    @Test
    public void changePhoneGoesThroughItsThreeStepsAndStaysOnBadInput() throws Exception {
        signIn("tok-mover", "mover", "");
        Activity a = open(ChangePhoneFragment.class);
        type(a, R.id.pa_v_telpe_edt, "1380000000");
        type(a, R.id.verfy_number_edt, "13900000004");
        click(a, R.id.verity_comfirm_btn);
        assertEquals("旧手机号格式错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.pa_v_telpe_edt, "13800000009");
        click(a, R.id.verity_comfirm_btn);
        awaitToast("原手机号不正确");
        assertEquals(View.GONE, a.findViewById(R.id.verity_retry_btn).getVisibility());

        type(a, R.id.pa_v_telpe_edt, "13800000004");
        click(a, R.id.verity_comfirm_btn);
        await(() -> a.findViewById(R.id.verity_retry_btn).getVisibility() == View.VISIBLE);
        assertEquals("13900000004", text(a, R.id.pa_v_telpe_edt));
        assertFalse(a.findViewById(R.id.pa_v_telpe_edt).isEnabled());
        assertEquals("", text(a, R.id.verfy_number_edt));

        click(a, R.id.verity_comfirm_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String code = sendCode(a);
        type(a, R.id.verfy_number_edt, "0" + code);
        click(a, R.id.verity_comfirm_btn);
        awaitToast("验证码错误");
        assertEquals(View.GONE, a.findViewById(R.id.ll_change_ok).getVisibility());
        type(a, R.id.verfy_number_edt, code);
        click(a, R.id.verity_comfirm_btn);
        await(() -> a.findViewById(R.id.ll_change_ok).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ll_change_ing).getVisibility());
        assertEquals("我知道了", text(a, R.id.verity_comfirm_btn));
        assertFalse(a.isFinishing());

        click(a, R.id.verity_comfirm_btn);
        assertResult(a, 12, "veritelphone", "13900000004");
        // serverAccount returns the raw JSON body, so a substring match is enough to see the new
        // phone stored.
        assertTrue(serverAccount("tok-mover").contains("\"phone\":\"13900000004\""));
    }

    @Test
    public void nicknameEditIsFilteredKeptOverACancelledPickAndReachesTheServer() throws Exception {
        signIn("tok-editor", "editor", "旧简介");
        FragmentActivity a = open(ChangeMainInfoFragment.class);
        assertEquals("editor", text(a, R.id.person_nick_tx));
        assertEquals("旧简介", text(a, R.id.person_sign_tx));
        click(a, R.id.verity_comfirm_btn);
        assertEquals("你还没有修改过个人信息", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        click(a, R.id.person_name_layout);
        View dialog = dialogView(a);
        EditText input = dialog.findViewById(R.id.et_input);
        input.setText("新 名字_1!");
        assertEquals("新名字1", input.getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("新名字1", text(a, R.id.person_nick_tx));

        Intent pick = pickImage(a);
        shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
        click(a, R.id.verity_comfirm_btn);
        await(a::isFinishing);
        assertResult(a, 20, "isChange", "Change");
        assertEquals("新名字1", new Gson().fromJson(serverAccount("tok-editor"), Account.class).getUser().getNickname());
    }

    @Test
    public void pickedAvatarIsUploadedAndSentWithTheUnfilteredSignature() throws Exception {
        signIn("tok-editor", "editor", "旧简介");
        FragmentActivity a = open(ChangeMainInfoFragment.class);
        click(a, R.id.person_sign_layout);
        View dialog = dialogView(a);
        ((EditText) dialog.findViewById(R.id.et_input)).setText("Hi, 我是 editor!");
        dialog.findViewById(R.id.tv_ok).performClick();

        Intent pick = pickImage(a);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's output extra is a file URI; its directory may not exist yet, hence the mkdirs
        // below.
        File cropped = new File(new URI(crop.getParcelableExtra("output").toString()));
        cropped.getParentFile().mkdirs();
        Files.write(cropped.toPath(), "cropped image".getBytes(StandardCharsets.UTF_8));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        // the cropped file is gone when the upload starts: the change fails and the screen stays
        cropped.delete();
        // Clears the toast from earlier steps so the await below waits for this submit's answer.
        ShadowToast.reset();
        click(a, R.id.verity_comfirm_btn);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        Files.write(cropped.toPath(), "cropped image".getBytes(StandardCharsets.UTF_8));
        dropPooledConnections();
        click(a, R.id.verity_comfirm_btn);
        await(a::isFinishing);
        assertResult(a, 20, "isChange", "Change");

        Account.User user = new Gson().fromJson(serverAccount("tok-editor"), Account.class).getUser();
        assertEquals("Hi, 我是 editor!", user.getSignature());
        assertTrue(user.getAvatar_id() > 0);
        assertEquals("cropped image", HttpUtil.execute(HttpUtil.request(user.getAvatar_url(), null).build()));
    }

    /** OkHttp pools the connection of a call whose body file was missing, its answer unread: drop it. */
    private static void dropPooledConnections() throws Exception {
        // client is a private static field, which is why get(null) reads it without an instance.
        Field client = HttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        ((OkHttpClient) client.get(null)).connectionPool().evictAll();
    }

    /** Taps the avatar with storage permission granted; gives the gallery pick it starts. */
    private static Intent pickImage(FragmentActivity a) {
        // With both storage permissions already granted, the tap goes straight to the gallery pick
        // and no permission request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.person_img_img);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        return pick;
    }

    /**
     * The screens add their dialogs with an empty tag. This waits for such a fragment and returns
     * the content view of its dialog for lookups.
     */
    private static View dialogView(FragmentActivity a) throws InterruptedException {
        await(() -> a.getSupportFragmentManager().findFragmentByTag("") != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("")).requireDialog()
                .findViewById(android.R.id.content);
    }

    /**
     * Builds the JSON by concatenation with no escaping, so the arguments must not contain quotes
     * or backslashes.
     */
    static void signIn(String token, String nickname, String signature) {
        CoreApp.getInstance().setCurrentAccount(new Gson().fromJson("{\"token\":\"" + token + "\",\"user\":{\"nickname\":\""
                + nickname + "\",\"signature\":\"" + signature + "\"}}", Account.class));
    }

    static FragmentActivity open(Class<?> fragment) {
        return screen(fragment).get();
    }

    /**
     * Passes null arguments and runs setup() to the resumed state. It returns the controller so
     * tests can call recreate().
     */
    static ActivityController<DefaultFragmentActivity> screen(Class<?> fragment) {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(DefaultFragmentActivity.class,
                DefaultFragmentActivity.newIntent(context, fragment.getName(), null)).setup();
    }

    /**
     * GETs /user/info under the configured user server URL with the given token and returns the
     * body unparsed.
     */
    static String serverAccount(String token) throws Exception {
        return HttpUtil.execute(HttpUtil.request(RuntimeEnvironment.getApplication().getString(R.string.user_server_url)
                + "/user/info", token).build());
    }

    /** Asks for a code with the retry button; the stand-in server prints the SMS it would send. */
    private static String sendCode(Activity a) throws Exception {
        // System.out is swapped while the code is requested and restored in finally, even when the
        // toast assertion throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            click(a, R.id.verity_retry_btn);
            awaitToast("验证码已发送");
        } finally {
            System.setOut(out);
        }
        // Takes the first six digits that follow "code " in the captured output.
        Matcher code = Pattern.compile("code (\\d{6})").matcher(printed.toString());
        assertTrue(printed.toString(), code.find());
        return code.group(1);
    }

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper each round. Unlike AppCoreTest's
     * await it asserts nothing, so a timeout shows up in the caller's next assertion.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The assertEquals reports the toast actually shown if the wait ran out.
     */
    static void awaitToast(String expected) throws InterruptedException {
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    /**
     * Reads the finishing state, result code and extra from the activity's shadow.
     */
    static void assertResult(Activity a, int code, String key, String value) {
        assertTrue(a.isFinishing());
        assertEquals(code, shadowOf(a).getResultCode());
        assertEquals(value, shadowOf(a).getResultIntent().getStringExtra(key));
    }

    /**
     * Idling after the click runs work the click posted to the main looper; server answers still
     * need await.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
