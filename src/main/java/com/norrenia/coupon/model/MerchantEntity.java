/*
 * Exposes a merchant's numeric id read-only through getId.
 */
package com.norrenia.coupon.model;

/**
 * Description:商户
 */
public class MerchantEntity {
    private int id;

    public int getId() {
        return id;
    }
}
