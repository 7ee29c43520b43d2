package com.ds.danba.wxapi;

import com.norrenia.payinntegration.activity.BaseWXPayActivity;

/**
 * 微信支付跳转界面
 */
public class WXPayEntryActivity extends BaseWXPayActivity {

}
