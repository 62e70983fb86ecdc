/*
 * Holds the full names of two custom push-message permissions as string constants.
 */
package com.valmetor.livemogu.live1;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.valmetor.livemogu.live1.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.valmetor.livemogu.live1.permission.MIPUSH_RECEIVE";
  }
}
