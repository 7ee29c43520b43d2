/*
 * Holds one coupon's id, code, title, amount, expiry date and used flag.
 */
package com.norrenia.coupon.model;

/**
 * Description:优惠券，字段与服务器返回的一致
 */
public class CodeModel {
    private long id;
    private String code;
    private String title;
    private int amount;
    private String expire_date;
    private boolean used;
}
