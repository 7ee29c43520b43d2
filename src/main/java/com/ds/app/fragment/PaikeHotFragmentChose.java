/*
 * Declares an empty class with no fields or methods.
 */
package com.ds.app.fragment;

public class PaikeHotFragmentChose {
}
