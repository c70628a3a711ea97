package com.elvitor.mapformine2;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
