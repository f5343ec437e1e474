package com.normenix.pelrivel;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
