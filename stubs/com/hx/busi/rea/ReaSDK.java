// Stand-in for the realization ad SDK, which can't be had here: preInit and init keep what they are given.
package com.hx.busi.rea;

import android.content.Context;

public class ReaSDK {
    public static Context context;
    public static boolean testEnv;
    public static boolean preInitialized;
    public static ReaSDKConfig config;
    public static ReaSDKAsyncCallback callback;
    public static String adPrefix;

    public static void preInit(Context context, boolean testEnv) {
        ReaSDK.context = context;
        ReaSDK.testEnv = testEnv;
        preInitialized = true;
    }

    public static void init(Context context, boolean testEnv, ReaSDKConfig config, ReaSDKAsyncCallback callback, String adPrefix) {
        ReaSDK.context = context;
        ReaSDK.testEnv = testEnv;
        ReaSDK.config = config;
        ReaSDK.callback = callback;
        ReaSDK.adPrefix = adPrefix;
    }
}
