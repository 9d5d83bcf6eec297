/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.ralrodex.yyg;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.ralrodex.app.zg.permission.JPUSH_MESSAGE";
  }
}
