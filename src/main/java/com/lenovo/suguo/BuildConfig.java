package com.lenovo.suguo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
