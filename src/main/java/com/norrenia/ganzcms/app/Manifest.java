/*
 * Holds the app's custom permission name strings as constants, grouped under a nested permission
 * class.
 */
package com.norrenia.ganzcms.app;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ds.danba.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.ds.danba.permission.MIPUSH_RECEIVE";
  }
}
