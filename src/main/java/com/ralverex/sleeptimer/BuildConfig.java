package com.ralverex.sleeptimer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
