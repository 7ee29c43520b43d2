/*
 * Validates and redeems coupon codes for the selected shop over HTTP and reports results to an
 * IScannerView. The selected shop and merchant list are static, so every instance shares them.
 * They must be set before checkCouponCode or useCouponCode, which otherwise return without any
 * callback. Each request builds the shop URL, checks connectivity, then passes the parsed response
 * or a cleaned-up error message to the view.
 */
package com.norrenia.coupon.bussiess;

import com.norrenia.core.AppApiManager;
import com.norrenia.core.CoreApp;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.core.network.IHttpResponseListener;
import com.norrenia.coupon.model.CodeModel;
import com.norrenia.coupon.model.MerchantEntity;
import com.norrenia.coupon.util.NetworkUtil;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:优惠券管理类
 */
public class CouponManager {
    private IScannerView scannerView;
    private String baseUrl;
    private String token;
    private static MerchantEntity sSelectedMerchant;
    private static List<MerchantEntity> sMerchantList;

    /**
     * baseUrl and token are read once here, so a token changed later is not seen by this instance.
     */
    public CouponManager(IScannerView scannerView) {
        this.scannerView = scannerView;
        this.baseUrl = AppApiManager.getInstance().getAppApi().getCouponServerUrl();
        this.token = CoreApp.getInstance().getCurrentToken();
    }

    /**
     * 获取优惠券详情
     */
    public void checkCouponCode(String code) {
        if (sSelectedMerchant == null) return;
        int shopId = sSelectedMerchant.getId();
        String url = "%1$s/public/shops/%2$s/coupons/%3$s/validate";
        // With shop id 12 and code ABC, this yields baseUrl followed by
        // /public/shops/12/coupons/ABC/validate.
        url = String.format(url, baseUrl, shopId, code);

        // Going offline is reported through showError so the view hears back, unlike the
        // missing-merchant case above.
        if (!hasNetwork()) {
            scannerView.showError("暂无可用网络");
            return;
        }
        HttpUtil.doGet(url, token, new IHttpResponseListener() {
            @Override
            public void onComplete(Object tag, String result) {
                Gson gson = new Gson();
                // The response body is parsed as JSON straight into CodeModel before the view is
                // notified.
                CodeModel codeModel = gson.fromJson(result, CodeModel.class);
                scannerView.getCodeInfoSuccess(codeModel);
            }

            @Override
            public void onError(Object tag, ApiException e) {
                scannerView.showError(getErrorMsg(e));
            }
        });
    }

    /**
     * 核销优惠券
     */
    public void useCouponCode(String code) {
        if (sSelectedMerchant == null) return;
        int shopId = sSelectedMerchant.getId();
        String url = "%1$s/public/shops/%2$s/coupons/%3$s/use";
        url = String.format(url, baseUrl, shopId, code);

        if (!hasNetwork()) {
            scannerView.showError("暂无可用网络");
            return;
        }
        // The redeem request carries no form fields: the shop and code are in the path, and the
        // token is passed separately.
        HttpParameters httpParameters = new HttpParameters();
        HttpUtil.doPost(url, httpParameters, token, new IHttpResponseListener() {
            @Override
            public void onComplete(Object tag, String result) {
                scannerView.useCodeSuccess();
            }

            @Override
            public void onError(Object tag, ApiException e) {
                scannerView.showError(getErrorMsg(e));
            }
        });

    }

    /**
     * A message containing "error" is treated as ending in a JSON body, so the text from the first
     * { is parsed and its message field returned: "400 error {"message":"expired"}" becomes
     * expired. A missing field gives an empty string, and unparsable JSON leaves the text from {
     * onward. Connect and timeout exceptions map to fixed messages, and anything else, including
     * null, is returned unchanged. The "error" check runs first, so it wins when several match.
     */
    private String getErrorMsg(Exception e) {
        String msg = e.getMessage();
        if (msg != null && msg.contains("error")) {
            int index = msg.indexOf("{");
            if (index >= 0) {
                msg = msg.substring(index);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    msg = jsonObject.optString("message");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        } else if (msg != null && msg.contains("java.net.ConnectException")) {
            msg = "暂无可用网络";
        } else if (msg != null && msg.contains("java.net.SocketTimeoutException")) {
            msg = "网络请求超时";
        }
        return msg;
    }

    private boolean hasNetwork() {
        // Only TYPE_NOT_CONNECTED counts as offline; every other status lets the request go ahead.
        int network = NetworkUtil.getConnectivityStatus(CoreApp.getInstance().getApplicationContext());
        if (network == NetworkUtil.TYPE_NOT_CONNECTED) {
            return false;
        }
        return true;
    }


    /**
     * Stores the caller's list reference as given; it is shared by all instances.
     */
    public static void setMerchantList(List<MerchantEntity> merchantList) {
        sMerchantList = merchantList;
    }

    public static List<MerchantEntity> getMerchantList() {
        return sMerchantList;
    }

    public static MerchantEntity getSelectedMerchant() {
        return sSelectedMerchant;
    }

    /**
     * Setting null makes both request methods return without doing anything.
     */
    public static void setSelectedMerchant(MerchantEntity merchant) {
        sSelectedMerchant = merchant;
    }
}
