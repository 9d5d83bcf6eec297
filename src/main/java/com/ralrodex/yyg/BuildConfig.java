package com.ralrodex.yyg;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
