// Stand-in for the realization ad SDK's callback, which can't be had here: what the SDK asks the app.
package com.hx.busi.rea;

public abstract class ReaSDKAsyncCallback {
    public abstract String getUserId();

    public abstract String getAdvertisingId();

    public abstract String getChannel();

    public abstract String getDeviceId();

    public abstract boolean reportState();
}
