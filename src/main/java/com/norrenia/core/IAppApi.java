package com.norrenia.core;

/**
 * Server addresses the app hands to the libraries.
 */
public interface IAppApi {
    /**
     * Address of the coupon server as the app configures it.
     */
    String getCouponServerUrl();
}
