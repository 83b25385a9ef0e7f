package com.obletro.pkexam;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
