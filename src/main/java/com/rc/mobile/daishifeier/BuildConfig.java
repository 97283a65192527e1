package com.rc.mobile.daishifeier;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
