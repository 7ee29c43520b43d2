package com.ds.app.model;

/**
 * A tab item of a column pager (MenuColumnBasicFragment keeps a list of them).
 */
public class ScrollItem {
}
