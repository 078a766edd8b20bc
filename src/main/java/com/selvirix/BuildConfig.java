package com.selvirix;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
