/*
 * Supplies the page this web fragment loads: the app's mobile web base URL followed by
 * "/cms/post".
 */
package com.ds.app.fragment;

import com.norrenia.lzcms.liveroom.business.AppManager;

public class SuggestWebFragment extends CanGoBackWebFragment {

    @Override
    protected String getWebUrl() {
        return AppManager.getInstance().getIApp().getMobileWebUrl() + "/cms/post";
    }
}
