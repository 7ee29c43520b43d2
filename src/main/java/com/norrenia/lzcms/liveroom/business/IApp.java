package com.norrenia.lzcms.liveroom.business;

/**
 * What the live-room library asks of the app.
 */
public interface IApp {
    /**
     * The mobile web base address that the app supplies to the library.
     */
    String getMobileWebUrl();
}
