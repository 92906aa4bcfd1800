package com.ZalviVo.NMD;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
