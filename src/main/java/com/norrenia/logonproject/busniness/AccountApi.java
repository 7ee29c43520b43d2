package com.norrenia.logonproject.busniness;

import android.content.Context;

import com.google.gson.Gson;
import com.norrenia.core.CoreApp;
import com.norrenia.core.common.model.Account;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.core.network.IHttpResponseListener;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.logonproject.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The user server's phone and profile calls, made with the current account's token.
 */
public class AccountApi {
    /**
     * The user server's base address; every call appends its path to it.
     */
    private final String serverUrl;

    public AccountApi(Context context) {
        serverUrl = context.getString(R.string.user_server_url);
    }

    /** Binds phone to the current account with the SMS code sent for type 4. */
    public void addTelephone(String phone, String code, IHttpResponseListener listener) throws ApiException {
        // Unlike post(), the answer goes to listener as the raw body and is not read for "result".
        HttpUtil.doPost(serverUrl + "/user/phone/bind", new HttpParameters().put("phone", phone).put("code", code),
                token(), listener);
    }

    /** Has the server send an SMS code of the given type (4 bind, 2 change) to phone. */
    public void sendPhoneMessage(String phone, int type, DataRequest.DataCallback callback) throws ApiException {
        // post() reads the answer's "result" as a boolean, so callback receives a Boolean.
        post("/user/sms", new HttpParameters().put("phone", phone).put("type", type), callback);
    }

    /** Merges the current account with the one phone is bound to; answers the merged account. */
    public void mergePhone(String phone, String code, IHttpResponseListener listener) throws ApiException {
        HttpUtil.doPost(serverUrl + "/user/phone/merge", new HttpParameters().put("phone", phone).put("code", code),
                token(), listener);
    }

    /** Checks that oldPhone is the account's phone and newPhone is free. */
    public void verifyPhone(String newPhone, String oldPhone, DataRequest.DataCallback<Boolean> callback) throws ApiException {
        post("/user/phone/verify", new HttpParameters().put("new_phone", newPhone).put("old_phone", oldPhone), callback);
    }

    /** Checks the SMS code sent to newPhone and moves the account from oldPhone to newPhone. */
    public void checkTeleValid(String newPhone, String code, String oldPhone, DataRequest.DataCallback<Boolean> callback) throws ApiException {
        post("/user/phone/change", new HttpParameters().put("new_phone", newPhone).put("code", code)
                .put("old_phone", oldPhone), callback);
    }

    /**
     * Sends the avatar, nickname and signature. A non-empty newAvatarId (from uploadAvatarHttpUtl)
     * replaces the avatar, else avatarId is kept.
     */
    public void changeMainInfo(long avatarId, String nickname, String signature, String newAvatarId, IHttpResponseListener listener) {
        // Both avatar ids are always sent; the server chooses between them.
        HttpUtil.doPost(serverUrl + "/user/info", new HttpParameters().put("avatar_id", avatarId).put("nickname", nickname)
                .put("signature", signature).put("new_avatar_id", newAvatarId), token(), listener);
    }

    /** Asks for an address to upload one avatar to (blocking). */
    public static String getAvaterUploadURL() throws ApiException {
        CoreApp app = CoreApp.getInstance();
        // Static, so the address comes from CoreApp's resources rather than from a Context passed
        // in.
        String body = HttpUtil.execute(HttpUtil.request(app.getString(R.string.user_server_url) + "/user/avatar/upload_url",
                token()).build());
        return field(body, "upload_url");
    }

    /** Uploads the image file at path to url (blocking); answers the new avatar id. */
    public static String uploadAvatarHttpUtl(String url, String path) throws ApiException {
        // Sent as image/jpeg whatever the file at path holds.
        RequestBody file = RequestBody.create(MediaType.parse("image/jpeg"), new File(path));
        return field(HttpUtil.execute(HttpUtil.request(url, token()).post(file).build()), "avatar_id");
    }

    /** Keeps account where CoreApp.getCurrentAccount finds it and makes it the current one. */
    public static void saveAccount(Account account) {
        CoreApp app = CoreApp.getInstance();
        // apply() writes in the background; setCurrentAccount right after makes the account
        // current in memory at once.
        app.getSharedPreferences(CoreApp.ACCOUNT_PREFS, Context.MODE_PRIVATE).edit()
                .putString(CoreApp.ACCOUNT_KEY, new Gson().toJson(account)).apply();
        app.setCurrentAccount(account);
    }

    /**
     * Read at each call, so a token that changes after this object is built is still used.
     */
    private static String token() {
        return CoreApp.getInstance().getCurrentToken();
    }

    /**
     * A body that is not JSON and a body without name both become an ApiException carrying the
     * body.
     */
    private static String field(String body, String name) throws ApiException {
        try {
            return new JSONObject(body).getString(name);
        } catch (JSONException e) {
            throw new ApiException("bad answer: " + body);
        }
    }

    /** POSTs params; the answer's "result" reaches callback. */
    @SuppressWarnings("unchecked")
    private void post(String path, HttpParameters params, final DataRequest.DataCallback callback) {
        // The request tag is never used by either branch.
        HttpUtil.doPost(serverUrl + path, params, token(), new IHttpResponseListener() {
            @Override
            public void onComplete(Object tag, String result) {
                try {
                    // isCache is always false, since the answer comes from the network. A missing
                    // or non-boolean "result" goes to onFail.
                    callback.onSuccess(false, new JSONObject(result).getBoolean("result"));
                } catch (JSONException e) {
                    callback.onFail(new ApiException("bad answer: " + result));
                }
            }

            @Override
            public void onError(Object tag, ApiException e) {
                // Errors pass through unchanged.
                callback.onFail(e);
            }
        });
    }
}
