/*
 * Empty subclass of BaseWXEntryActivity that inherits all of its behaviour.
 */
package com.ds.danba.wxapi;

import com.norrenia.thirdloginandshare.activity.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {

}
