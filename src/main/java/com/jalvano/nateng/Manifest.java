/*
 * Declares one constant string naming the app's custom RECEIVE_MSG permission.
 */
package com.jalvano.nateng;

public final class Manifest {
  public static final class permission {
    public static final String RECEIVE_MSG = "com.jalvano.nateng.permission.RECEIVE_MSG";
  }
}
