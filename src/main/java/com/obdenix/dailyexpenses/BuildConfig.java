package com.obdenix.dailyexpenses;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
