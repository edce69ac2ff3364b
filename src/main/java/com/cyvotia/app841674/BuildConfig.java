package com.cyvotia.app841674;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
