package com.jaldarex.masterApp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
