package com.ixvotro.en;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
