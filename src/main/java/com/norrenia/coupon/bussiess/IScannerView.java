/*
 * Three outcomes reach the screen: an error text, a found coupon, or completed redemption.
 */
package com.norrenia.coupon.bussiess;

import com.norrenia.coupon.model.CodeModel;

/**
 * Description:扫码界面，接收CouponManager的结果
 */
public interface IScannerView {
    void showError(String msg);

    void getCodeInfoSuccess(CodeModel codeModel);

    void useCodeSuccess();
}
